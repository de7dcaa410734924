package com.obvilin.network;

import com.obvilin.client.ClientAttackSoundController;

// This class is only reachable through DistExecutor lambdas in client-only packet handling.
final class ClientAttackSoundHandler {
    private ClientAttackSoundHandler() {
    }

    static void handle(StopAttackSoundPacket packet) {
        // Only the attacker id and contact game time reach the client; matching them to a playing
        // sound is left to the controller.
        ClientAttackSoundController.stopForContact(packet.attackerEntityId(), packet.contactGameTime());
    }
}
