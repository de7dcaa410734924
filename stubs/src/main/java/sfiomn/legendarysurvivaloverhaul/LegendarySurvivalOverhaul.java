// Stand-in of Legendary Survival Overhaul for the iron_and_blood mod's bridge, not the real mod.

package sfiomn.legendarysurvivaloverhaul;

import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Loaded by the stand-in loader when told "legendarysurvivaloverhaul" is present. */
@Mod("legendarysurvivaloverhaul")
public class LegendarySurvivalOverhaul {
    public LegendarySurvivalOverhaul() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false,
                RegisterGuiOverlaysEvent.class, LegendarySurvivalOverhaul::registerOverlays);
    }

    private static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // The thirst row sits above the food row and takes one row of the right-hand stack.
        event.registerAbove(VanillaGuiOverlay.FOOD_LEVEL.id(), "thirst",
                (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> gui.rightHeight += 10);
    }
}
