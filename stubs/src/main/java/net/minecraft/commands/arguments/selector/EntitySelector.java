// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import org.jetbrains.annotations.Nullable;

import net.minecraft.ResourceLocationException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A parsed entity selector: @s (the source's entity), @e with the options type=[!]&lt;id or #tag&gt;
 * and limit=&lt;n&gt; (entities in the level's order), a player name (any case), or an entity UUID.
 * Names, UUIDs and @e are looked up in the source's level.
 */
public class EntitySelector {
    /**
     * All messages here are fixed English text; vanilla's selector errors are translatable
     * components.
     */
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND =
            new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    private static final SimpleCommandExceptionType INVALID_NAME_OR_UUID =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    private static final SimpleCommandExceptionType MISSING_SELECTOR_TYPE =
            new SimpleCommandExceptionType(new LiteralMessage("Missing selector type"));
    private static final SimpleCommandExceptionType EXPECTED_END_OF_OPTIONS =
            new SimpleCommandExceptionType(new LiteralMessage("Expected end of options"));
    private static final SimpleCommandExceptionType LIMIT_TOO_SMALL =
            new SimpleCommandExceptionType(new LiteralMessage("Limit must be at least 1"));
    private static final SimpleCommandExceptionType INVALID_ID =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

    private enum Kind {
        SELF,
        ALL,
        PLAYER_NAME,
        UUID
    }

    private final Kind kind;
    private int maxResults;
    @Nullable
    private String playerName;
    @Nullable
    private UUID uuid;
    @Nullable
    private ResourceLocation type;
    private boolean typeIsTag;
    private boolean typeInverted;

    private EntitySelector(Kind kind, int maxResults) {
        this.kind = kind;
        this.maxResults = maxResults;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) {
                throw MISSING_SELECTOR_TYPE.createWithContext(reader);
            }
            int start = reader.getCursor();
            char selectorType = reader.read();
            EntitySelector selector;
            // Only @s and @e are known; vanilla's @p, @a and @r fail here with the unknown-type
            // error.
            if (selectorType == 's') {
                selector = new EntitySelector(Kind.SELF, 1);
            } else if (selectorType == 'e') {
                selector = new EntitySelector(Kind.ALL, Integer.MAX_VALUE);
            } else {
                reader.setCursor(start);
                throw error(reader, "Unknown selector type '@" + selectorType + "'");
            }
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                selector.parseOptions(reader);
            }
            return selector;
        }
        int start = reader.getCursor();
        String text = reader.readString();
        try {
            EntitySelector selector = new EntitySelector(Kind.UUID, 1);
            selector.uuid = UUID.fromString(text);
            return selector;
        } catch (IllegalArgumentException exception) {
            if (text.isEmpty() || text.length() > 16) {
                reader.setCursor(start);
                throw INVALID_NAME_OR_UUID.createWithContext(reader);
            }
            EntitySelector selector = new EntitySelector(Kind.PLAYER_NAME, 1);
            selector.playerName = text;
            return selector;
        }
    }

    private void parseOptions(StringReader reader) throws CommandSyntaxException {
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            reader.skipWhitespace();
            int start = reader.getCursor();
            String option = reader.readString();
            reader.skipWhitespace();
            if (!reader.canRead() || reader.peek() != '=') {
                reader.setCursor(start);
                throw error(reader, "Expected value for option '" + option + "'");
            }
            reader.skip();
            reader.skipWhitespace();
            if (option.equals("type")) {
                parseType(reader);
            } else if (option.equals("limit")) {
                int limitStart = reader.getCursor();
                int limit = reader.readInt();
                if (limit < 1) {
                    reader.setCursor(limitStart);
                    throw LIMIT_TOO_SMALL.createWithContext(reader);
                }
                // Unlike vanilla, limit is also accepted after @s, where any value above 1 makes
                // EntityArgument reject the selector.
                this.maxResults = limit;
            } else {
                // Vanilla's other options, such as name, distance, tag or sort, are refused here
                // as unknown.
                reader.setCursor(start);
                throw error(reader, "Unknown option '" + option + "'");
            }
            reader.skipWhitespace();
            if (reader.canRead()) {
                if (reader.peek() == ',') {
                    reader.skip();
                    continue;
                }
                if (reader.peek() != ']') {
                    throw EXPECTED_END_OF_OPTIONS.createWithContext(reader);
                }
            }
        }
        if (!reader.canRead()) {
            throw EXPECTED_END_OF_OPTIONS.createWithContext(reader);
        }
        reader.skip();
    }

    private void parseType(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '!') {
            reader.skip();
            reader.skipWhitespace();
            this.typeInverted = true;
        }
        if (reader.canRead() && reader.peek() == '#') {
            reader.skip();
            this.typeIsTag = true;
        }
        int start = reader.getCursor();
        ResourceLocation id = readResourceLocation(reader);
        if (!typeIsTag && !ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
            reader.setCursor(start);
            throw error(reader, "Invalid or unknown entity type '" + id + "'");
        }
        this.type = id;
    }

    private static ResourceLocation readResourceLocation(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowedInResourceLocation(reader.peek())) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        try {
            return new ResourceLocation(text);
        } catch (ResourceLocationException exception) {
            reader.setCursor(start);
            throw INVALID_ID.createWithContext(reader);
        }
    }

    private static boolean isAllowedInResourceLocation(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }

    private static CommandSyntaxException error(StringReader reader, String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text)).createWithContext(reader);
    }

    public int getMaxResults() {
        return maxResults;
    }

    /** The one entity selected; throws when there is none or more than one. */
    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<Entity> entities = findEntities(source);
        if (entities.isEmpty()) {
            throw NO_ENTITIES_FOUND.create();
        }
        if (entities.size() > 1) {
            throw EntityArgument.ERROR_NOT_SINGLE_ENTITY.create();
        }
        return entities.get(0);
    }

    public List<Entity> findEntities(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        List<Entity> found = new ArrayList<>();
        switch (kind) {
            case SELF -> {
                Entity self = source.getEntity();
                if (self != null && matchesType(self)) {
                    found.add(self);
                }
            }
            case PLAYER_NAME -> {
                if (level != null) {
                    // Only the source's level is searched; the game looks the name up in the
                    // server's player list, across all levels.
                    for (Player player : level.m_6907_()) {
                        if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
                            found.add(player);
                            break;
                        }
                    }
                }
            }
            case UUID -> {
                // Looked up in the source's level only, where the game tries every server level.
                Entity entity = level == null ? null : level.getEntity(uuid);
                if (entity != null) {
                    found.add(entity);
                }
            }
            case ALL -> {
                if (level != null) {
                    // Only the source's level is searched and dead entities are not skipped, where
                    // vanilla's @e checks isAlive and spans all levels.
                    for (Entity entity : level.getEntities()) {
                        if (found.size() >= maxResults) {
                            break;
                        }
                        if (matchesType(entity)) {
                            found.add(entity);
                        }
                    }
                }
            }
        }
        return found;
    }

    private boolean matchesType(Entity entity) {
        if (type == null) {
            return true;
        }
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        boolean matches = typeIsTag
                ? TagLoader.contains(TagKey.m_203882_(Registries.f_256939_, type), typeId)
                : type.equals(typeId);
        return matches != typeInverted;
    }
}
