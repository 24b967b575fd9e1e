/*
 * Defines the two client-to-server messages and what the server does with them. One is an empty
 * drop request that empties the sender's shoulders at once. The other is a pickup request that
 * carries an entity id. register must be attached to the mod bus before either send method is
 * used. The send methods run on the client, and the handlers run with the sending player taken
 * from the context.
 */
package com.zalrario.shouldercats.network;

import com.zalrario.shouldercats.ShoulderCats;
import com.zalrario.shouldercats.shoulder.ShoulderCatHelper;
import com.zalrario.shouldercats.shoulder.ShoulderDropAccess;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Cat;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The key presses that the client sends to the server.
 */
public final class ShoulderCatsNetworking {
    private static final String PROTOCOL_VERSION = "1";

    private ShoulderCatsNetworking() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToServer(DropShoulderAnimalsPayload.TYPE, DropShoulderAnimalsPayload.STREAM_CODEC, ShoulderCatsNetworking::handleDrop);
        registrar.playToServer(PickupShoulderCatPayload.TYPE, PickupShoulderCatPayload.STREAM_CODEC, ShoulderCatsNetworking::handlePickup);
    }

    public static void sendDropShoulderAnimals() {
        PacketDistributor.sendToServer(new DropShoulderAnimalsPayload());
    }

    /**
     * The id is the entity id as the client sees it, and the server resolves it in the sender's
     * current level.
     */
    public static void sendPickupShoulderCat(int entityId) {
        PacketDistributor.sendToServer(new PickupShoulderCatPayload(entityId));
    }

    /**
     * The payload carries nothing, so a drop request always acts on its sender alone.
     */
    private static void handleDrop(DropShoulderAnimalsPayload payload, IPayloadContext context) {
        ((ShoulderDropAccess)context.player()).shouldercats$dropShoulderAnimalsNow();
    }

    private static void handlePickup(PickupShoulderCatPayload payload, IPayloadContext context) {
        // The server repeats every check because the id comes from the client. The entity must
        // exist in the sender's level, must be a tamed animal that is either a cat or has the
        // Raycat registry id, and must be owned by the sender. Otherwise the request is ignored.
        if (context.player() instanceof ServerPlayer player
                && player.level().getEntity(payload.entityId()) instanceof TamableAnimal animal
                && (animal instanceof Cat || ShoulderCatHelper.RAYCAT_ID.equals(EntityType.getKey(animal.getType()).toString()))
                && animal.isTame()
                && animal.isOwnedBy(player)) {
            // With both shoulders taken, this returns false and the animal stays where it is.
            ShoulderCatHelper.tryShoulder(animal, player);
        }
    }

    public record DropShoulderAnimalsPayload() implements CustomPacketPayload {
        public static final Type<DropShoulderAnimalsPayload> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath(ShoulderCats.MODID, "drop_shoulder_animals"));
        /**
         * A unit codec writes no bytes and decodes to this one shared instance.
         */
        public static final StreamCodec<ByteBuf, DropShoulderAnimalsPayload> STREAM_CODEC =
                StreamCodec.unit(new DropShoulderAnimalsPayload());

        @Override
        public Type<DropShoulderAnimalsPayload> type() {
            return TYPE;
        }
    }

    public record PickupShoulderCatPayload(int entityId) implements CustomPacketPayload {
        public static final Type<PickupShoulderCatPayload> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath(ShoulderCats.MODID, "pickup_shoulder_cat"));
        public static final StreamCodec<ByteBuf, PickupShoulderCatPayload> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.INT, PickupShoulderCatPayload::entityId, PickupShoulderCatPayload::new);

        @Override
        public Type<PickupShoulderCatPayload> type() {
            return TYPE;
        }
    }
}
