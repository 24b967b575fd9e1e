// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** A model without animation: young models draw at half size. */
public abstract class EntityModel<T extends Entity> {
    public float attackTime;
    public boolean riding;
    public boolean young;
    private final ModelPart root;
    protected EntityModel(ModelPart root) { this.root = root; }
    public RenderType renderType(ResourceLocation texture) { return RenderType.entityCutoutNoCull(texture); }
    public void prepareMobModel(T entity, float limbSwing, float limbSwingAmount, float partialTick) { }
    /**
     * Abstract in the game; here it poses nothing.
     */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { }
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) { renderToBuffer(poseStack, buffer, packedLight, packedOverlay, -1); }

    /**
     * Abstract in the game; here the root part is drawn.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        poseStack.pushPose();
        if (young) { poseStack.scale(0.5F, 0.5F, 0.5F); }
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }
}
