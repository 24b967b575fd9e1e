/*
 * Hooks vanilla Player shoulder handling in several ways. After every left or right shoulder
 * change, it mirrors the new tag into the synced snapshot through ShoulderCatHelper.syncSnapshot.
 * When the config disables automatic cat drop, it replaces removeEntitiesOnShoulder so that only
 * non-cat shoulder entities are released. It also ticks shoulder cat sounds with a per-player
 * delay counter, and exposes a manual drop of both shoulders through ShoulderDropAccess. Shadow
 * and invoker members give access to vanilla's private shoulder fields and methods.
 */
package com.zalrario.shouldercats.mixin;

import com.zalrario.shouldercats.config.ShoulderCatsConfig;
import com.zalrario.shouldercats.shoulder.CatShoulderDataHolder;
import com.zalrario.shouldercats.shoulder.ShoulderCatHelper;
import com.zalrario.shouldercats.shoulder.ShoulderCatSounds;
import com.zalrario.shouldercats.shoulder.ShoulderDropAccess;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class ShoulderPlayerMixin implements ShoulderDropAccess {
    @Shadow(remap = false)
    private long timeEntitySatOnShoulder;

    /**
     * The countdown returned by ShoulderCatSounds.tick each tick and passed back in on the next
     * tick.
     */
    @Unique
    private int shouldercats$shoulderCatSoundDelay;

    @Shadow(remap = false)
    public abstract CompoundTag getShoulderEntityLeft();

    @Shadow(remap = false)
    protected abstract void setShoulderEntityLeft(CompoundTag tag);

    @Shadow(remap = false)
    public abstract CompoundTag getShoulderEntityRight();

    @Shadow(remap = false)
    protected abstract void setShoulderEntityRight(CompoundTag tag);

    /**
     * Calls vanilla's private method that spawns the entity described by a shoulder tag back into
     * the world.
     */
    @Invoker(value = "respawnEntityOnShoulder", remap = false)
    protected abstract void shouldercats$respawnEntityOnShoulder(CompoundTag tag);

    /**
     * Injected at TAIL so the vanilla field already holds the new tag. This also runs when a
     * shoulder is cleared with an empty tag.
     */
    @Inject(
            method = "setShoulderEntityLeft(Lnet/minecraft/nbt/CompoundTag;)V",
            at = @At("TAIL"),
            remap = false
    )
    private void shouldercats$syncLeftShoulderCat(CompoundTag tag, CallbackInfo ci) {
        ShoulderCatHelper.syncSnapshot(tag, (CatShoulderDataHolder)this, true);
    }

    @Inject(
            method = "setShoulderEntityRight(Lnet/minecraft/nbt/CompoundTag;)V",
            at = @At("TAIL"),
            remap = false
    )
    private void shouldercats$syncRightShoulderCat(CompoundTag tag, CallbackInfo ci) {
        ShoulderCatHelper.syncSnapshot(tag, (CatShoulderDataHolder)this, false);
    }

    @Inject(method = "removeEntitiesOnShoulder()V", at = @At("HEAD"), cancellable = true, remap = false)
    private void shouldercats$disableAutomaticCatDrop(CallbackInfo ci) {
        // With the option off, the vanilla drop runs unchanged.
        if (!ShoulderCatsConfig.get().disableAutomaticCatDrop()) {
            return;
        }

        Player player = (Player)(Object)this;
        // This is a 20-tick grace period: a cat that sat at game tick 100 blocks every drop call
        // up to and including tick 120.
        if (timeEntitySatOnShoulder + 20L >= player.level().getGameTime()) {
            ci.cancel();
            return;
        }

        // Passing false for includeCats releases other shoulder entities but keeps cats seated.
        shouldercats$dropShoulderEntityIfMatching(getShoulderEntityLeft(), true, false);
        shouldercats$dropShoulderEntityIfMatching(getShoulderEntityRight(), false, false);
        // Cancelling prevents the vanilla method from dropping the cats after this code has
        // skipped them.
        ci.cancel();
    }

    @Inject(method = "tick()V", at = @At("TAIL"), remap = false)
    private void shouldercats$tickShoulderCatSounds(CallbackInfo ci) {
        Player player = (Player)(Object)this;
        shouldercats$shoulderCatSoundDelay = ShoulderCatSounds.tick(
                player,
                getShoulderEntityLeft(),
                getShoulderEntityRight(),
                shouldercats$shoulderCatSoundDelay
        );
    }

    @Override
    public void shouldercats$dropShoulderAnimalsNow() {
        // Passing true drops every shoulder entity, cats included.
        shouldercats$dropShoulderEntityIfMatching(getShoulderEntityLeft(), true, true);
        shouldercats$dropShoulderEntityIfMatching(getShoulderEntityRight(), false, true);
    }

    private void shouldercats$dropShoulderEntityIfMatching(CompoundTag tag, boolean left, boolean includeCats) {
        // An empty tag means nothing sits on that shoulder.
        if (tag.isEmpty()) {
            return;
        }

        if (!includeCats && ShoulderCatHelper.isCatTag(tag)) {
            return;
        }

        // The entity is respawned before the shoulder is cleared. The clear goes through the
        // vanilla setter, so the sync injection above also empties the snapshot.
        shouldercats$respawnEntityOnShoulder(tag);
        if (left) {
            setShoulderEntityLeft(new CompoundTag());
        } else {
            setShoulderEntityRight(new CompoundTag());
        }
    }
}
