// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.core;

/** A reference to a value (vanilla also has registry-bound holders; only direct ones exist here). */
public interface Holder<T> {
    /** value */
    T m_203334_();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    /**
     * Without vanilla's record equals, holders of one value compare unequal.
     */
    final class Direct<T> implements Holder<T> {
        private final T value;

        public Direct(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public String toString() {
            return "Direct{" + value + "}";
        }
    }
}
