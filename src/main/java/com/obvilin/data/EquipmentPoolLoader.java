/*
 * Loads equipment pools from the "equipment_pools" JSON resources on each reload and picks the
 * pool for a mob. Files are read in sorted id order into a static list of PoolEntry values, each
 * pairing a built EquipmentPool with entity and tag matchers and a priority. After loading, the
 * list is sorted by priority so that resolve can return the first match. Item, entity and tag ids
 * are validated one by one: bad ids are logged and dropped while the rest of the file still loads.
 * A pool is dropped whole if it has no usable armor or weapons, or if every entity it names fails.
 */
package com.obvilin.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvilin.ObviLinMod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EquipmentPoolLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    /**
     * Sorted highest priority first after each reload, and resolve depends on that order.
     */
    private static final List<PoolEntry> POOLS = new ArrayList<>();

    public EquipmentPoolLoader() {
        super(GSON, "equipment_pools");
    }

    /**
     * Example: a priority 5 pool for one mob and a priority 0 pool with no matchers both match
     * that mob, and the priority 5 pool is returned because it sorts first. The result is empty
     * when nothing matches.
     */
    public static Optional<EquipmentPool> resolve(Mob mob) {
        for (PoolEntry entry : POOLS) {
            if (entry.matches(mob)) return Optional.of(entry.pool());
        }
        return Optional.empty();
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Cleared first so that pools removed from a data pack vanish on reload.
        POOLS.clear();

        // Sorting by id fixes the load order. Because List.sort is stable, that order also decides
        // the order among equal-priority entries from the same file.
        objects.entrySet().stream()
            .sorted(Comparator.comparing(entry -> entry.getKey().toString()))
            .forEach(entry -> {
                if (!entry.getValue().isJsonObject()) {
                    ObviLinMod.LOGGER.warn("Skipping non-object equipment pool {}", entry.getKey());
                    return;
                }
                DataPackFiles.loadOrSkip("equipment pool", entry.getKey(), entry.getValue().getAsJsonObject(), EquipmentPoolLoader::loadEntry);
            });

        // Highest priority first, ties broken by source id
        POOLS.sort(Comparator.comparingInt(PoolEntry::priority).reversed().thenComparing(entry -> entry.source().toString()));
        ObviLinMod.LOGGER.info("Loaded {} Iron & Blood equipment pools.", POOLS.size());
    }

    private static void loadEntry(ResourceLocation source, JsonObject object) {
        if (object.has("entries")) {
            // An entries array makes the other keys at this level ignored. Each object element
            // becomes a separate pool sharing this source, and non-objects are skipped.
            for (JsonElement element : GsonHelper.m_13933_(object, "entries")) {
                if (element.isJsonObject()) loadEntry(source, element.getAsJsonObject());
            }
            return;
        }

        EquipmentPool pool = readPool(source, object);
        // A pool must offer armor (at least one set and one layout) or at least one weapon. For
        // instance, a pool with sets but no layouts and no weapons is rejected.
        if (!pool.hasArmor() && !pool.hasWeapons()) {
            ObviLinMod.LOGGER.warn("Equipment pool {} has no usable armor or weapons.", source);
            return;
        }

        List<EntityType<?>> entities = new ArrayList<>();
        List<TagKey<EntityType<?>>> tags = new ArrayList<>();
        // Invalid or unknown ids are dropped. If every listed id fails, the pool is dropped too,
        // so that it does not match every mob.
        readEntityMatchers(source, object, entities, tags);
        // The key check separates an unrestricted pool, which has no entities or entity_tags keys,
        // from one whose listed ids all failed or whose arrays were empty. Only the second kind is
        // dropped.
        if (entities.isEmpty() && tags.isEmpty() && (object.has("entities") || object.has("entity_tags"))) {
            ObviLinMod.LOGGER.warn("Equipment pool {} names no known entity.", source);
            return;
        }

        // Priority defaults to 0 and may be negative, which sorts the pool after those left at the
        // default.
        int priority = GsonHelper.m_13824_(object, "priority", 0);
        POOLS.add(new PoolEntry(source, priority, entities, tags, pool));
    }

    private static EquipmentPool readPool(ResourceLocation source, JsonObject object) {
        EquipmentPool.Builder builder = new EquipmentPool.Builder();
        // Each chance is set only when its key is present; otherwise it stays NaN.
        if (object.has("armor_chance")) builder.armorChance(GsonHelper.m_144784_(object, "armor_chance"));
        if (object.has("weapon_chance")) builder.weaponChance(GsonHelper.m_144784_(object, "weapon_chance"));

        if (object.has("armor_sets")) {
            // Non-object elements are skipped silently, and invalid objects are skipped with a
            // warning by the read helpers. The survivors keep file order, which the weighted draw
            // walks.
            for (JsonElement element : GsonHelper.m_13933_(object, "armor_sets")) {
                if (element.isJsonObject()) readArmorSet(source, element.getAsJsonObject()).ifPresent(builder::addArmorSet);
            }
        }

        if (object.has("armor_layouts")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "armor_layouts")) {
                if (element.isJsonObject()) readArmorLayout(source, element.getAsJsonObject()).ifPresent(builder::addArmorLayout);
            }
        }

        if (object.has("weapons")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "weapons")) {
                if (element.isJsonObject()) readWeapon(source, element.getAsJsonObject()).ifPresent(builder::addWeapon);
            }
        }

        return builder.build();
    }

    private static Optional<EquipmentPool.ArmorSet> readArmorSet(ResourceLocation source, JsonObject object) {
        // Weight defaults to 1. A missing or bad slot item becomes Items.f_41852_, which stackFor
        // later turns into ItemStack.f_41583_.
        int weight = GsonHelper.m_13824_(object, "weight", 1);
        Item head = readItem(source, object, "head").orElse(Items.f_41852_);
        Item chest = readItem(source, object, "chest").orElse(Items.f_41852_);
        Item legs = readItem(source, object, "legs").orElse(Items.f_41852_);
        Item feet = readItem(source, object, "feet").orElse(Items.f_41852_);

        // A set is kept if any one slot is valid, so a chest-only set is accepted.
        if (head == Items.f_41852_ && chest == Items.f_41852_ && legs == Items.f_41852_ && feet == Items.f_41852_) {
            ObviLinMod.LOGGER.warn("Armor set in {} has no valid items.", source);
            return Optional.empty();
        }

        return Optional.of(new EquipmentPool.ArmorSet(weight, head, chest, legs, feet));
    }

    private static Optional<EquipmentPool.ArmorLayout> readArmorLayout(ResourceLocation source, JsonObject object) {
        int weight = GsonHelper.m_13824_(object, "weight", 1);
        EnumSet<EquipmentSlot> slots = EnumSet.noneOf(EquipmentSlot.class);

        if (object.has("slots")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "slots")) {
                // Unrecognised slot names are dropped without a warning, and repeated names
                // collapse into one entry in the EnumSet.
                parseSlot(element.getAsString()).ifPresent(slots::add);
            }
        }

        // Only a layout with no recognised slot at all is rejected.
        if (slots.isEmpty()) {
            ObviLinMod.LOGGER.warn("Armor layout in {} has no valid slots.", source);
            return Optional.empty();
        }
        return Optional.of(new EquipmentPool.ArmorLayout(weight, slots));
    }

    private static Optional<EquipmentPool.EquipmentChoice> readWeapon(ResourceLocation source, JsonObject object) {
        int weight = GsonHelper.m_13824_(object, "weight", 1);
        // A weapon without a valid item is dropped, and its weight defaults to 1.
        return readItem(source, object, "item").map(item -> new EquipmentPool.EquipmentChoice(weight, item));
    }

    private static Optional<Item> readItem(ResourceLocation source, JsonObject object, String key) {
        if (!object.has(key)) return Optional.empty();
        String value = GsonHelper.m_13906_(object, key);
        ResourceLocation id = ResourceLocation.m_135820_(value);
        if (id == null) {
            ObviLinMod.LOGGER.warn("Invalid item id {} in equipment pool {}", value, source);
            return Optional.empty();
        }
        Item item = ForgeRegistries.ITEMS.getValue(id);
        // Both a null lookup and Items.f_41852_ count as unknown, so an explicit id never puts
        // Items.f_41852_ into a pool.
        if (item == null || item == Items.f_41852_) {
            ObviLinMod.LOGGER.warn("Unknown item id {} in equipment pool {}", value, source);
            return Optional.empty();
        }
        return Optional.of(item);
    }

    private static void readEntityMatchers(
        ResourceLocation source,
        JsonObject object,
        List<EntityType<?>> entities,
        List<TagKey<EntityType<?>>> tags
    ) {
        if (object.has("entities")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "entities")) {
                String value = element.getAsString();
                // A "#" prefix marks a tag inside entities, while in entity_tags the prefix is
                // optional.
                if (value.startsWith("#")) {
                    readEntityTag(source, value.substring(1)).ifPresent(tags::add);
                } else {
                    readEntity(source, value).ifPresent(entities::add);
                }
            }
        }

        if (object.has("entity_tags")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "entity_tags")) {
                String value = element.getAsString();
                readEntityTag(source, value.startsWith("#") ? value.substring(1) : value).ifPresent(tags::add);
            }
        }
    }

    private static Optional<EntityType<?>> readEntity(ResourceLocation source, String value) {
        ResourceLocation id = ResourceLocation.m_135820_(value);
        if (id == null) {
            ObviLinMod.LOGGER.warn("Invalid entity id {} in equipment pool {}", value, source);
            return Optional.empty();
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) {
            ObviLinMod.LOGGER.warn("Unknown entity id {} in equipment pool {}", value, source);
            return Optional.empty();
        }
        return Optional.of(type);
    }

    private static Optional<TagKey<EntityType<?>>> readEntityTag(ResourceLocation source, String value) {
        ResourceLocation id = ResourceLocation.m_135820_(value);
        if (id == null) {
            ObviLinMod.LOGGER.warn("Invalid entity tag {} in equipment pool {}", value, source);
            return Optional.empty();
        }
        // Tags are parsed but not checked against the registry. A well-formed but unknown tag is
        // therefore kept, and it stops the pool from being dropped by the all-failed check.
        return Optional.of(TagKey.m_203882_(Registries.f_256939_, id));
    }

    private static Optional<EquipmentSlot> parseSlot(String value) {
        // Matching ignores case, so "Helmet" and "head" both give HEAD.
        return switch (value.toLowerCase()) {
            case "head", "helmet" -> Optional.of(EquipmentSlot.HEAD);
            case "chest", "chestplate" -> Optional.of(EquipmentSlot.CHEST);
            case "legs", "leggings" -> Optional.of(EquipmentSlot.LEGS);
            case "feet", "boots" -> Optional.of(EquipmentSlot.FEET);
            default -> Optional.empty();
        };
    }

    private record PoolEntry(
        ResourceLocation source,
        int priority,
        List<EntityType<?>> entities,
        List<TagKey<EntityType<?>>> tags,
        EquipmentPool pool
    ) {
        // A pool without any entity or tag matcher applies to every mob
        boolean matches(Mob mob) {
            // Direct types are checked before tags, and a match on either is enough.
            if (entities.isEmpty() && tags.isEmpty()) return true;
            if (entities.contains(mob.m_6095_())) return true;
            for (TagKey<EntityType<?>> tag : tags) {
                if (mob.m_6095_().m_204039_(tag)) return true;
            }
            return false;
        }
    }
}
