/*
 * Copies a stamina snapshot received from the server into the client HUD state, or does nothing
 * when the client's f_91074_ field is null.
 */
package com.obvilin.network;

import com.obvilin.client.ClientStaminaHudState;

import net.minecraft.client.Minecraft;

// This class is only reachable through DistExecutor lambdas in client-only packet handling.
final class ClientStaminaSyncHandler {
    private ClientStaminaSyncHandler() {
    }

    static void handle(StaminaSyncPacket packet) {
        // While f_91074_ is null the update is dropped, not buffered, so the HUD keeps its
        // previous values until the next sync arrives.
        if (Minecraft.m_91087_().f_91074_ == null) {
            return;
        }
        ClientStaminaHudState.update(
                packet.stamina(),
                packet.maxStamina(),
                packet.baseMaxStamina(),
                packet.broken(),
                packet.recoveryDelayTicks()
        );
    }
}
