/*
 * Shared fixture for the tests. The mod is loaded once per JVM through a static field, while each
 * instance builds a fresh server level with one player and a separate client level. Cats and
 * client players are added through its helpers, and tick advances both levels together so that
 * server and client state move in step.
 */
package com.zalrario.shouldercats;

import com.zalrario.shouldercats.shoulder.CatShoulderDataHolder;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** The mod, loaded once through the host, and a server level with a player, beside a client level. */
public final class TestWorld {
    /**
     * Because it is static, the load and its registrations happen once, however many worlds the
     * tests create.
     */
    public static final ModLoader.LoadedMod MOD = load();

    public final Level level = new Level(false);
    public final ServerPlayer player = new ServerPlayer(level, "Alex");
    /**
     * The cast works only because Player implements the snapshot interface, which the load test
     * asserts.
     */
    public final CatShoulderDataHolder shoulders = (CatShoulderDataHolder)player;
    public final Level clientLevel = new Level(true);

    public TestWorld() { level.addFreshEntity(player); }

    private static ModLoader.LoadedMod load() {
        try {
            return ModLoader.load(ShoulderCats.class, Dist.CLIENT);
        } catch (Exception exception) {
            // Wraps any load failure so that the static initialiser can throw it.
            throw new IllegalStateException(exception);
        }
    }

    public Cat cat(String name, boolean baby, ServerPlayer owner) {
        Cat cat = new Cat(EntityType.CAT, level);
        cat.tame(owner);
        cat.setCustomName(Component.literal(name));
        cat.setBaby(baby);
        level.addFreshEntity(cat);
        return cat;
    }

    public AbstractClientPlayer clientPlayer(String name, PlayerSkin skin) {
        AbstractClientPlayer clientPlayer = new AbstractClientPlayer(clientLevel, name, skin);
        clientLevel.addFreshEntity(clientPlayer);
        return clientPlayer;
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            level.tick();
            clientLevel.tick();
        }
    }
}
