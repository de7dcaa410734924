// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// Needed as a parameter type of Forge's overlay events; the stand-in has no real window.

package com.mojang.blaze3d.platform;

/** The game window; here only its GUI-scaled size. */
public final class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    /**
     * Fixed sizes; the real Window's sizes change with resizing and GUI scale.
     */
    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
