// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// Brigadier library type, reduced to what the mod and the host use.

package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/**
 * A command that could not be parsed or run. The simplest way to make one:
 * {@code new SimpleCommandExceptionType(new LiteralMessage("text")).create()}.
 */
public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    /**
     * Unlike Brigadier, the type is not kept, and there is no getType(), getInput() or
     * getCursor().
     */
    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, followed by " at position N: ...input<--[HERE]" when the input is known. */
    @Override
    public String getMessage() {
        String text = message.getString();
        String context = getContext();
        return context == null ? text : text + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() {
        return message;
    }

    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int position = Math.min(input.length(), cursor);
        if (position > CONTEXT_AMOUNT) {
            builder.append("...");
        }
        builder.append(input, Math.max(0, position - CONTEXT_AMOUNT), position);
        builder.append("<--[HERE]");
        return builder.toString();
    }
}
