// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    private static int lastId;
    private final int id = ++lastId;
    private final EntityType<?> type;
    private final Level level;
    private final SynchedEntityData entityData;
    private UUID uuid = UUID.randomUUID();
    @Nullable private Component customName;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean removed;
    protected double x;
    protected double y;
    protected double z;
    protected double deltaY;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public SynchedEntityData getEntityData() { return entityData; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Only the vertical part moves anything here: the player's fall. */
    public void setDeltaMovement(double x, double y, double z) { deltaY = y; }
    /**
     * One 0.6 by 1.8 box for every type, unlike the game's per-type size.
     */
    public AABB getBoundingBox() { return new AABB(x - 0.3D, y, z - 0.3D, x + 0.3D, y + 1.8D, z + 0.3D); }
    /**
     * Falls back to the type path, not the game's translated description.
     */
    public Component getName() { return customName != null ? customName : Component.literal(EntityType.getKey(type).getPath()); }

    public void setCustomName(@Nullable Component name) { customName = name; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** The game puts a player whose sneak key is down into the crouching pose. */
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isCrouching() { return shiftKeyDown; }
    public boolean isRemoved() { return removed; }
    /**
     * Only flags the entity; the game also takes it out of the level.
     */
    public void discard() { removed = true; }
    public void tick() { tickCount++; }

    /**
     * Position, motion and rotation are not saved here, unlike the game.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        if (customName != null) { tag.putString("CustomName", customName.getString()); }
        tag.putBoolean("Invulnerable", invulnerable);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        invulnerable = tag.getBoolean("Invulnerable");
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) { }
    protected void readAdditionalSaveData(CompoundTag tag) { }
}
