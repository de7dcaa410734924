// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.network.chat;

import java.util.List;

import com.mojang.brigadier.Message;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * A chat text: its contents, then its siblings, with a style. getString() (from Message) gives the
 * plain text of the contents and all siblings.
 */
public interface Component extends Message {
    /** getContents */
    ComponentContents m_214077_();

    /** getSiblings */
    List<Component> m_7360_();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.create(new LiteralContents(text));
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.create(new TranslatableContents(key, new Object[0]));
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, args));
    }
}
