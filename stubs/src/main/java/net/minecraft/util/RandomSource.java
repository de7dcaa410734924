// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.util;

import java.util.concurrent.ThreadLocalRandom;

/** A random number source; create(seed) gives vanilla's legacy (java.util.Random-style) generator. */
public interface RandomSource {
    static RandomSource create() {
        // The seed comes from ThreadLocalRandom here; vanilla draws it from a uniquifier mixed
        // with System.nanoTime.
        return create(ThreadLocalRandom.current().nextLong());
    }

    static RandomSource create(long seed) {
        return new LegacyRandomSource(seed);
    }

    void setSeed(long seed);

    /** nextInt(bound): uniform in [0, bound), bound must be positive */
    int m_188503_(int bound);

    /** nextFloat: uniform in [0, 1) */
    float m_188501_();

    /** nextDouble: uniform in [0, 1) */
    double m_188500_();
}
