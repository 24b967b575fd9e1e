// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A tamable animal with its age: below 0 it is a baby. */
public class TamableAnimal extends Mob {
    @Nullable private UUID owner;
    private int age;
    private boolean orderedToSit;
    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    public void tame(Player player) { owner = player.getUUID(); }
    public boolean isTame() { return owner != null; }
    public boolean isOwnedBy(Entity entity) { return entity.getUUID().equals(owner); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean orderedToSit) { this.orderedToSit = orderedToSit; }

    /**
     * Sets orderedToSit itself here; the game keeps the sitting pose as a separate flag.
     */
    public void setInSittingPose(boolean sitting) { orderedToSit = sitting; }
    public void setAge(int age) { this.age = age; }
    public boolean isBaby() { return age < 0; }
    public void setBaby(boolean baby) { setAge(baby ? -24000 : 0); }
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (owner != null) { tag.putUUID("Owner", owner); }
        tag.putInt("Age", age);
        tag.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        owner = tag.getUUID("Owner");
        age = tag.getInt("Age");
        orderedToSit = tag.getBoolean("Sitting");
    }
}
