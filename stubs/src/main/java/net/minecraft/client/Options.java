// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client;

/** The client's game options; only the ones the mod reads. */
public class Options {
    /** hideGui: F1 hides the HUD */
    public boolean f_92062_;
}
