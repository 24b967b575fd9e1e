// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.*;

import org.joml.Vector3f;

/** A model part drawn as the eight corners of a half-block cube about the origin. */
public final class ModelPart {
    /**
     * Light and overlay are ignored here, and there are no children.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        for (int corner = 0; corner < 8; corner++) {
            Vector3f position = new Vector3f((corner & 1) - 0.5F, (corner >> 1 & 1) - 0.5F, (corner >> 2 & 1) - 0.5F);
            buffer.addVertex(poseStack.last().transformPosition(position.mul(0.5F)), color);
        }
    }
}
