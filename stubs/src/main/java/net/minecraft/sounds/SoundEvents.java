// Stand-in for Minecraft 1.21.1.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent CAT_PURR = new SoundEvent(ResourceLocation.parse("entity.cat.purr"));
    private SoundEvents() { }
}
