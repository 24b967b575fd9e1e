// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    /**
     * An id outside 0 to 15 throws here, unlike Minecraft, which gives WHITE.
     */
    public static DyeColor byId(int id) { return values()[id]; }

    /** The stand-in tints in greys, from white to black, one per dye. */
    public int getTextureDiffuseColor() { return 0xFF000000 | (15 - ordinal()) * 0x111111; }
}
