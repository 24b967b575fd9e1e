/*
 * Spawns a row of inert mobs for the aura step and keeps them in the record. Each entity is
 * created in the given level, its AI is switched off and it is kept from despawning if it is a
 * Mob, it is made invulnerable, and it is placed toward negative X from the player.
 */
package com.zalrario.shouldercats.test;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * The mobs spawned beside the player for the protection-aura step of the visual test.
 */
public record ProtectionAuraVisualTest(List<Entity> mobs) {
    /**
     * Spawns one mob of each type beside the player, held in place like the test cats.
     */
    public static ProtectionAuraVisualTest create(ServerPlayer player, Level level, EntityType<?>... types) {
        List<Entity> mobs = new ArrayList<>();
        for (EntityType<?> type : types) {
            Entity entity = type.create(level);
            if (entity instanceof Mob mob) {
                mob.setNoAi(true);
                mob.setPersistenceRequired();
            }
            entity.setInvulnerable(true);
            // The gap grows by one block per mob: the first sits 2 blocks along -X, the second 3
            // and the third 4.
            entity.setPos(player.getX() - 2.0d - mobs.size(), player.getY(), player.getZ());
            level.addFreshEntity(entity);
            mobs.add(entity);
        }
        return new ProtectionAuraVisualTest(mobs);
    }
}
