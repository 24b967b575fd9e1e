/*
 * Renders the loaded mod's wide-model player renderer into a recording buffer and checks what the
 * shoulder layer draws from the client player's snapshot. It covers an empty snapshot, a cat on
 * each side with its collar tint and baby size, and a cat named after a player in the level, which
 * is drawn with that player's skin instead.
 */
package com.zalrario.shouldercats.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zalrario.shouldercats.TestWorld;
import com.zalrario.shouldercats.shoulder.CatShoulderDataHolder;

import java.util.DoubleSummaryStatistics;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.Test;

class ShoulderCatLayerTest {
    private final TestWorld world = new TestWorld();
    private final AbstractClientPlayer player = world.clientPlayer("Alex", null);
    private final CatShoulderDataHolder shoulders = (CatShoulderDataHolder)player;

    @Test
    void eachShoulderDrawsItsCatOrItsMiniMeOnItsSide() {
        // With both snapshot sides unset, nothing is drawn at all.
        assertEquals(Set.of(), render().drawn.keySet());

        shoulders.shouldercats$setLeftSnapshot("minecraft:textures/entity/cat/black.png", DyeColor.BLUE.ordinal(), false, "Felix");
        shoulders.shouldercats$setRightSnapshot("minecraft:textures/entity/cat/calico.png", -1, true, "Bob");
        MultiBufferSource drawn = render();
        DoubleSummaryStatistics left = x(drawn, "black.png");
        DoubleSummaryStatistics right = x(drawn, "calico.png");
        // In this render, left-shoulder vertices have positive x and right-shoulder vertices
        // negative x, and the collar is drawn with the left cat.
        assertTrue(left.getMin() > 0.0d && right.getMax() < 0.0d && x(drawn, "cat_collar.png").getMin() > 0.0d);
        // The test compares width along x, expecting the baby's model to span less than the
        // adult's.
        assertTrue(right.getMax() - right.getMin() < left.getMax() - left.getMin(), "the baby model is smaller");
        // The collar is tinted with the diffuse colour of the dye whose ordinal was stored, and
        // with no other colour.
        assertEquals(Set.of(DyeColor.BLUE.getTextureDiffuseColor()),
                Set.copyOf(drawn.drawn.get(type("cat_collar.png")).colors));

        ResourceLocation skin = ResourceLocation.parse("minecraft:skins/steve");
        world.clientPlayer("Steve", new PlayerSkin(skin, PlayerSkin.Model.SLIM));
        // The skin resolver reads the client level from the Minecraft instance, so it has to be
        // set before rendering.
        Minecraft.getInstance().level = world.clientLevel;
        shoulders.shouldercats$setRightSnapshot("", -1, false, "");
        // A cat texture and a collar id are given, yet only the skin's render type appears. A name
        // that matches a level player replaces the cat drawing, collar included.
        shoulders.shouldercats$setLeftSnapshot("minecraft:textures/entity/cat/black.png", 14, false, "Steve");
        assertEquals(Set.of(RenderType.entityCutoutNoCull(skin)), render().drawn.keySet());
    }

    private MultiBufferSource render() {
        MultiBufferSource drawn = new MultiBufferSource();
        TestWorld.MOD.layers().getSkin(PlayerSkin.Model.WIDE).render(player, 0.0F, new PoseStack(), drawn, 0xF000F0);
        return drawn;
    }

    private static RenderType type(String catTexture) {
        return RenderType.entityCutoutNoCull(ResourceLocation.parse("minecraft:textures/entity/cat/" + catTexture));
    }

    private static DoubleSummaryStatistics x(MultiBufferSource drawn, String catTexture) {
        return drawn.drawn.get(type(catTexture)).positions.stream().mapToDouble(position -> position.x).summaryStatistics();
    }
}
