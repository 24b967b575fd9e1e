package net.talrerex.totw_modded;

import net.neoforged.fml.common.Mod;

/**
 * The annotation value must match the mod id NeoForge loads.
 */
@Mod(TowersOfTheWildModded.MODID)
public class TowersOfTheWildModded {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "totw_modded";
}
