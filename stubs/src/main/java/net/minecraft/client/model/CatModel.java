// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Extends EntityModel directly, unlike Minecraft's CatModel, which extends OcelotModel and binds T
 * to Cat.
 */
public class CatModel<T extends Entity> extends EntityModel<T> {
    public CatModel(ModelPart root) { super(root); }
}
