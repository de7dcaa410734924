// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    /** instabuild: creative, items are not used up. */
    public boolean f_35937_;
}
