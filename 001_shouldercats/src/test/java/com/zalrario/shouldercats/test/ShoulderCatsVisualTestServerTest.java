/*
 * Runs the visual test server's steps against the test world. It spawns the test cats, shoulders
 * and validates them, checks the fall that must keep them and the manual drop that must bring them
 * back, and spawns the protection-aura mobs. The modded scenarios are chosen by writing the
 * scenario file at a relative path, and that file is deleted in a finally block whatever the
 * outcome.
 */
package com.zalrario.shouldercats.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrario.shouldercats.TestWorld;
import com.zalrario.shouldercats.shoulder.ShoulderCatHelper;
import com.zalrario.shouldercats.shoulder.ShoulderDropAccess;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Cat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ShoulderCatsVisualTestServerTest {
    private final TestWorld world = new TestWorld();

    @Test
    void thePlainScenarioRunsFromSpawnToDrop() {
        world.player.setShiftKeyDown(true);
        spawned().forEach(cat -> ((Cat) cat).mobInteract(world.player, InteractionHand.MAIN_HAND));
        ShoulderCatsVisualTestServer.validateShoulders(world.shoulders);

        world.tick(25);
        ShoulderCatsVisualTestServer.forceOneBlockFall(world.player);
        world.tick(10);
        // The fall after 25 ticks must leave both cats on the shoulders, so no dropped cats are
        // found yet.
        assertFalse(ShoulderCatsVisualTestServer.validateDroppedCats(world.player));

        ((ShoulderDropAccess) world.player).shouldercats$dropShoulderAnimalsNow();
        // Only the manual drop brings the cats back, still tamed and owned and with their ages.
        assertTrue(ShoulderCatsVisualTestServer.validateDroppedCats(world.player));
        assertEquals("Felix/type=minecraft:cat/tame=true/owned=true/baby=false;"
                + "Bob/type=minecraft:cat/tame=true/owned=true/baby=true", ShoulderCatsVisualTestServer.describeNearbyCats(world.player));
    }

    @ParameterizedTest
    @ValueSource(strings = {"MMV", "AlexsCaves"})
    void theModdedScenariosShoulderTheirCats(String scenario) throws Exception {
        Path scenarioFile = Files.writeString(Path.of("shouldercats_visual_test_scenario.txt"), scenario);
        try {
            // Every spawned animal has to fit, which holds only while a scenario spawns at most
            // two, one per shoulder.
            spawned().forEach(cat -> assertTrue(ShoulderCatHelper.tryShoulder((TamableAnimal) cat, world.player)));
            ShoulderCatsVisualTestServer.validateShoulders(world.shoulders);
        } finally {
            Files.delete(scenarioFile);
        }
    }

    @Test
    void theProtectionAuraTestSpawnsItsMobsByThePlayer() {
        ShoulderCatsVisualTestServer.beginProtectionAuraTest(world.player);
        // The player itself lies inside the box as well and comes first in the list.
        assertEquals(List.of(EntityType.PLAYER, EntityType.CREEPER, EntityType.PHANTOM), world.level
                .getEntitiesOfClass(Entity.class, world.player.getBoundingBox().inflate(4.0d)).stream().map(Entity::getType).toList());
    }

    private List<Entity> spawned() {
        // Each comma-separated entry's text after its first "=" is parsed as the entity id and
        // looked up in the server level.
        return Arrays.stream(ShoulderCatsVisualTestServer.spawnTestCats(world.player).split(","))
                .map(entry -> world.level.getEntity(Integer.parseInt(entry.split("=")[1]))).toList();
    }
}
