/*
 * Loads the mod through the test host and checks that everything it registers is in place. Player
 * implements both shoulder interfaces, and both payload types are registered. Both key mappings
 * have their name and category in the English language file. The renderer for every skin model
 * carries the shoulder layer.
 */
package com.zalrario.shouldercats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrario.shouldercats.client.ShoulderCatLayer;
import com.zalrario.shouldercats.shoulder.CatShoulderDataHolder;
import com.zalrario.shouldercats.shoulder.ShoulderDropAccess;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class ShoulderCatsLoadTest {
    @Test
    void theHostLoadsTheModWithItsMixinsPayloadsKeysAndLayers() throws Exception {
        assertTrue(CatShoulderDataHolder.class.isAssignableFrom(Player.class) && ShoulderDropAccess.class.isAssignableFrom(Player.class));
        // Comparing the string form also fixes the registration order, with drop before pickup.
        assertEquals("[Type[id=shouldercats:drop_shoulder_animals], Type[id=shouldercats:pickup_shoulder_cat]]",
                TestWorld.MOD.payloads().registrar.registered.toString());
        String lang = new String(getClass().getResourceAsStream("/assets/shouldercats/lang/en_us.json").readAllBytes());
        assertEquals(2, TestWorld.MOD.keyMappings().registered.size());
        for (KeyMapping key : TestWorld.MOD.keyMappings().registered) {
            // This is a plain substring test on the quoted key, so it passes wherever that key
            // appears in the file.
            assertTrue(lang.contains('"' + key.getName() + '"') && lang.contains('"' + key.getCategory() + '"'));
        }
        for (PlayerSkin.Model skin : PlayerSkin.Model.values()) {
            assertTrue(TestWorld.MOD.layers().getSkin(skin).layers.stream().anyMatch(ShoulderCatLayer.class::isInstance));
        }
    }
}
