// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

/** The server's command tree; as in Forge, building it posts RegisterCommandsEvent. */
public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // No vanilla commands are registered before the event, so the tree holds only what
        // listeners add.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /**
     * Runs a command line ("/" optional) for the source, as vanilla: a syntax error is sent to the
     * source as a failure (its message, then the input up to the error), any other exception as
     * "command.failed"; both give 0.
     */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            // Unlike Forge, no CommandEvent is posted first, so listeners cannot cancel or change
            // the command.
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException exception) {
            source.m_81352_(Component.m_237113_(exception.getRawMessage().getString()));
            if (exception.getContext() != null) {
                source.m_81352_(Component.m_237113_(exception.getContext()));
            }
        } catch (Exception exception) {
            LOGGER.error("Command exception: /{}", line, exception);
            source.m_81352_(Component.m_237115_("command.failed"));
        }
        return 0;
    }
    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
}
