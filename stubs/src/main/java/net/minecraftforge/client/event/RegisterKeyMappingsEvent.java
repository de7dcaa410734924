// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Posted on the MOD bus on a client. The stand-in keeps the registered key mappings in the event
 * (host-only getKeyMappings) instead of adding them to the options.
 */
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public RegisterKeyMappingsEvent(Options options) {
    }

    public void register(KeyMapping key) {
        keyMappings.add(key);
    }

    /**
     * Host-only: the registered key mappings, in order.
     */
    public List<KeyMapping> getKeyMappings() {
        return Collections.unmodifiableList(keyMappings);
    }
}
