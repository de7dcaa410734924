// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

/** Input ids: a type (here keyboard key codes only) and a number (GLFW's). */
public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM("key.keyboard");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        public Key getOrCreate(int value) {
            // Names every code by number, as key.keyboard.65; the real class gives known keys
            // names such as key.keyboard.a.
            return map.computeIfAbsent(value, ignored -> new Key(defaultPrefix + "." + value, value));
        }
    }

    public static final class Key {
        private final String name;
        private final int value;

        private Key(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
