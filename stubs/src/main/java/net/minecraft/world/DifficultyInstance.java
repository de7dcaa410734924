// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// The local difficulty vanilla hands to a mob's spawn set-up; nothing in the stand-in reads it.

package net.minecraft.world;

public class DifficultyInstance {
}
