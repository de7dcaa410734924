/*
 * Loads per-entity stat overrides from the "entity_stats" JSON resources on each reload and
 * answers per-stat queries for a living entity. The reload clears two static tables, then reads
 * files in sorted id order. Each entry builds one EntityStats and registers it under every listed
 * entity id (a map) and every listed tag (an ordered list). resolve checks the direct map first
 * and then the tags in load order, and every stat accessor goes through it. Each accessor
 * therefore sees one whole EntityStats record, never a merge of several records.
 */
package com.obvilin.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvilin.ObviLinMod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityStatOverrideLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    /**
     * A later put for the same key replaces the earlier stats, so with sorted loading the last
     * file to name an entity wins.
     */
    private static final Map<EntityType<?>, EntityStats> ENTITY_OVERRIDES = new HashMap<>();
    /**
     * Kept in load order, and resolve returns the first matching tag, so here the earliest file
     * wins, unlike the direct map.
     */
    private static final List<TagOverride> TAG_OVERRIDES = new ArrayList<>();

    public EntityStatOverrideLoader() {
        super(GSON, "entity_stats");
    }

    /**
     * Returns one record and never merges records. If a mob has a direct override setting only
     * defense and a tag override setting max_health, resolve returns the direct record and
     * maxHealth reports empty.
     */
    public static Optional<EntityStats> resolve(LivingEntity entity) {
        EntityStats direct = ENTITY_OVERRIDES.get(entity.m_6095_());
        if (direct != null) return Optional.of(direct);

        for (TagOverride override : TAG_OVERRIDES) {
            if (entity.m_6095_().m_204039_(override.tag())) return Optional.of(override.stats());
        }
        return Optional.empty();
    }

    public static OptionalDouble defenseOverride(LivingEntity entity) {
        // Empty when no override applies or when the chosen record has no defense value, since an
        // omitted JSON key is stored as null.
        return resolve(entity).map(EntityStats::defense).filter(value -> value != null).map(OptionalDouble::of).orElse(OptionalDouble.empty());
    }

    public static OptionalDouble naturalDefense(LivingEntity entity) {
        return resolve(entity).map(EntityStats::naturalDefense).filter(value -> value != null).map(OptionalDouble::of).orElse(OptionalDouble.empty());
    }

    public static OptionalDouble maxHealth(LivingEntity entity) {
        return resolve(entity).map(EntityStats::maxHealth).filter(value -> value != null).map(OptionalDouble::of).orElse(OptionalDouble.empty());
    }

    public static OptionalDouble maxStamina(LivingEntity entity) {
        return resolve(entity).map(EntityStats::maxStamina).filter(value -> value != null).map(OptionalDouble::of).orElse(OptionalDouble.empty());
    }

    /**
     * Falls back to 1.0 when nothing matches. A matching record also holds 1.0 when its file
     * omitted stamina_multiplier, so the two cases look the same to callers.
     */
    public static double staminaMultiplier(LivingEntity entity) {
        return resolve(entity).map(EntityStats::staminaMultiplier).orElse(1.0);
    }

    /**
     * Empty means unset, which is distinct from an explicit false given by size_variants.
     */
    public static Optional<Boolean> sizeVariants(LivingEntity entity) {
        return resolve(entity).map(EntityStats::sizeVariants).filter(value -> value != null);
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Both tables are cleared before parsing, so overrides removed from a data pack disappear
        // on reload.
        ENTITY_OVERRIDES.clear();
        TAG_OVERRIDES.clear();

        // Sorting by id string makes the load order, and so which duplicate wins, independent of
        // the map's iteration order.
        objects.entrySet().stream()
            .sorted(Comparator.comparing(entry -> entry.getKey().toString()))
            .forEach(entry -> {
                if (!entry.getValue().isJsonObject()) {
                    ObviLinMod.LOGGER.warn("Skipping non-object entity stat override {}", entry.getKey());
                    return;
                }
                // Each object is handed with its id to loadEntry through DataPackFiles.loadOrSkip.
                DataPackFiles.loadOrSkip("entity stat override", entry.getKey(), entry.getValue().getAsJsonObject(), EntityStatOverrideLoader::loadEntry);
            });

        ObviLinMod.LOGGER.info(
            "Loaded {} entity stat overrides and {} entity tag stat overrides.",
            ENTITY_OVERRIDES.size(),
            TAG_OVERRIDES.size()
        );
    }

    private static void loadEntry(ResourceLocation source, JsonObject object) {
        // A file may group several overrides under "entries"
        if (object.has("entries")) {
            // When entries is present, the other keys at this level are ignored. Each object
            // element is loaded recursively with the same source, and non-objects are skipped.
            for (JsonElement element : GsonHelper.m_13933_(object, "entries")) {
                if (element.isJsonObject()) loadEntry(source, element.getAsJsonObject());
            }
            return;
        }

        // One record is shared by every id and tag listed in this entry. max_health wins over hp,
        // and max_stamina wins over stamina, when both are given.
        EntityStats stats = new EntityStats(
            optionalDouble(object, "defense"),
            optionalDouble(object, "natural_defense"),
            optionalDouble(object, "max_health", "hp"),
            optionalDouble(object, "max_stamina", "stamina"),
            GsonHelper.m_144742_(object, "stamina_multiplier", 1.0),
            object.has("size_variants") ? GsonHelper.m_13912_(object, "size_variants") : null
        );

        // An id starting with "#" is a tag, so "#ns:group" goes to the tag list and "ns:mob" goes
        // to the direct map. An entry with neither entities nor tags registers nothing.
        if (object.has("entities")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "entities")) {
                String value = element.getAsString();
                if (value.startsWith("#")) {
                    addTagOverride(source, value.substring(1), stats);
                } else {
                    addEntityOverride(source, value, stats);
                }
            }
        }
        if (object.has("tags")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "tags")) {
                String value = element.getAsString();
                // In tags the leading "#" is optional, so "ns:group" and "#ns:group" give the same
                // key.
                addTagOverride(source, value.startsWith("#") ? value.substring(1) : value, stats);
            }
        }
    }

    private static Double optionalDouble(JsonObject object, String key) {
        // An absent key yields null rather than 0, which the accessors report as no override.
        return object.has(key) ? GsonHelper.m_144784_(object, key) : null;
    }

    private static Double optionalDouble(JsonObject object, String primary, String alias) {
        if (object.has(primary)) {
            return GsonHelper.m_144784_(object, primary);
        }
        return optionalDouble(object, alias);
    }

    private static void addEntityOverride(ResourceLocation source, String value, EntityStats stats) {
        // A null from m_135820_ is logged as invalid and only this id is skipped; the other ids in
        // the entry still load.
        ResourceLocation id = ResourceLocation.m_135820_(value);
        if (id == null) {
            ObviLinMod.LOGGER.warn("Invalid entity id {} in entity stat override {}", value, source);
            return;
        }
        // Ids that parse but are not registered are skipped with a warning rather than failing the
        // whole file.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) {
            ObviLinMod.LOGGER.warn("Unknown entity id {} in entity stat override {}", value, source);
            return;
        }
        ENTITY_OVERRIDES.put(type, stats);
    }

    private static void addTagOverride(ResourceLocation source, String value, EntityStats stats) {
        ResourceLocation id = ResourceLocation.m_135820_(value);
        if (id == null) {
            ObviLinMod.LOGGER.warn("Invalid entity tag {} in entity stat override {}", value, source);
            return;
        }
        // Tag ids are only parsed, not looked up, so any well-formed id is accepted.
        TAG_OVERRIDES.add(new TagOverride(TagKey.m_203882_(Registries.f_256939_, id), stats));
    }

    private record TagOverride(TagKey<EntityType<?>> tag, EntityStats stats) {
    }
}
