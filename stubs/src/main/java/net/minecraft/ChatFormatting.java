// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft;

/** The vanilla chat colours and formats, with their format codes. */
public enum ChatFormatting {
    /**
     * Only a subset of vanilla's values, so ordinal() differs from vanilla; for example,
     * DARK_GREEN is 0 here.
     */
    DARK_GREEN('2'),
    GOLD('6'),
    GRAY('7'),
    BLUE('9'),
    RED('c'),
    OBFUSCATED('k'),
    BOLD('l'),
    STRIKETHROUGH('m'),
    UNDERLINE('n'),
    ITALIC('o'),
    RESET('r');

    public static final char PREFIX_CODE = '\u00a7';

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + PREFIX_CODE + code;
    }
}
