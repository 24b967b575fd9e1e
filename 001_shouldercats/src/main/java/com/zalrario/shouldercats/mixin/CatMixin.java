/*
 * Runs at the start of Cat.mobInteract and turns a qualifying interaction into a shoulder pickup.
 * On the client it reports success as soon as canPickup passes, without waiting for the server. On
 * the server it overrides vanilla handling only when tryShoulder succeeds, and otherwise lets the
 * normal interaction run.
 */
package com.zalrario.shouldercats.mixin;

import com.zalrario.shouldercats.shoulder.ShoulderCatHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Cat.class)
public abstract class CatMixin {
    @Inject(
            method = "mobInteract(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/InteractionResult;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void shouldercats$pickupOntoShoulder(
            Player player,
            InteractionHand hand,
            CallbackInfoReturnable<InteractionResult> cir
    ) {
        Cat cat = (Cat)(Object)this;
        if (!ShoulderCatHelper.canPickup(cat, player, hand)) {
            return;
        }

        if (player.level().isClientSide()) {
            cir.setReturnValue(InteractionResult.sidedSuccess(true));
            return;
        }

        // If the server-side attempt fails, returning without a value lets the vanilla cat
        // interaction proceed.
        if (!(player instanceof ServerPlayer serverPlayer) || !ShoulderCatHelper.tryShoulder(cat, serverPlayer)) {
            return;
        }

        cir.setReturnValue(InteractionResult.sidedSuccess(false));
    }
}
