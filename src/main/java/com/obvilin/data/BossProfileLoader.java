/*
 * Maps entity types to BossProfile values read from JSON files in the boss_profiles data folder,
 * rebuilt on each reload. apply() clears the static table, skips files that are not objects, and
 * hands each object to load() through DataPackFiles.loadOrSkip. load() resolves the entity id,
 * reads the fields and stores the profile. get() returns the profile for a type, or empty when
 * none was loaded.
 */
package com.obvilin.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvilin.ObviLinMod;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class BossProfileLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    /**
     * One profile per entity type, and a later file naming the same entity replaces an earlier
     * one. Unlike the armor loader, files are taken in the map's own iteration order, not sorted.
     */
    private static final Map<EntityType<?>, BossProfile> PROFILES =
            new HashMap<>();

    public BossProfileLoader() {
        super(GSON, "boss_profiles");
    }

    public static Optional<BossProfile> get(EntityType<?> type) {
        return Optional.ofNullable(PROFILES.get(type));
    }

    protected void apply(Map<ResourceLocation, JsonElement> objects,
                         ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        // Clearing first means profiles removed from data packs disappear on reload.
        PROFILES.clear();
        for (Map.Entry<ResourceLocation, JsonElement> entry
                : objects.entrySet()) {
            if (!entry.getValue().isJsonObject()) {
                ObviLinMod.LOGGER.warn(
                        "Skipping non-object boss profile {}",
                        entry.getKey());
                continue;
            }
            DataPackFiles.loadOrSkip("boss profile", entry.getKey(),
                    entry.getValue().getAsJsonObject(), BossProfileLoader::load);
        }
        ObviLinMod.LOGGER.info("Loaded {} Iron & Blood boss profiles.",
                PROFILES.size());
    }

    // Reload entry point under the runtime method name.
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objects,
                           ResourceManager resourceManager,
                           ProfilerFiller profiler) {
        apply(objects, resourceManager, profiler);
    }

    private static void load(ResourceLocation source, JsonObject object) {
        // The entity key is the only field every profile must have. An id that cannot be parsed
        // logs a warning, and the file is skipped.
        ResourceLocation entityId = ResourceLocation.m_135820_(
                GsonHelper.m_13906_(object, "entity"));
        if (entityId == null) {
            ObviLinMod.LOGGER.warn(
                    "Invalid entity id in boss profile {}", source);
            return;
        }
        EntityType<?> type =
                ForgeRegistries.ENTITY_TYPES.getValue(entityId);
        if (type == null) {
            ObviLinMod.LOGGER.warn(
                    "Unknown entity {} in boss profile {}", entityId, source);
            return;
        }

        // Absent multiplier keys default to 1.0, while defense, max_health and final_stamina stay
        // null when absent, the same as defaultProfile().
        BossProfile profile = new BossProfile(
                optionalDouble(object, "defense"),
                GsonHelper.m_144742_(object,
                        "perched_defense_multiplier", 1.0D),
                GsonHelper.m_144742_(object,
                        "damage_taken_multiplier", 1.0D),
                GsonHelper.m_144742_(object,
                        "stamina_damage_taken_multiplier", 1.0D),
                GsonHelper.m_144742_(object,
                        "shaken_threshold_multiplier", 1.0D),
                GsonHelper.m_144742_(object,
                        "wounded_threshold_multiplier", 1.0D),
                GsonHelper.m_144742_(object,
                        "bleeding_multiplier", 1.0D),
                optionalDouble(object, "max_health", "hp"),
                optionalDouble(object, "final_stamina"),
                GsonHelper.m_144742_(object,
                        "stamina_multiplier", 1.0D));
        PROFILES.put(type, profile);
    }

    private static Double optionalDouble(JsonObject object, String key) {
        return object.has(key)
                ? GsonHelper.m_144784_(object, key)
                : null;
    }

    /**
     * max_health is read first, and hp is consulted only when max_health is missing. Example:
     * {"hp": 300} gives 300, while {"max_health": 200, "hp": 300} gives 200.
     */
    private static Double optionalDouble(JsonObject object, String primary,
                                         String alias) {
        if (object.has(primary)) {
            return GsonHelper.m_144784_(object, primary);
        }
        return optionalDouble(object, alias);
    }
}
