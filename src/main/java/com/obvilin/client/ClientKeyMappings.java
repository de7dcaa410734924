/*
 * Holds the hemostasis key mapping as a shared constant, with default code 72; ClientModBusEvents
 * registers it with the client.
 */
package com.obvilin.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class ClientKeyMappings {
    public static final KeyMapping HEMOSTASIS = new KeyMapping(
        "key.iron_and_blood.hemostasis",
        InputConstants.Type.KEYSYM,
        72,
        "key.categories.iron_and_blood"
    );

    private ClientKeyMappings() {
    }
}
