/*
 * Test helpers that handle cat skins through saved data at both ends. The variant is written into
 * the cat's tag and loaded back, and the texture is computed by ShoulderCatHelper from a fresh
 * save, so it matches what a shoulder tag would show.
 */
package com.zalrario.shouldercats.test;

import com.zalrario.shouldercats.shoulder.ShoulderCatHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Cat;

/**
 * Sets and reads the test cats' skins, read the way the shoulder snapshot does.
 */
public final class CatSkinVisualTest {
    private CatSkinVisualTest() {
    }

    /**
     * Sets the variant through the cat's saved data, as spawnVariantCat does.
     */
    public static String setVariantAndGetTexture(Cat cat, boolean baby, String variantName) {
        CompoundTag tag = cat.saveWithoutId(new CompoundTag());
        // The name gets the minecraft namespace, so "black" is stored as "minecraft:black".
        tag.putString("variant", "minecraft:" + variantName);
        cat.load(tag);
        return getTexture(cat, baby);
    }

    /**
     * The skin does not depend on the age.
     */
    public static String getTexture(Cat cat, boolean baby) {
        return ShoulderCatHelper.texturePath(cat.saveWithoutId(new CompoundTag()));
    }
}
