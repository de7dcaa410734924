/*
 * Creates the mod's single Forge SimpleChannel and registers each packet type on it with its
 * encoder, decoder and handler. register() must run before any packet is sent, because messages
 * are matched by discriminator ids handed out in call order.
 */
package com.obvilin.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ObviLinNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Each side accepts the remote only if its protocol string equals PROTOCOL_VERSION exactly, so
     * changing that string makes peers with a different value incompatible.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("iron_and_blood", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private ObviLinNetwork() {
    }

    public static void register() {
        // Ids follow registration order, 0 to 3. Reordering these calls changes the ids, so both
        // sides must register in the same order.
        int id = 0;
        CHANNEL.registerMessage(
                id++,
                VariantSyncPacket.class,
                VariantSyncPacket::encode,
                VariantSyncPacket::decode,
                VariantSyncPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                StaminaSyncPacket.class,
                StaminaSyncPacket::encode,
                StaminaSyncPacket::decode,
                StaminaSyncPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                StartHemostasisPacket.class,
                StartHemostasisPacket::encode,
                StartHemostasisPacket::decode,
                StartHemostasisPacket::handle
        );
        // The last registration uses id without incrementing; a message added after it needs this
        // changed to id++ or it would reuse the next id.
        CHANNEL.registerMessage(
                id,
                StopAttackSoundPacket.class,
                StopAttackSoundPacket::encode,
                StopAttackSoundPacket::decode,
                StopAttackSoundPacket::handle
        );
    }
}
