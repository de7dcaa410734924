// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Who runs a command, and where: the server console (no entity) or an entity, usually a player.
 * Every line sent back to the source is kept, in order, in successes() or failures().
 */
public class CommandSourceStack {
    @Nullable
    private final Entity entity;
    @Nullable
    private final ServerLevel level;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    /** The server console, in the given level. */
    public CommandSourceStack(ServerLevel level) {
        // Vanilla's source also holds position, rotation, permission level, name and server; here
        // only the level.
        this.entity = null;
        this.level = level;
    }

    /** The entity (a ServerPlayer for a player), in its own level. */
    public CommandSourceStack(Entity entity) {
        this.entity = entity;
        this.level = entity.m_9236_() instanceof ServerLevel serverLevel ? serverLevel : null;
    }

    /** getPlayer: the source's entity if it is a ServerPlayer, else null */
    @Nullable
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        // Vanilla shows this to the source in red unless silent; here it is only recorded.
        failures.add(message);
    }

    /** sendSuccess: the supplier is asked once, the line is kept; allowLogging is not used here. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        successes.add(message.get());
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    @Nullable
    public ServerLevel getLevel() {
        return level;
    }

    public List<Component> successes() {
        return successes;
    }

    public List<Component> failures() {
        return failures;
    }
}
