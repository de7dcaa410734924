// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound the client plays: its id and where it plays. */
public interface SoundInstance {
    /** getLocation: the sound id */
    ResourceLocation m_7904_();

    /** isRelative: positioned relative to the listener (not in the world) */
    boolean m_7796_();

    /** getX */
    double m_7772_();

    /** getY */
    double m_7780_();

    /** getZ */
    double m_7778_();
}
