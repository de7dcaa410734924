// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// Brigadier library type, reduced to what the mod and the host use.

package com.mojang.brigadier.builder;

import java.util.Collection;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/** Builds a command node; then() and executes() return the builder's own type for chaining. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final RootCommandNode<S> arguments = new RootCommandNode<>();
    private Command<S> command;

    protected abstract T getThis();

    /**
     * Unlike Brigadier, then() never throws, because there is no redirect to clash with; there are
     * also no requires(), redirect() or fork() to set.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.addChild(argument.build());
        return getThis();
    }

    public Collection<CommandNode<S>> getArguments() {
        return arguments.getChildren();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() {
        return command;
    }

    public abstract CommandNode<S> build();
}
