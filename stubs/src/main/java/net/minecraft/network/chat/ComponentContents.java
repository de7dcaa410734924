// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.network.chat;

/** What a component shows before its siblings: literal text or a translation key with arguments. */
public interface ComponentContents {
}
