/*
 * Drives an occasional purr from a per-player countdown that the caller keeps. Each tick the
 * caller passes its current delay and both shoulder tags, and stores whatever tick returns. On the
 * client, or while neither shoulder holds a cat, the countdown simply pauses.
 */
package com.zalrario.shouldercats.shoulder;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * Lets a cat on a shoulder purr from time to time.
 */
public final class ShoulderCatSounds {
    /** Between two sounds there are 100 to 299 ticks, 5 to 15 seconds. */
    private static final int MIN_DELAY = 100;
    private static final int DELAY_SPREAD = 200;

    private ShoulderCatSounds() {
    }

    /**
     * While a cat rides a shoulder, counts the delay down, and at zero plays the sound for everyone
     * around and returns a new delay. The client plays nothing.
     */
    public static int tick(Player player, CompoundTag leftTag, CompoundTag rightTag, int delay) {
        if (player.level().isClientSide() || (!ShoulderCatHelper.isCatTag(leftTag) && !ShoulderCatHelper.isCatTag(rightTag))) {
            return delay;
        }

        // A delay of 0 purrs on the first cat tick. A delay of 3 counts down to 0 over three ticks
        // and purrs on the fourth.
        if (delay > 0) {
            return delay - 1;
        }

        ThreadLocalRandom random = ThreadLocalRandom.current();
        // A null player sends the sound to everyone nearby, the rider included, and the pitch
        // falls between 0.9 and 1.1.
        player.level().playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.CAT_PURR,
                SoundSource.NEUTRAL,
                0.6F,
                0.9F + random.nextFloat() * 0.2F
        );
        return MIN_DELAY + random.nextInt(DELAY_SPREAD);
    }
}
