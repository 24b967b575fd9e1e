/*
 * Finds a player's skin by name on the client. It scans the players of the current client level
 * for the first whose display name matches exactly, and reports that skin's texture and whether
 * its model is slim.
 */
package com.zalrario.shouldercats.client;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class MiniMeSkinResolver {
    private MiniMeSkinResolver() {
    }

    /**
     * The skin of the client level's player with this name, if there is one.
     */
    public static Optional<ResolvedSkin> resolve(String name) {
        Minecraft minecraft = Minecraft.getInstance();
        // An empty name, or no loaded client level, gives no skin without any scan.
        if (name.isEmpty() || minecraft.level == null) {
            return Optional.empty();
        }

        for (Player player : minecraft.level.players()) {
            // The match is case-sensitive, and players that are not client players are skipped.
            if (player instanceof AbstractClientPlayer clientPlayer && name.equals(player.getName().getString())) {
                PlayerSkin skin = clientPlayer.getSkin();
                return Optional.of(new ResolvedSkin(skin.texture(), skin.model() == PlayerSkin.Model.SLIM));
            }
        }
        return Optional.empty();
    }

    public record ResolvedSkin(ResourceLocation texture, boolean slim) {
    }
}
