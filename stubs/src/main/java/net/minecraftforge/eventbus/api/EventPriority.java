// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.eventbus.api;

/**
 * Listeners run from HIGHEST to LOWEST.
 */
public enum EventPriority {
    /**
     * Forge also has HIGH and LOW; this stub has only three priorities.
     */
    HIGHEST,
    NORMAL,
    LOWEST
}
