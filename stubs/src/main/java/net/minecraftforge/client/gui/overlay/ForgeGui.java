// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.client.gui.overlay;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The in-game HUD. rightHeight is the height already taken on the right above the hotbar; Forge
 * resets it to 39 every frame and each status bar raises it.
 */
public class ForgeGui extends Gui {
    public int rightHeight = 39;

    public ForgeGui(Minecraft mc) {
        super(mc);
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    /** A survival or adventure player is in view (health, food and the like are drawn). */
    public boolean shouldDrawSurvivalElements() {
        Player player = minecraft.f_91074_;
        return player != null && !player.m_7500_() && !player.m_5833_();
    }

    /** One frame: each overlay in order gets RenderGuiOverlayEvent.Pre (canceled: skipped), is drawn, then .Post. */
    public void render(GuiGraphics guiGraphics, float partialTick) {
        Window window = minecraft.getWindow();
        // Only rightHeight is reset; Forge also resets leftHeight to 39 and wraps the overlay loop
        // in RenderGuiEvent.Pre and Post, which this stub never posts.
        rightHeight = 39;
        for (NamedGuiOverlay entry : GuiOverlayManager.getOverlays()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, guiGraphics, partialTick, entry))) {
                continue;
            }
            entry.overlay().render(this, guiGraphics, partialTick, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, guiGraphics, partialTick, entry));
        }
    }
}
