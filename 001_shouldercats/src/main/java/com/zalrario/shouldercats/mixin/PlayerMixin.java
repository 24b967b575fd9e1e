/*
 * Adds eight synced data entries to every Player, four per shoulder: texture path, collar colour
 * id, baby flag and name. It then implements CatShoulderDataHolder on top of them. The setters
 * write through the entity data, and vanilla entity sync carries those values to clients, where
 * ShoulderCatLayer reads them with the getters. The defaults are an empty string and -1, which
 * ShoulderCatLayer treats as no cat and no collar. Left and right entries are read and written
 * independently, so the two shoulders never overwrite each other.
 */
package com.zalrario.shouldercats.mixin;

import com.zalrario.shouldercats.shoulder.CatShoulderDataHolder;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin implements CatShoulderDataHolder {
    /**
     * Each defineId takes the next free data id for Player. These ids are assigned at class
     * initialisation on both client and server, so both sides get the same ids and synced values
     * arrive in the right slots.
     */
    @Unique
    private static final EntityDataAccessor<String> SHOULDERCATS_LEFT_TEXTURE = SynchedEntityData.defineId(
            Player.class,
            EntityDataSerializers.STRING
    );
    @Unique
    private static final EntityDataAccessor<Integer> SHOULDERCATS_LEFT_COLLAR = SynchedEntityData.defineId(
            Player.class,
            EntityDataSerializers.INT
    );
    @Unique
    private static final EntityDataAccessor<Boolean> SHOULDERCATS_LEFT_BABY = SynchedEntityData.defineId(
            Player.class,
            EntityDataSerializers.BOOLEAN
    );
    @Unique
    private static final EntityDataAccessor<String> SHOULDERCATS_LEFT_NAME = SynchedEntityData.defineId(
            Player.class,
            EntityDataSerializers.STRING
    );
    @Unique
    private static final EntityDataAccessor<String> SHOULDERCATS_RIGHT_TEXTURE = SynchedEntityData.defineId(
            Player.class,
            EntityDataSerializers.STRING
    );
    @Unique
    private static final EntityDataAccessor<Integer> SHOULDERCATS_RIGHT_COLLAR = SynchedEntityData.defineId(
            Player.class,
            EntityDataSerializers.INT
    );
    @Unique
    private static final EntityDataAccessor<Boolean> SHOULDERCATS_RIGHT_BABY = SynchedEntityData.defineId(
            Player.class,
            EntityDataSerializers.BOOLEAN
    );
    @Unique
    private static final EntityDataAccessor<String> SHOULDERCATS_RIGHT_NAME = SynchedEntityData.defineId(
            Player.class,
            EntityDataSerializers.STRING
    );

    /**
     * Injected at TAIL, so vanilla's entries are defined first. Each accessor needs a default
     * defined here before the builder produces the entity's data.
     */
    @Inject(method = "defineSynchedData(Lnet/minecraft/network/syncher/SynchedEntityData$Builder;)V", at = @At("TAIL"), remap = false)
    private void shouldercats$defineSyncedShoulderCats(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // The defaults mean an empty shoulder: an empty texture skips rendering, -1 means no
        // collar, and an empty name resolves no mini player skin.
        builder.define(SHOULDERCATS_LEFT_TEXTURE, "");
        builder.define(SHOULDERCATS_LEFT_COLLAR, -1);
        builder.define(SHOULDERCATS_LEFT_BABY, false);
        builder.define(SHOULDERCATS_LEFT_NAME, "");
        builder.define(SHOULDERCATS_RIGHT_TEXTURE, "");
        builder.define(SHOULDERCATS_RIGHT_COLLAR, -1);
        builder.define(SHOULDERCATS_RIGHT_BABY, false);
        builder.define(SHOULDERCATS_RIGHT_NAME, "");
    }

    @Override
    public String shouldercats$getLeftTexturePath() {
        // On the client this returns the last value received from the server. On the server it
        // returns the value last set.
        return ((Player)(Object)this).getEntityData().get(SHOULDERCATS_LEFT_TEXTURE);
    }

    @Override
    public int shouldercats$getLeftCollarColorId() {
        return ((Player)(Object)this).getEntityData().get(SHOULDERCATS_LEFT_COLLAR);
    }

    @Override
    public boolean shouldercats$isLeftBaby() {
        return ((Player)(Object)this).getEntityData().get(SHOULDERCATS_LEFT_BABY);
    }

    @Override
    public String shouldercats$getLeftName() {
        return ((Player)(Object)this).getEntityData().get(SHOULDERCATS_LEFT_NAME);
    }

    @Override
    public String shouldercats$getRightTexturePath() {
        return ((Player)(Object)this).getEntityData().get(SHOULDERCATS_RIGHT_TEXTURE);
    }

    @Override
    public int shouldercats$getRightCollarColorId() {
        return ((Player)(Object)this).getEntityData().get(SHOULDERCATS_RIGHT_COLLAR);
    }

    @Override
    public boolean shouldercats$isRightBaby() {
        return ((Player)(Object)this).getEntityData().get(SHOULDERCATS_RIGHT_BABY);
    }

    @Override
    public String shouldercats$getRightName() {
        return ((Player)(Object)this).getEntityData().get(SHOULDERCATS_RIGHT_NAME);
    }

    @Override
    public void shouldercats$setLeftSnapshot(String texturePath, int collarColorId, boolean baby, String cosmeticName) {
        ((Player)(Object)this).getEntityData().set(SHOULDERCATS_LEFT_TEXTURE, texturePath);
        ((Player)(Object)this).getEntityData().set(SHOULDERCATS_LEFT_COLLAR, collarColorId);
        ((Player)(Object)this).getEntityData().set(SHOULDERCATS_LEFT_BABY, baby);
        ((Player)(Object)this).getEntityData().set(SHOULDERCATS_LEFT_NAME, cosmeticName);
    }

    @Override
    public void shouldercats$setRightSnapshot(String texturePath, int collarColorId, boolean baby, String cosmeticName) {
        ((Player)(Object)this).getEntityData().set(SHOULDERCATS_RIGHT_TEXTURE, texturePath);
        ((Player)(Object)this).getEntityData().set(SHOULDERCATS_RIGHT_COLLAR, collarColorId);
        ((Player)(Object)this).getEntityData().set(SHOULDERCATS_RIGHT_BABY, baby);
        ((Player)(Object)this).getEntityData().set(SHOULDERCATS_RIGHT_NAME, cosmeticName);
    }
}
