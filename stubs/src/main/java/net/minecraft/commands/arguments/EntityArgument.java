// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.world.entity.Entity;

/** A single-entity argument: @s, a player name, an entity UUID, or @e[...] limited to one. */
public class EntityArgument implements ArgumentType<EntitySelector> {
    /**
     * A fixed English message here; vanilla's is a translatable component.
     */
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = new SimpleCommandExceptionType(
            new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));

    protected EntityArgument() {
    }

    /** entity(): exactly one entity */
    public static EntityArgument m_91449_() {
        return new EntityArgument();
    }

    /** getEntity: the one entity the parsed argument names, seen from the context's source */
    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector = EntitySelector.parse(reader);
        if (selector.getMaxResults() > 1) {
            // Vanilla moves the cursor to 0 before throwing; here it goes back to where this
            // argument began.
            reader.setCursor(start);
            throw ERROR_NOT_SINGLE_ENTITY.createWithContext(reader);
        }
        return selector;
    }
}
