/*
 * Picks a size tier by weighted random choice over five config weights, gives the configured base,
 * minimum and maximum scale for each tier, and rolls a scale between a tier's bounds.
 */
package com.obvilin.entity;

import com.obvilin.config.ObviLinConfig;

import net.minecraft.util.RandomSource;

public enum SizeTier {
    LITTLE,
    SMALL,
    NORMAL,
    LARGE,
    HUGE;

    public static SizeTier roll(RandomSource random) {
        // Negative weights are clamped to 0, which removes that tier from the draw.
        double little = Math.max(0.0D, ObviLinConfig.LITTLE_WEIGHT.get());
        double small = Math.max(0.0D, ObviLinConfig.SMALL_WEIGHT.get());
        double normal = Math.max(0.0D, ObviLinConfig.NORMAL_WEIGHT.get());
        double large = Math.max(0.0D, ObviLinConfig.LARGE_WEIGHT.get());
        double huge = Math.max(0.0D, ObviLinConfig.HUGE_WEIGHT.get());
        double total = little + small + normal + large + huge;
        // If every weight is 0, no draw is made and NORMAL is returned.
        if (total <= 0.0D) {
            return NORMAL;
        }

        // Walks the cumulative weights. With weights 1, 2, 4, 2, 1 and a value of 3.5: 3.5 is not
        // below 1 and becomes 2.5, which is not below 2 and becomes 0.5, which is below 4, so
        // NORMAL. HUGE takes whatever is left.
        double value = random.m_188500_() * total;
        if (value < little) return LITTLE;
        value -= little;
        if (value < small) return SMALL;
        value -= small;
        if (value < normal) return NORMAL;
        value -= normal;
        if (value < large) return LARGE;
        return HUGE;
    }

    public double baseScale() {
        return switch (this) {
            case LITTLE -> ObviLinConfig.LITTLE_SCALE.get();
            case SMALL -> ObviLinConfig.SMALL_SCALE.get();
            case NORMAL -> ObviLinConfig.NORMAL_SCALE.get();
            case LARGE -> ObviLinConfig.LARGE_SCALE.get();
            case HUGE -> ObviLinConfig.HUGE_SCALE.get();
        };
    }

    public double minScale() {
        return switch (this) {
            case LITTLE -> ObviLinConfig.LITTLE_MIN_SCALE.get();
            case SMALL -> ObviLinConfig.SMALL_MIN_SCALE.get();
            case NORMAL -> ObviLinConfig.NORMAL_MIN_SCALE.get();
            case LARGE -> ObviLinConfig.LARGE_MIN_SCALE.get();
            case HUGE -> ObviLinConfig.HUGE_MIN_SCALE.get();
        };
    }

    public double maxScale() {
        return switch (this) {
            case LITTLE -> ObviLinConfig.LITTLE_MAX_SCALE.get();
            case SMALL -> ObviLinConfig.SMALL_MAX_SCALE.get();
            case NORMAL -> ObviLinConfig.NORMAL_MAX_SCALE.get();
            case LARGE -> ObviLinConfig.LARGE_MAX_SCALE.get();
            case HUGE -> ObviLinConfig.HUGE_MAX_SCALE.get();
        };
    }

    public double rollScale(RandomSource random) {
        // The minimum is floored at 0.25, and a max below it is raised to it. Configured 0.1 to
        // 0.2 becomes 0.25 to 0.25, so every roll returns 0.25. baseScale plays no part here.
        double min = Math.max(0.25D, minScale());
        double max = Math.max(min, maxScale());
        return min + (random.m_188500_() * (max - min));
    }
}
