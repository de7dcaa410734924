// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.network.chat;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import net.minecraft.ChatFormatting;

/**
 * A component's style: a colour and the format flags. Vanilla keeps the colour as a TextColor; here
 * it is the ChatFormatting colour that was applied.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, false, false, false, false, false);

    @Nullable
    private final ChatFormatting color;
    /**
     * Vanilla keeps each flag as a nullable Boolean so that an unset flag inherits from the
     * parent, where here it is just false; there are also no click, hover, insertion or font
     * fields.
     */
    private final boolean bold;
    private final boolean italic;
    private final boolean underlined;
    private final boolean strikethrough;
    private final boolean obfuscated;

    private Style(@Nullable ChatFormatting color, boolean bold, boolean italic, boolean underlined,
                  boolean strikethrough, boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    @Nullable
    public ChatFormatting getColor() {
        return color;
    }

    /** As vanilla: a colour replaces the colour, a format sets its flag, RESET clears everything. */
    public Style applyFormat(ChatFormatting format) {
        ChatFormatting newColor = color;
        boolean newBold = bold;
        boolean newItalic = italic;
        boolean newUnderlined = underlined;
        boolean newStrikethrough = strikethrough;
        boolean newObfuscated = obfuscated;
        switch (format) {
            case OBFUSCATED -> newObfuscated = true;
            case BOLD -> newBold = true;
            case STRIKETHROUGH -> newStrikethrough = true;
            case UNDERLINE -> newUnderlined = true;
            case ITALIC -> newItalic = true;
            case RESET -> {
                return EMPTY;
            }
            default -> newColor = format;
        }
        return new Style(newColor, newBold, newItalic, newUnderlined, newStrikethrough, newObfuscated);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Style style
                && color == style.color && bold == style.bold && italic == style.italic
                && underlined == style.underlined && strikethrough == style.strikethrough
                && obfuscated == style.obfuscated;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
