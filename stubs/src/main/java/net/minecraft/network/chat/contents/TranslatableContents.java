// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.network.chat.ComponentContents;

/** A translation key with its arguments. No language is loaded here, so the key is its own text. */
public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    /**
     * Vanilla's constructor also takes a fallback text for a missing translation; this stub has
     * none.
     */
    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /** getKey */
    public String m_237508_() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof TranslatableContents contents
                && key.equals(contents.key) && Arrays.equals(args, contents.args);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(key) + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
