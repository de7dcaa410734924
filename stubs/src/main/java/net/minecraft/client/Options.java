// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** The client's game options; the ones the mod reads and the movement keys the client reads. */
public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYSYM, 32, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYSYM, 341, "key.categories.movement");
    /** hideGui: F1 hides the HUD */
    public boolean f_92062_;
}
