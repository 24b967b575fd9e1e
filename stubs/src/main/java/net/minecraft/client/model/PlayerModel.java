// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class PlayerModel<T extends Entity> extends EntityModel<T> {
    public boolean crouching;
    /**
     * The slim flag is ignored here.
     */
    public PlayerModel(ModelPart root, boolean slim) { super(root); }
}
