/*
 * Connects live cats and shoulder tags. tryShoulder serialises a tamed animal into the player's
 * shoulder slot and discards it. isCatTag decides whether a shoulder tag holds a plain cat or a
 * Raycat. syncSnapshot, together with texturePath, reduces such a tag to the texture, collar, age
 * and name that are synced and drawn. Cats are recognised only by the tag's "id" string, so
 * tryShoulder has to write that id for the later steps to see a cat.
 */
package com.zalrario.shouldercats.shoulder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.player.Player;

/**
 * Picks cats up onto shoulders and turns a shoulder tag into the synced snapshot.
 */
public final class ShoulderCatHelper {
    /** Alex's Caves' Raycat rides shoulders like a cat and is matched by its registry id. */
    public static final String RAYCAT_ID = "alexscaves:raycat";
    private static final String CAT_ID = "minecraft:cat";
    private static final String RAYCAT_TEXTURE = "alexscaves:textures/entity/raycat.png";

    private ShoulderCatHelper() {
    }

    /**
     * A sneaking owner's main-hand right-click picks the tamed cat up. This runs on both sides, so
     * it uses only what the client knows too.
     */
    public static boolean canPickup(Cat cat, Player player, InteractionHand hand) {
        // Limiting this to the main hand keeps one click from being handled once per hand.
        return hand == InteractionHand.MAIN_HAND && player.isCrouching() && cat.isTame() && cat.isOwnedBy(player);
    }

    /**
     * Saves the animal with its type id and seats it on the first free shoulder, left then right,
     * then removes it from the world. With both shoulders taken nothing changes and this is false.
     */
    public static boolean tryShoulder(TamableAnimal animal, ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        // saveWithoutId leaves the type id out, so it is written first; isCatTag reads it back
        // later.
        tag.putString("id", EntityType.getKey(animal.getType()).toString());
        animal.saveWithoutId(tag);
        if (!player.setEntityOnShoulder(tag)) {
            return false;
        }

        // The animal is discarded only after a shoulder has accepted its tag, so a failed attempt
        // leaves it untouched.
        animal.discard();
        return true;
    }

    public static boolean isCatTag(CompoundTag tag) {
        String id = tag.getString("id");
        return CAT_ID.equals(id) || RAYCAT_ID.equals(id);
    }

    /**
     * Writes one side of the snapshot from a shoulder tag. An empty or non-cat tag clears that side.
     */
    public static void syncSnapshot(CompoundTag tag, CatShoulderDataHolder holder, boolean left) {
        boolean cat = isCatTag(tag);
        String texturePath = cat ? texturePath(tag) : "";
        // A tag without CollarColor maps to -1, the no-collar value.
        int collarColorId = cat && tag.contains("CollarColor") ? tag.getByte("CollarColor") : -1;
        // An Age of -24000 is negative and so marks a baby, while an Age of 0 does not.
        boolean baby = cat && tag.getInt("Age") < 0;
        String name = cat ? tag.getString("CustomName") : "";
        if (left) {
            holder.shouldercats$setLeftSnapshot(texturePath, collarColorId, baby, name);
        } else {
            holder.shouldercats$setRightSnapshot(texturePath, collarColorId, baby, name);
        }
    }

    /**
     * A Raycat's fixed texture, or the cat texture of the variant, "VariantID" of variant mods
     * before vanilla's "variant".
     */
    public static String texturePath(CompoundTag tag) {
        if (RAYCAT_ID.equals(tag.getString("id"))) {
            return RAYCAT_TEXTURE;
        }

        String variant = tag.getString("VariantID");
        if (variant.isEmpty()) {
            variant = tag.getString("variant");
        }
        // For example, "minecraft:black" gives "minecraft:textures/entity/cat/black.png". A bare
        // name without a colon takes the minecraft namespace.
        ResourceLocation variantId = ResourceLocation.parse(variant);
        return variantId.getNamespace() + ":textures/entity/cat/" + variantId.getPath() + ".png";
    }
}
