// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// Vanilla keeps this generator in net.minecraft.world.level.levelgen; here it sits beside RandomSource.

package net.minecraft.util;

/** The 48-bit linear congruential generator of java.util.Random, with vanilla's bit use. */
final class LegacyRandomSource implements RandomSource {
    private static final int MODULUS_BITS = 48;
    private static final long MODULUS_MASK = 281474976710655L;
    private static final long MULTIPLIER = 25214903917L;
    private static final long INCREMENT = 11L;
    private static final float FLOAT_MULTIPLIER = 5.9604645E-8F;
    private static final double DOUBLE_MULTIPLIER = (double) 1.110223E-16F;

    private long seed;

    LegacyRandomSource(long seed) {
        setSeed(seed);
    }

    @Override
    public void setSeed(long seed) {
        this.seed = (seed ^ MULTIPLIER) & MODULUS_MASK;
    }

    private int next(int bits) {
        // The seed is a plain long with no concurrency check; vanilla keeps it in an AtomicLong
        // and throws when two threads advance it at once.
        seed = seed * MULTIPLIER + INCREMENT & MODULUS_MASK;
        return (int) (seed >> MODULUS_BITS - bits);
    }

    @Override
    public int m_188503_(int bound) {
        if (bound <= 0) {
            throw new IllegalArgumentException("Bound must be positive");
        }
        if ((bound & bound - 1) == 0) {
            return (int) ((long) bound * (long) next(31) >> 31);
        }
        int bits;
        int value;
        do {
            bits = next(31);
            value = bits % bound;
        } while (bits - value + (bound - 1) < 0);
        return value;
    }

    @Override
    public float m_188501_() {
        return (float) next(24) * FLOAT_MULTIPLIER;
    }

    @Override
    public double m_188500_() {
        int high = next(26);
        int low = next(27);
        long combined = ((long) high << 27) + (long) low;
        return (double) combined * DOUBLE_MULTIPLIER;
    }
}
