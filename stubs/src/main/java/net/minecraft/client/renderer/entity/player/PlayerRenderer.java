// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.*;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

/** Draws a player's layers; the player's own model is not drawn by the stand-in. */
public class PlayerRenderer implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();
    public boolean addLayer(RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) { return layers.add(layer); }

    public void render(AbstractClientPlayer player, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Limb swing, head yaw and pitch are fixed at zero here, and no pose transform is applied
        // first, unlike the game.
        for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : layers) { layer.render(poseStack, buffer, packedLight, player, 0.0F, 0.0F, partialTick, player.tickCount + partialTick, 0.0F, 0.0F); }
    }
}
