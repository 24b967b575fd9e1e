// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final String name;
    /**
     * Plain fields here; the game keeps the shoulder tags in synched entity data.
     */
    private CompoundTag shoulderEntityLeft = new CompoundTag();
    private CompoundTag shoulderEntityRight = new CompoundTag();
    private long timeEntitySatOnShoulder;
    private double fallDistance;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override public Component getName() { return Component.literal(name); }

    /** On the server the player falls onto flat ground at y = 0; a fall of over half a block drops the shoulder entities. */
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && (y > 0.0D || deltaY < 0.0D)) {
            deltaY -= 0.08D;
            double newY = Math.max(0.0D, y + deltaY);
            fallDistance += y - newY;
            y = newY;
            if (fallDistance > 0.5D) { removeEntitiesOnShoulder(); }
            if (y == 0.0D) {
                deltaY = 0.0D;
                fallDistance = 0.0D;
            }
        }
    }

    public boolean setEntityOnShoulder(CompoundTag tag) {
        // Unlike the game, this ignores riding, being off the ground and water.
        if (getShoulderEntityLeft().isEmpty()) {
            setShoulderEntityLeft(tag);
        } else if (getShoulderEntityRight().isEmpty()) {
            setShoulderEntityRight(tag);
        } else {
            return false;
        }
        timeEntitySatOnShoulder = level().getGameTime();
        return true;
    }

    protected void removeEntitiesOnShoulder() {
        if (timeEntitySatOnShoulder + 20L < level().getGameTime()) {
            respawnEntityOnShoulder(getShoulderEntityLeft());
            setShoulderEntityLeft(new CompoundTag());
            respawnEntityOnShoulder(getShoulderEntityRight());
            setShoulderEntityRight(new CompoundTag());
        }
    }

    private void respawnEntityOnShoulder(CompoundTag tag) {
        if (level().isClientSide() || tag.isEmpty()) { return; }
        // Unlike the game, the respawned entity keeps its saved owner and joins through
        // addFreshEntity, not addWithUUID.
        EntityType.byString(tag.getString("id")).map(type -> type.create(level())).ifPresent(entity -> {
            entity.load(tag);
            entity.setPos(getX(), getY() + 0.7D, getZ());
            level().addFreshEntity(entity);
        });
    }

    public CompoundTag getShoulderEntityLeft() { return shoulderEntityLeft; }
    protected void setShoulderEntityLeft(CompoundTag tag) { shoulderEntityLeft = tag; }
    public CompoundTag getShoulderEntityRight() { return shoulderEntityRight; }
    protected void setShoulderEntityRight(CompoundTag tag) { shoulderEntityRight = tag; }
}
