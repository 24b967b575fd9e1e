// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() { }
    /**
     * The payload is handled at once on the calling thread instead of being sent over a
     * connection.
     */
    public static void sendToServer(CustomPacketPayload payload) { PayloadRegistrar.receiveOnServer(payload, Minecraft.getInstance().serverPlayer); }
}
