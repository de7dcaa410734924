/*
 * Carries a player's stamina state from server to client. encode and decode write and read the
 * five fields in one fixed order, and handle queues the HUD update onto the main thread, running
 * it on the client dist only.
 */
package com.obvilin.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record StaminaSyncPacket(
        double stamina,
        double maxStamina,
        double baseMaxStamina,
        boolean broken,
        int recoveryDelayTicks
) {
    public static void encode(StaminaSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.writeDouble(packet.stamina);
        buffer.writeDouble(packet.maxStamina);
        buffer.writeDouble(packet.baseMaxStamina);
        buffer.writeBoolean(packet.broken);
        // decode reads this value back with m_130242_ in the same position, so any field change
        // must edit both methods in step.
        buffer.m_130130_(packet.recoveryDelayTicks);
    }

    public static StaminaSyncPacket decode(FriendlyByteBuf buffer) {
        return new StaminaSyncPacket(
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readBoolean(),
                buffer.m_130242_()
        );
    }

    public static void handle(StaminaSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued instead of run on the network thread, and DistExecutor keeps
        // ClientStaminaSyncHandler from being loaded on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientStaminaSyncHandler.handle(packet)
        ));
        // Marked handled even on a server, where the queued task does nothing.
        context.setPacketHandled(true);
    }
}
