// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted on the Forge bus when the server (re)loads its data; listeners add reload listeners.
 */
public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    /**
     * The resources argument is dropped in this stub; Forge keeps it for getServerResources().
     */
    public AddReloadListenerEvent(ReloadableServerResources serverResources) {
    }

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    public List<PreparableReloadListener> getListeners() {
        return List.copyOf(listeners);
    }
}
