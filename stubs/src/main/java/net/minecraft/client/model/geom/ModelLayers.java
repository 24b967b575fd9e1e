// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.model.geom;

public final class ModelLayers {
    /**
     * Plain strings here; the game uses ModelLayerLocation.
     */
    public static final String CAT = "minecraft:cat#main";
    public static final String CAT_COLLAR = "minecraft:cat#collar";
    public static final String PLAYER = "minecraft:player#main";
    public static final String PLAYER_SLIM = "minecraft:player_slim#main";
    private ModelLayers() { }
}
