// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.sounds;

/**
 * Only two of vanilla's sources.
 */
public enum SoundSource {
    BLOCKS,
    PLAYERS
}
