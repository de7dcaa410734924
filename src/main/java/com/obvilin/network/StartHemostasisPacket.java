/*
 * An empty client-to-server message: encode writes nothing and decode builds a new instance, so
 * the payload is zero bytes. handle queues the start as work and marks the packet handled straight
 * away. When the context has no sender, the queued task does nothing.
 */
package com.obvilin.network;

import com.obvilin.stamina.HemostasisManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the client once per press of the hemostasis key. It carries nothing: the server
 * re-checks every requirement in HemostasisManager.start for the sending player.
 */
public record StartHemostasisPacket() {
    public static void encode(StartHemostasisPacket packet, FriendlyByteBuf buffer) {
    }

    public static StartHemostasisPacket decode(FriendlyByteBuf buffer) {
        return new StartHemostasisPacket();
    }

    public static void handle(StartHemostasisPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                HemostasisManager.start(sender);
            }
        });
        context.setPacketHandled(true);
    }
}
