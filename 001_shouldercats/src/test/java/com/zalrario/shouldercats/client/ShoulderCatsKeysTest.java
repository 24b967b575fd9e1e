/*
 * Drives both client keys end to end through the test host. Each press clicks a key and posts a
 * client tick, which lets the mod's key handling send its payload to the server player. B lifts
 * the cat under the crosshair only when the player owns it, and G puts everything back and clears
 * the snapshot.
 */
package com.zalrario.shouldercats.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrario.shouldercats.TestWorld;
import com.zalrario.shouldercats.test.CatSkinVisualTest;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ShoulderCatsKeysTest {
    private final TestWorld world = new TestWorld();

    @Test
    void thePickupKeyShouldersTheLookedAtOwnedCatAndTheDropKeyPutsAllBack() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = world.clientPlayer("Alex", null);
        minecraft.serverPlayer = world.player;
        // With no hit result, the opening press has nothing to pick up.
        minecraft.hitResult = null;
        Cat stranger = world.cat("Stranger", false, new ServerPlayer(world.level, "Steve"));
        Cat felix = world.cat("Felix", false, world.player);
        // The texture is recorded before shouldering so it can be compared after the drop, which
        // shows the variant survives the round trip through the tag.
        String skin = CatSkinVisualTest.setVariantAndGetTexture(felix, false, "black");
        Cat bob = world.cat("Bob", true, world.player);

        // Pressed while nothing is looked at, and this must change nothing.
        press(GLFW.GLFW_KEY_B);
        for (Cat cat : List.of(stranger, felix, bob)) {
            minecraft.hitResult = new EntityHitResult(cat);
            press(GLFW.GLFW_KEY_B);
        }
        assertTrue(!stranger.isRemoved() && felix.isRemoved() && bob.isRemoved());
        // The first owned cat took the left shoulder and the second took the right.
        assertEquals("Felix Bob", world.shoulders.shouldercats$getLeftName() + " " + world.shoulders.shouldercats$getRightName());

        press(GLFW.GLFW_KEY_G);
        List<Cat> cats = world.level.getEntitiesOfClass(Cat.class, world.player.getBoundingBox().inflate(4.0d));
        // The other player's cat never moved, and both owned cats come back with their baby flag
        // and their owner.
        assertEquals("[Stranger false false, Felix false true, Bob true true]", cats.stream()
                .map(cat -> cat.getName().getString() + " " + cat.isBaby() + " " + cat.isOwnedBy(world.player)).toList().toString());
        assertEquals(skin, CatSkinVisualTest.getTexture(cats.get(1), false));
        assertTrue(world.player.getShoulderEntityLeft().isEmpty() && world.player.getShoulderEntityRight().isEmpty());
        assertEquals("", world.shoulders.shouldercats$getLeftTexturePath() + world.shoulders.shouldercats$getRightTexturePath());
    }

    private static void press(int key) {
        KeyMapping.click(key);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
