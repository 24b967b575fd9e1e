// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /**
     * Zero here; the game packs a nonzero value.
     */
    public static final int NO_OVERLAY = 0;
    private OverlayTexture() { }
}
