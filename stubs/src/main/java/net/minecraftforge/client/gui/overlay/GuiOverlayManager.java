// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * The HUD overlays in drawing order: the vanilla ones plus those mods register.
 */
public final class GuiOverlayManager {
    private static List<NamedGuiOverlay> overlays = List.of();

    private GuiOverlayManager() {
    }

    public static List<NamedGuiOverlay> getOverlays() {
        return overlays;
    }

    /**
     * Host-only (the loader calls it on a client): posts RegisterGuiOverlaysEvent to the mods,
     * with the vanilla overlays already in place, and keeps the resulting order.
     */
    public static void init() {
        Map<ResourceLocation, IGuiOverlay> registered = new HashMap<>();
        List<ResourceLocation> ordered = new ArrayList<>();
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) {
            registered.put(vanilla.id(), vanilla.overlay);
            ordered.add(vanilla.id());
        }
        ModLoader.get().postEvent(new RegisterGuiOverlaysEvent(registered, ordered));
        List<NamedGuiOverlay> result = new ArrayList<>();
        for (ResourceLocation id : ordered) {
            result.add(new NamedGuiOverlay(id, registered.get(id)));
        }
        overlays = List.copyOf(result);
    }
}
