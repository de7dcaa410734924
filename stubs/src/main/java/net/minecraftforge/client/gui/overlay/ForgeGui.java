// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

/**
 * The in-game HUD. leftHeight and rightHeight are the heights already taken on each side above
 * the hotbar; Forge resets both to 39 every frame and each status bar raises them.
 */
public class ForgeGui extends Gui {
    public int leftHeight = 39;
    public int rightHeight = 39;

    public ForgeGui(Minecraft mc) {
        super(mc);
    }
}
