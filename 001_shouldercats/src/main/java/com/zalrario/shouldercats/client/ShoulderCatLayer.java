/*
 * Draws up to two cats on a player's shoulders each frame, or a scaled player model in a cat's
 * place. It reads each shoulder's state through the CatShoulderDataHolder view of the player.
 * render parses each side's texture path and skips any side whose path is empty or unparsable. For
 * a drawn side, renderOnShoulder pushes a pose, moves it onto the shoulder and tries renderMiniMe
 * first. If that draws nothing, it draws the cat model and an optional tinted collar. A single
 * hidden Cat entity is reused as the animation source for both sides, and every pushPose is
 * matched by a popPose on both return paths.
 */
package com.zalrario.shouldercats.client;

import com.zalrario.shouldercats.shoulder.CatShoulderDataHolder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.model.CatModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.item.DyeColor;

public class ShoulderCatLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * Texture for the collar overlay, tinted per cat with the dye colour at draw time.
     */
    private static final ResourceLocation CAT_COLLAR_LOCATION = ResourceLocation.tryParse("minecraft:textures/entity/cat/cat_collar.png");
    /**
     * Uniform scale applied last in applyCatShoulderPose, so it also shrinks the mini player model
     * drawn inside that pose.
     */
    private static final float CAT_MODEL_SCALE = 0.8F;
    private static final float CAT_MODEL_Y_OFFSET = 0.3002F;
    /**
     * Mini player offsets are applied after the cat shoulder pose, so they are in units already
     * scaled by CAT_MODEL_SCALE.
     */
    private static final float MINI_ME_Y_OFFSET = 0.75F;
    private static final float MINI_ME_BABY_Y_OFFSET = 0.19F;
    private static final float MINI_ME_Z_OFFSET = -0.15F;

    /**
     * All four models are baked once and shared by both shoulders, so per-draw flags such as young
     * must be set again on every call.
     */
    private final CatModel<Cat> baseModel;
    private final CatModel<Cat> collarModel;
    private final PlayerModel<Cat> miniPlayerModel;
    private final PlayerModel<Cat> slimMiniPlayerModel;
    /**
     * Lazily created entity that feeds pose data to the models; it is never added to the world.
     */
    private Cat renderCat;

    public ShoulderCatLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer,
            EntityModelSet modelSet
    ) {
        super(renderer);
        baseModel = new CatModel<>(modelSet.bakeLayer(ModelLayers.CAT));
        collarModel = new CatModel<>(modelSet.bakeLayer(ModelLayers.CAT_COLLAR));
        miniPlayerModel = new PlayerModel<>(modelSet.bakeLayer(ModelLayers.PLAYER), false);
        slimMiniPlayerModel = new PlayerModel<>(modelSet.bakeLayer(ModelLayers.PLAYER_SLIM), true);
    }

    @Override
    public void render(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            AbstractClientPlayer player,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // The cast holds because PlayerMixin makes Player implement CatShoulderDataHolder.
        CatShoulderDataHolder shoulderData = (CatShoulderDataHolder)player;
        // Null here means the synced path is empty (no cat) or could not be parsed, and that
        // shoulder is skipped.
        ResourceLocation leftTexture = parseTexture(shoulderData.shouldercats$getLeftTexturePath());
        if (leftTexture != null) {
            renderOnShoulder(
                    poseStack,
                    buffer,
                    packedLight,
                    player,
                    leftTexture,
                    parseCollar(shoulderData.shouldercats$getLeftCollarColorId()),
                    shoulderData.shouldercats$isLeftBaby(),
                    shoulderData.shouldercats$getLeftName(),
                    limbSwing,
                    limbSwingAmount,
                    partialTick,
                    ageInTicks,
                    netHeadYaw,
                    headPitch,
                    true
            );
        }

        ResourceLocation rightTexture = parseTexture(shoulderData.shouldercats$getRightTexturePath());
        if (rightTexture != null) {
            renderOnShoulder(
                    poseStack,
                    buffer,
                    packedLight,
                    player,
                    rightTexture,
                    parseCollar(shoulderData.shouldercats$getRightCollarColorId()),
                    shoulderData.shouldercats$isRightBaby(),
                    shoulderData.shouldercats$getRightName(),
                    limbSwing,
                    limbSwingAmount,
                    partialTick,
                    ageInTicks,
                    netHeadYaw,
                    headPitch,
                    false
            );
        }
    }

    private void renderOnShoulder(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            AbstractClientPlayer player,
            ResourceLocation texture,
            @Nullable DyeColor collarColor,
            boolean baby,
            String cosmeticName,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float yRot,
            float xRot,
            boolean leftShoulder
    ) {
        // The young flag is set on both cat models each time, because the left and right cats
        // share these models and may differ in age.
        Cat cat = getRenderCat(player, baby);
        baseModel.young = baby;
        collarModel.young = baby;

        poseStack.pushPose();
        applyCatShoulderPose(poseStack, player.isCrouching(), leftShoulder);

        // When a mini player model was drawn, the pose is popped here before returning, keeping
        // push and pop balanced.
        if (renderMiniMe(poseStack, buffer, packedLight, cat, cosmeticName, baby, partialTick, ageInTicks, yRot, xRot)) {
            poseStack.popPose();
            return;
        }

        // prepareMobModel reads the sitting flags set in getRenderCat, so the cat is drawn in its
        // sitting pose.
        baseModel.prepareMobModel(cat, limbSwing, limbSwingAmount, partialTick);
        baseModel.setupAnim(cat, limbSwing, limbSwingAmount, ageInTicks, yRot, xRot);

        VertexConsumer baseBuffer = buffer.getBuffer(baseModel.renderType(texture));
        baseModel.renderToBuffer(poseStack, baseBuffer, packedLight, OverlayTexture.NO_OVERLAY);

        // A null colour means no collar. The synced default of -1 becomes null in
        // parseCollar.
        if (collarColor != null) {
            // RenderLayer's helper copies baseModel's current pose onto collarModel and draws the
            // collar texture tinted with the dye's diffuse colour.
            coloredCutoutModelCopyLayerRender(
                    baseModel,
                    collarModel,
                    CAT_COLLAR_LOCATION,
                    poseStack,
                    buffer,
                    packedLight,
                    cat,
                    limbSwing,
                    limbSwingAmount,
                    partialTick,
                    ageInTicks,
                    yRot,
                    xRot,
                    collarColor.getTextureDiffuseColor()
            );
        }

        poseStack.popPose();
    }

    /**
     * Returns true only when a skin resolved and the mini model was drawn; the caller then skips
     * the cat entirely.
     */
    private boolean renderMiniMe(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            Cat cat,
            String cosmeticName,
            boolean baby,
            float partialTick,
            float ageInTicks,
            float yRot,
            float xRot
    ) {
        Optional<MiniMeSkinResolver.ResolvedSkin> resolvedSkin = MiniMeSkinResolver.resolve(cosmeticName);
        if (resolvedSkin.isEmpty()) {
            return false;
        }

        MiniMeSkinResolver.ResolvedSkin skin = resolvedSkin.get();
        // A slim skin needs the slim-armed model, or the arm texture would map wrongly.
        PlayerModel<Cat> miniModel = skin.slim() ? slimMiniPlayerModel : miniPlayerModel;
        // These flags are reset on every call because the model is shared; riding seats the legs
        // and the rest clear any pose left from earlier use.
        miniModel.attackTime = 0.0F;
        miniModel.riding = true;
        miniModel.young = false;
        miniModel.crouching = false;
        // Limb swing is zeroed so the small figure does not animate walking along with the player
        // carrying it.
        miniModel.prepareMobModel(cat, 0.0F, 0.0F, partialTick);
        miniModel.setupAnim(cat, 0.0F, 0.0F, ageInTicks, yRot, xRot);

        // These scales multiply by the 0.8 cat scale already on the stack: 0.6375 × 0.8 = 0.51 for
        // an adult and 0.3875 × 0.8 = 0.31 for a baby.
        float scale = baby ? 0.3875F : 0.6375F;
        // An adult uses 0.75; a baby adds 0.19 for 0.94. The translate comes before the scale, so
        // these offsets are not shrunk by it.
        float yOffset = MINI_ME_Y_OFFSET + (baby ? MINI_ME_BABY_Y_OFFSET : 0.0F);
        poseStack.translate(0.0F, yOffset, MINI_ME_Z_OFFSET);
        poseStack.scale(scale, scale, scale);

        VertexConsumer skinBuffer = buffer.getBuffer(RenderType.entityCutoutNoCull(skin.texture()));
        miniModel.renderToBuffer(poseStack, skinBuffer, packedLight, OverlayTexture.NO_OVERLAY);
        return true;
    }

    /**
     * The entity is recreated when the player's level differs, because an entity belongs to the
     * level it was created in. requireNonNull throws if the cat cannot be created.
     */
    private Cat getRenderCat(AbstractClientPlayer player, boolean baby) {
        if (renderCat == null || renderCat.level() != player.level()) {
            renderCat = Objects.requireNonNull(EntityType.CAT.create(player.level()), "Failed to create render cat");
        }

        // Both sitting flags are set so the cat model takes the sitting pose. The baby flag is
        // applied again on every call because one entity serves both shoulders.
        renderCat.setInSittingPose(true);
        renderCat.setOrderedToSit(true);
        renderCat.setBaby(baby);
        return renderCat;
    }

    @Nullable
    private ResourceLocation parseTexture(String texturePath) {
        // An empty path is the synced default meaning no cat. tryParse may also return null for
        // malformed text.
        return texturePath.isEmpty() ? null : ResourceLocation.tryParse(texturePath);
    }

    @Nullable
    private DyeColor parseCollar(int collarColorId) {
        // Any negative id, including the default -1, means no collar.
        return collarColorId < 0 ? null : DyeColor.byId(collarColorId);
    }

    private void applyCatShoulderPose(PoseStack poseStack, boolean crouching, boolean leftShoulder) {
        // The x value mirrors between shoulders (±0.41). Crouching changes y from -1.32 to -1.08,
        // a shift of 0.24, so the cat follows the lowered body.
        poseStack.translate(
                leftShoulder ? 0.41F : -0.41F,
                crouching ? -1.08F : -1.32F,
                0.18F
        );
        // The cat is turned 14 degrees about y, with the sign flipped per shoulder so both cats
        // angle symmetrically.
        poseStack.mulPose(Axis.YP.rotationDegrees(leftShoulder ? 14.0F : -14.0F));
        // The translate comes before the scale, so the 0.3002 lift is in unscaled units and only
        // the model itself shrinks to 80%.
        poseStack.translate(0.0F, CAT_MODEL_Y_OFFSET, 0.0F);
        poseStack.scale(CAT_MODEL_SCALE, CAT_MODEL_SCALE, CAT_MODEL_SCALE);
    }
}
