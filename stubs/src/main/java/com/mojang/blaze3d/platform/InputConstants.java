// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() { }

    /**
     * The game also has SCANCODE and MOUSE.
     */
    public enum Type {
        KEYSYM
    }
}
