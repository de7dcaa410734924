// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// The superclass of Forge's ForgeGui.

package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The in-game HUD. */
public class Gui {
    protected final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
}
