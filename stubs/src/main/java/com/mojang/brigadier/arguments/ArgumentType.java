// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// Brigadier library type, reduced to what the mod and the host use.

package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier's ArgumentType, only parse is declared, with no listSuggestions or getExamples.
 */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
