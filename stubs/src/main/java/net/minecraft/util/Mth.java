// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** clamp: value below min gives min, above max gives max. */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** floor to int */
    public static int m_14107_(double value) {
        int truncated = (int) value;
        return value < (double) truncated ? truncated - 1 : truncated;
    }

    /** ceil to int */
    public static int m_14165_(double value) {
        int truncated = (int) value;
        return value > (double) truncated ? truncated + 1 : truncated;
    }
}
