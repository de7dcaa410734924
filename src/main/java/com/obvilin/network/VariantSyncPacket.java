/*
 * Carries one entity's size variant to clients: the entity's id, the ordinal of its size tier, its
 * scale, and three rolls. The two ints are written with m_130130_ and read back with m_130242_.
 * The four doubles use writeDouble and readDouble in field order. ModLoadingTest round-trips one
 * instance and checks that no bytes are left over. handle applies the values on the client through
 * ClientVariantSyncHandler.
 */
package com.obvilin.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record VariantSyncPacket(
        int entityId,
        int sizeTierOrdinal,
        double sizeScale,
        double constitutionRoll,
        double strengthRoll,
        double agilityRoll
) {
    /**
     * Write order must match decode exactly, because the buffer carries no field names.
     */
    public static void encode(VariantSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
        buffer.m_130130_(packet.sizeTierOrdinal);
        buffer.writeDouble(packet.sizeScale);
        buffer.writeDouble(packet.constitutionRoll);
        buffer.writeDouble(packet.strengthRoll);
        buffer.writeDouble(packet.agilityRoll);
    }

    /**
     * The constructor arguments are read in record-component order, which is the same order encode
     * writes them.
     */
    public static VariantSyncPacket decode(FriendlyByteBuf buffer) {
        return new VariantSyncPacket(
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble()
        );
    }

    public static void handle(VariantSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Same client-only dispatch as the stamina sync, so a dedicated server never loads the
        // handler.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientVariantSyncHandler.handle(packet)
        ));
        // The packet is marked handled here, outside the queued task, just as
        // StartHemostasisPacket does.
        context.setPacketHandled(true);
    }
}
