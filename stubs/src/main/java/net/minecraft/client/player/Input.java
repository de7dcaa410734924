// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.player;

/** The local player's movement input; only the flag the mod uses. */
public class Input {
    /** jumping: the jump key is held */
    public boolean f_108572_;
}
