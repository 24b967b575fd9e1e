/*
 * Checks that ModLoader.load, given the mod class and the client side, returns a loaded mod whose
 * id equals TowersOfTheWildModded.MODID and whose instance is of that class.
 */
package net.talrerex.totw_modded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class TowersOfTheWildModdedTest {
    @Test
    void theHostLoadsTheModUnderItsDeclaredId() throws Exception {
        ModLoader.LoadedMod mod = ModLoader.load(TowersOfTheWildModded.class, Dist.CLIENT);
        assertEquals(TowersOfTheWildModded.MODID, mod.modId());
        assertInstanceOf(TowersOfTheWildModded.class, mod.mod());
    }
}
