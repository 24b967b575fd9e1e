/*
 * Exercises the shoulder logic in the test world. It covers right-click pickup with its owner,
 * sneaking and capacity rules, fall handling that keeps cats but drops other shoulder entities,
 * the mapping from shoulder tag to snapshot, and server-only purring. Each test gets a fresh world
 * from the field initialiser. The config flag that is changed by reflection is restored in a
 * finally block, so other tests see the default.
 */
package com.zalrario.shouldercats.shoulder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrario.shouldercats.TestWorld;
import com.zalrario.shouldercats.config.ShoulderCatsConfig;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cat;

import org.junit.jupiter.api.Test;

class ShoulderCoreTest {
    private final TestWorld world = new TestWorld();

    @Test
    void aSneakingOwnersRightClickShouldersCatsLeftThenRight() {
        Cat felix = world.cat("Felix", false, world.player);
        Cat bob = world.cat("Bob", true, world.player);
        Cat third = world.cat("Third", false, world.player);
        Cat stranger = world.cat("Stranger", false, new ServerPlayer(world.level, "Steve"));

        // Without sneaking, or on another's cat, or with both shoulders taken, the vanilla interaction runs.
        assertEquals(InteractionResult.CONSUME, felix.mobInteract(world.player, InteractionHand.MAIN_HAND));
        // From here on every click is a sneaking one, so the other player's cat passes only
        // because of its owner.
        world.player.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, stranger.mobInteract(world.player, InteractionHand.MAIN_HAND));
        for (Cat cat : List.of(felix, bob, third)) {
            cat.mobInteract(world.player, InteractionHand.MAIN_HAND);
        }
        assertEquals("Felix Bob", world.shoulders.shouldercats$getLeftName() + " " + world.shoulders.shouldercats$getRightName());
        // The third cat found both shoulders taken and was ordered to sit instead.
        assertTrue(felix.isRemoved() && bob.isRemoved() && third.isOrderedToSit());
        assertFalse(third.isRemoved() || stranger.isRemoved());

        // The client reports success at once and leaves the cat to the server.
        AbstractClientPlayer clientPlayer = world.clientPlayer("Alex", null);
        clientPlayer.setShiftKeyDown(true);
        Cat clientCat = new Cat(EntityType.CAT, world.clientLevel);
        clientCat.tame(clientPlayer);
        assertEquals(InteractionResult.SUCCESS, clientCat.mobInteract(clientPlayer, InteractionHand.MAIN_HAND));
        // The client changes neither sitting nor removal, so the cat's state changes only through
        // the server.
        assertFalse(clientCat.isOrderedToSit() || clientCat.isRemoved());
    }

    @Test
    void aFallKeepsCatsButDropsOtherShoulderEntities() throws Exception {
        world.player.setShiftKeyDown(true);
        // A cat is shouldered by a normal sneaking click, then a non-cat tag takes the other
        // shoulder.
        world.cat("Felix", false, world.player).mobInteract(world.player, InteractionHand.MAIN_HAND);
        world.player.setEntityOnShoulder(tag("minecraft:phantom"));

        fall();
        assertEquals(List.of(), dropped(), "nothing drops in the 20 ticks after sitting down");
        // After 20 ticks, the same fall drops the phantom but keeps the cat.
        world.tick(20);
        fall();
        assertEquals(List.of("phantom"), dropped());

        Field setting = ShoulderCatsConfig.class.getDeclaredField("disableAutomaticCatDrop");
        setting.setAccessible(true);
        // Setting the field on the cached instance affects the very next fall, without any reload.
        setting.setBoolean(ShoulderCatsConfig.get(), false);
        try {
            fall();
        } finally {
            setting.setBoolean(ShoulderCatsConfig.get(), true);
        }
        // The list accumulates, because the phantom from the earlier fall is still nearby.
        assertEquals(List.of("phantom", "Felix"), dropped());
        // Dropping the cat also clears the left side of the snapshot.
        assertEquals("", world.shoulders.shouldercats$getLeftTexturePath());
    }

    @Test
    void theSnapshotFollowsTheShoulderTag() {
        CompoundTag plain = tag("minecraft:cat");
        plain.putByte("CollarColor", (byte) 11);
        plain.putInt("Age", -24000);
        plain.putString("CustomName", "Bob");
        // Traced through syncSnapshot: the helper's black variant gives the black texture, byte 11
        // stays 11, an Age of -24000 is negative so the cat is a baby, and the custom name is
        // kept.
        assertEquals("minecraft:textures/entity/cat/black.png 11 true Bob", leftSnapshot(plain));
        CompoundTag variant = tag("minecraft:cat");
        variant.putString("VariantID", "moremobvariants:gray_tabby");
        // VariantID wins over the helper's vanilla variant, and a missing collar reads as -1.
        assertEquals("moremobvariants:textures/entity/cat/gray_tabby.png -1 false ", leftSnapshot(variant));
        assertEquals("alexscaves:textures/entity/raycat.png -1 false ", leftSnapshot(tag("alexscaves:raycat")));
        // A non-cat tag and an empty tag both clear the side to empty strings, -1 and false.
        assertEquals(" -1 false ", leftSnapshot(tag("minecraft:phantom")));
        assertEquals(" -1 false ", leftSnapshot(new CompoundTag()));
    }

    @Test
    void aShoulderedCatPurrsFromTimeToTimeOnTheServerAlone() {
        world.player.setEntityOnShoulder(tag("minecraft:phantom"));
        world.clientPlayer("Alex", null).setEntityOnShoulder(tag("minecraft:cat"));
        // A non-cat on the server and a cat on the client both stay silent past the longest
        // possible delay.
        world.tick(301);
        assertEquals(List.of(), world.level.playedSounds);
        assertEquals(List.of(), world.clientLevel.playedSounds);

        // The first sound comes at once, the next within the longest delay of 299 ticks.
        ShoulderCatHelper.tryShoulder(world.cat("Felix", false, world.player), world.player);
        world.tick(301);
        // Index 1 is the second sound, so at least two purrs happen within 301 ticks.
        assertEquals(SoundEvents.CAT_PURR, world.level.playedSounds.get(1).sound());
    }

    private static CompoundTag tag(String id) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        // Every helper tag carries the vanilla black variant, so cat tags always resolve to a
        // texture.
        tag.putString("variant", "minecraft:black");
        return tag;
    }

    private String leftSnapshot(CompoundTag tag) {
        ShoulderCatHelper.syncSnapshot(tag, world.shoulders, true);
        CatShoulderDataHolder shoulders = world.shoulders;
        return shoulders.shouldercats$getLeftTexturePath() + " " + shoulders.shouldercats$getLeftCollarColorId() + " "
                + shoulders.shouldercats$isLeftBaby() + " " + shoulders.shouldercats$getLeftName();
    }

    /** A fall of a little over one block, as the visual test makes it. */
    private void fall() {
        world.player.setPos(0.0d, 1.25d, 0.0d);
        world.tick(10);
    }

    private List<String> dropped() {
        // Returns the names of every entity within four blocks except the player, in the order the
        // level returns them.
        return world.level.getEntitiesOfClass(Entity.class, world.player.getBoundingBox().inflate(4.0d)).stream()
                .filter(entity -> entity != world.player).map(entity -> entity.getName().getString()).toList();
    }
}
