/*
 * Draws a row of ten stamina icons at the right of the hotbar from the values in
 * ClientStaminaHudState. render does nothing when the HUD is turned off, there is no player, one
 * of three player or option flags is set, or no sync arrived in the last three seconds. It turns
 * stamina into a count of filled half-icons and picks a full, half, empty or exhausted texture for
 * each icon. Once a texture draw throws, a static flag sends this frame and every later one to
 * renderFallback, which draws plain rectangles.
 */
package com.obvilin.client;

import com.obvilin.config.ObviLinConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class ClientStaminaHudOverlay {
    private static final ResourceLocation FULL = new ResourceLocation("iron_and_blood", "textures/gui/iab_stamina_full.png");
    private static final ResourceLocation HALF = new ResourceLocation("iron_and_blood", "textures/gui/iab_stamina_half.png");
    private static final ResourceLocation EMPTY = new ResourceLocation("iron_and_blood", "textures/gui/iab_stamina_empty.png");
    private static final ResourceLocation EXHAUSTED = new ResourceLocation("iron_and_blood", "textures/gui/iab_stamina_exhausted.png");
    private static final int ICON_SIZE = 9;
    private static final int ICON_SPACING = 8;
    private static final int ICONS = 10;
    /**
     * Set by the first failed texture draw and never cleared here, so the rectangle fallback stays
     * for as long as the class is loaded.
     */
    private static boolean textureRenderFailed;

    private ClientStaminaHudOverlay() {
    }

    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (!ObviLinConfig.STAMINA_HUD_ENABLED.get()
                || player == null
                || minecraft.f_91066_.f_92062_
                || player.m_7500_()
                || player.m_5833_()) {
            return;
        }
        if (!ClientStaminaHudState.hasRecentSync()) {
            return;
        }

        double max = Math.max(1, ClientStaminaHudState.maxStamina());
        double stamina = Math.max(0, Math.min(max, ClientStaminaHudState.stamina()));
        // Counts half-icons out of 20, rounded up so any stamina above zero lights at least half
        // an icon. Example: 35 of 100 gives 7.0, so 7 half-icons: icons 0 to 2 full, icon 3 half,
        // the rest empty.
        int filledHalfIcons = (int) Math.ceil(stamina / max * ICONS * 2.0);
        boolean exhausted = stamina <= 0.0 && ClientStaminaHudState.recoveryDelayTicks() > 0;
        int right = screenWidth / 2 + 91 + ObviLinConfig.STAMINA_HUD_X_OFFSET.get();
        int y = screenHeight - gui.rightHeight + ObviLinConfig.STAMINA_HUD_Y_OFFSET.get();
        // Reserves a 10-pixel row in Forge's right-side stack so overlays drawn later sit above
        // this one; it happens before either drawing path runs.
        gui.rightHeight += 10;

        if (textureRenderFailed) {
            renderFallback(graphics, right, y, filledHalfIcons);
            return;
        }

        for (int i = 0; i < ICONS; i++) {
            // Icon 0 is the rightmost; icons are 9 pixels wide but step 8, so neighbours overlap
            // by one pixel.
            int x = right - i * ICON_SPACING - ICON_SIZE;
            int iconHalfThreshold = i * 2;
            ResourceLocation texture = filledHalfIcons >= iconHalfThreshold + 2 ? FULL
                    : filledHalfIcons == iconHalfThreshold + 1 ? HALF
                    : exhausted ? EXHAUSTED : EMPTY;
            try {
                graphics.m_280163_(texture, x, y, 0.0f, 0.0f, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            } catch (RuntimeException exception) {
                textureRenderFailed = true;
                renderFallback(graphics, right, y, filledHalfIcons);
                return;
            }
        }
    }

    private static void renderFallback(GuiGraphics graphics, int right, int y, int filledHalfIcons) {
        for (int i = 0; i < ICONS; i++) {
            int x = right - i * ICON_SPACING - ICON_SIZE;
            int iconHalfThreshold = i * 2;
            graphics.m_280509_(x, y, x + ICON_SIZE, y + ICON_SIZE, 0xFF1F1F1F);
            graphics.m_280509_(x + 1, y + 1, x + ICON_SIZE - 1, y + ICON_SIZE - 1, 0xFF3A3A3A);
            if (filledHalfIcons >= iconHalfThreshold + 1) {
                // 7 fills the whole inner area inside the 1-pixel border; 3 fills about half of
                // it.
                int fillWidth = filledHalfIcons >= iconHalfThreshold + 2 ? 7 : 3;
                graphics.m_280509_(x + 1, y + 1, x + 1 + fillWidth, y + ICON_SIZE - 1, 0xFFE3E66A);
            }
        }
    }
}
