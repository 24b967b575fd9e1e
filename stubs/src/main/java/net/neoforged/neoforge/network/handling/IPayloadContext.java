// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/**
 * Only player() exists here; NeoForge's context also has reply, enqueueWork, disconnect and more.
 */
@FunctionalInterface
public interface IPayloadContext {
    Player player();
}
