// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class Mob extends Entity {
    private boolean noAi;
    private boolean persistenceRequired;
    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    /**
     * Saves only these two flags; the game's Mob also saves equipment and more.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putBoolean("NoAI", noAi);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        noAi = tag.getBoolean("NoAI");
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}
