// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    /**
     * Made at class load with every field null, unlike the game's.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    @Nullable public AbstractClientPlayer player;
    @Nullable public Level level;
    @Nullable public HitResult hitResult;
    /** The integrated server's side of the local player: what the client sends to the server reaches it. */
    @Nullable public ServerPlayer serverPlayer;
    public static Minecraft getInstance() { return INSTANCE; }
}
