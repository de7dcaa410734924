/*
 * Tells a client to stop an attack sound tied to an attacker entity id and a contact game time.
 * Both fields are written and read in the same order, and handling defers to
 * ClientAttackSoundHandler on the main thread, client dist only.
 */
package com.obvilin.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record StopAttackSoundPacket(int attackerEntityId, long contactGameTime) {
    public static void encode(StopAttackSoundPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.attackerEntityId());
        buffer.m_130103_(packet.contactGameTime());
    }

    public static StopAttackSoundPacket decode(FriendlyByteBuf buffer) {
        // Reads the id first and the time second, matching encode; swapping either side would
        // misread the stream.
        return new StopAttackSoundPacket(buffer.m_130242_(), buffer.m_130258_());
    }

    public static void handle(StopAttackSoundPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientAttackSoundHandler.handle(packet)
        ));
        context.setPacketHandled(true);
    }
}
