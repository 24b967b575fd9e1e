/*
 * Gives read and write access to the per-shoulder cat snapshot. ShoulderCatHelper.syncSnapshot
 * fills it from a shoulder tag, and the shoulder layer reads it when drawing.
 */
package com.zalrario.shouldercats.shoulder;

/**
 * The synced snapshot of each shoulder's cat, added to every player by PlayerMixin. An empty
 * texture path means no cat on that side, and a collar colour id of -1 means no collar.
 */
public interface CatShoulderDataHolder {
    String shouldercats$getLeftTexturePath();

    int shouldercats$getLeftCollarColorId();

    boolean shouldercats$isLeftBaby();

    String shouldercats$getLeftName();

    String shouldercats$getRightTexturePath();

    int shouldercats$getRightCollarColorId();

    boolean shouldercats$isRightBaby();

    String shouldercats$getRightName();

    /**
     * Each setter replaces all four values of one side together. cosmeticName is the cat's custom
     * name, and it is empty when the cat has none.
     */
    void shouldercats$setLeftSnapshot(String texturePath, int collarColorId, boolean baby, String cosmeticName);

    void shouldercats$setRightSnapshot(String texturePath, int collarColorId, boolean baby, String cosmeticName);
}
