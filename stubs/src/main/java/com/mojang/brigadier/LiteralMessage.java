// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
