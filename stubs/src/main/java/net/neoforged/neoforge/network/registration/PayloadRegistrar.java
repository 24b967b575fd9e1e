// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.*;

import java.util.*;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, ServerboundPayload<?>> SERVERBOUND = new HashMap<>();
    public final List<CustomPacketPayload.Type<?>> registered = new ArrayList<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        SERVERBOUND.put(type, new ServerboundPayload<>(codec, handler));
        registered.add(type);
        return this;
    }

    /** The payload crosses the connection as bytes, and the handler gets what the server reads back. */
    public static void receiveOnServer(CustomPacketPayload payload, Player sender) { SERVERBOUND.get(payload.type()).receive(payload, sender); }

    private record ServerboundPayload<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void receive(CustomPacketPayload payload, Player sender) {
            ByteBuf buffer = Unpooled.buffer();
            codec.encode(buffer, (T) payload);
            // The handler runs straight away on the caller's thread, unlike NeoForge, which by
            // default calls it on the network thread.
            handler.handle(codec.decode(buffer), () -> sender);
        }
    }
}
