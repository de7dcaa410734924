// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, Capability<?>> providers = new HashMap<>();

    /**
     * One Capability per type name; safe to call from static initialisers, before registration.
     */
    public static <T> Capability<T> get(CapabilityToken<T> type) {
        return INSTANCE.get(type.getType(), false);
    }

    @SuppressWarnings("unchecked")
    <T> Capability<T> get(String realName, boolean registering) {
        synchronized (providers) {
            Capability<T> capability = (Capability<T>) providers.computeIfAbsent(realName, Capability::new);
            if (registering) {
                if (capability.isRegistered()) {
                    throw new IllegalArgumentException(
                            "Cannot register a capability implementation multiple times : " + realName);
                }
                capability.markRegistered();
            }
            return capability;
        }
    }
}
