/*
 * Applies a received size and stat variant to one living entity on the client. The entity is
 * looked up by id in the f_91073_ world, and nothing happens if that world, the entity, a living
 * type or its data capability is missing.
 */
package com.obvilin.network;

import com.obvilin.stamina.ObviLinCapabilities;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

// This class is only reachable through DistExecutor lambdas in client-only packet handling.
final class ClientVariantSyncHandler {
    private ClientVariantSyncHandler() {
    }

    static void handle(VariantSyncPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }
        Entity entity = minecraft.f_91073_.m_6815_(packet.entityId());
        // Ids that resolve to no entity, or to one that is not a LivingEntity, are ignored and the
        // packet is not retried.
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        ObviLinCapabilities.get(living).ifPresent(data -> {
            data.setVariant(
                    packet.sizeTierOrdinal(),
                    packet.sizeScale(),
                    packet.constitutionRoll(),
                    packet.strengthRoll(),
                    packet.agilityRoll()
            );
            // Runs only when the capability was present, and after setVariant, so it sees the new
            // size values.
            living.m_6210_();
        });
    }
}
