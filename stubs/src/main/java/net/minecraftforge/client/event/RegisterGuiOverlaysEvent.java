// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.client.event;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Posted on the MOD bus on a client; overlays are registered under the active mod's namespace,
 * ordered against an overlay that is already registered.
 */
public class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, IGuiOverlay> overlays;
    private final List<ResourceLocation> orderedOverlays;

    public RegisterGuiOverlaysEvent(Map<ResourceLocation, IGuiOverlay> overlays, List<ResourceLocation> orderedOverlays) {
        this.overlays = overlays;
        this.orderedOverlays = orderedOverlays;
    }

    /**
     * @throws IllegalStateException if other is not a registered overlay
     * @throws IllegalArgumentException if the id is already registered
     */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id);
        if (overlays.containsKey(key)) {
            throw new IllegalArgumentException("Overlay already registered: " + key);
        }
        int otherIndex = orderedOverlays.indexOf(other);
        if (otherIndex < 0) {
            throw new IllegalStateException(
                    "Attempted to order against an unregistered overlay. Only order to vanilla overlays or your own.");
        }
        overlays.put(key, overlay);
        orderedOverlays.add(otherIndex + 1, key);
    }
}
