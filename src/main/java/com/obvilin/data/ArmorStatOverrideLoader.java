/*
 * Reads JSON files from the armor_stats data folder into two static tables, per-item overrides and
 * an ordered list of tag overrides, and answers armor stat lookups for a stack in a slot. On each
 * reload apply() clears both tables and refills them from the files in sorted id order, passing
 * each file to loadEntry through DataPackFiles.loadOrSkip. An entry holds flat and per-slot
 * defense and weight plus a response kind, and it targets items, tags or nested entries. resolve()
 * checks for an exact item match first and falls back to tags in insertion order.
 */
package com.obvilin.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvilin.ObviLinMod;
import com.obvilin.combat.ArmorResponse;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Optional JSON armor stat overrides for items and item tags, rebuilt on
 * every data reload.
 */
public class ArmorStatOverrideLoader
        extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    /**
     * put replaces any earlier value, so when several entries name the same item, the one
     * processed last wins. With sorted loading, that is the file whose id sorts last.
     */
    private static final Map<Item, ArmorOverride> ITEM_OVERRIDES =
            new HashMap<>();
    /**
     * Kept in load order. resolve() uses the first matching tag that has a value for the slot, so
     * here earlier files take precedence, the opposite of item overrides.
     */
    private static final List<TagOverride> TAG_OVERRIDES = new ArrayList<>();

    public ArmorStatOverrideLoader() {
        // armor_stats is the data folder the superclass scans for the JSON files it passes to
        // apply().
        super(GSON, "armor_stats");
    }

    public static Optional<ArmorStats> resolve(ItemStack stack,
                                               EquipmentSlot slot) {
        // Empty stacks, and slots that m_254934_ rejects, never get an override.
        if (stack.m_41619_() || !slot.m_254934_()) {
            return Optional.empty();
        }

        // A direct item entry ends the lookup even when it has no value for this slot. Tags are
        // not consulted in that case.
        ArmorOverride direct = ITEM_OVERRIDES.get(stack.m_41720_());
        if (direct != null) {
            return direct.stats(slot);
        }

        // Unlike the item case, a matching tag with no value for the slot is passed over and the
        // next tag is tried. Example: tags A then B both match the stack and A sets only chest
        // values, so a HEAD lookup gets its stats from B.
        for (TagOverride override : TAG_OVERRIDES) {
            if (stack.m_204117_(override.tag())) {
                Optional<ArmorStats> stats = override.override().stats(slot);
                if (stats.isPresent()) {
                    return stats;
                }
            }
        }

        return Optional.empty();
    }

    protected void apply(Map<ResourceLocation, JsonElement> objects,
                         ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        // Clearing first makes every reload a full rebuild, so entries removed from data packs do
        // not linger.
        ITEM_OVERRIDES.clear();
        TAG_OVERRIDES.clear();

        // Sorting by the id string makes the order independent of map iteration. That order
        // decides which item override wins and which tag is tried first.
        objects.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(
                        (left, right) -> left.toString()
                                .compareTo(right.toString())))
                .forEach(entry -> {
                    if (!entry.getValue().isJsonObject()) {
                        ObviLinMod.LOGGER.warn(
                                "Skipping non-object armor stat override {}",
                                entry.getKey());
                        return;
                    }
                    DataPackFiles.loadOrSkip("armor stat override", entry.getKey(),
                            entry.getValue().getAsJsonObject(),
                            ArmorStatOverrideLoader::loadEntry);
                });

        ObviLinMod.LOGGER.info(
                "Loaded {} item armor overrides and {} tag armor overrides.",
                ITEM_OVERRIDES.size(), TAG_OVERRIDES.size());
    }

    // Reload entry point under the runtime method name.
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objects,
                           ResourceManager resourceManager,
                           ProfilerFiller profiler) {
        apply(objects, resourceManager, profiler);
    }

    private static void loadEntry(ResourceLocation source,
                                  JsonObject object) {
        // An object with entries is only a container: its other keys are ignored and each object
        // element is loaded recursively, so containers can nest. Elements that are not objects are
        // dropped without a warning.
        if (object.has("entries")) {
            for (JsonElement element : GsonHelper
                    .m_13933_(object, "entries")) {
                if (element.isJsonObject()) {
                    loadEntry(source, element.getAsJsonObject());
                }
            }
            return;
        }

        ArmorOverride override = readOverride(source, object);
        // Null means the entry had no values and readOverride has already logged it, so nothing is
        // registered for its targets.
        if (override == null) {
            return;
        }

        if (object.has("items")) {
            for (JsonElement element : GsonHelper
                    .m_13933_(object, "items")) {
                String value = element.getAsString();
                // In the items list a leading # marks a tag, so item ids and tags can share one
                // list.
                if (value.startsWith("#")) {
                    addTagOverride(source, value.substring(1), override);
                } else {
                    addItemOverride(source, value, override);
                }
            }
        }

        if (object.has("tags")) {
            for (JsonElement element : GsonHelper
                    .m_13933_(object, "tags")) {
                String value = element.getAsString();
                // In the tags list the # is optional, and both forms name the same tag.
                addTagOverride(source,
                        value.startsWith("#") ? value.substring(1) : value,
                        override);
            }
        }
    }

    private static ArmorOverride readOverride(ResourceLocation source,
                                              JsonObject object) {
        // The response defaults to hard when the key is absent. parseResponse also turns any
        // unrecognized string into HARD.
        ArmorResponse response = parseResponse(
                GsonHelper.m_13851_(object, "response", "hard"));
        // A null Double records that the key was not given, which lets stats() tell an absent
        // value from a zero.
        Double defense = object.has("defense")
                ? GsonHelper.m_144784_(object, "defense")
                : null;
        Double weight = object.has("weight")
                ? GsonHelper.m_144784_(object, "weight")
                : null;

        EnumMap<EquipmentSlot, Double> defenseBySlot =
                new EnumMap<>(EquipmentSlot.class);
        EnumMap<EquipmentSlot, Double> weightBySlot =
                new EnumMap<>(EquipmentSlot.class);
        // Only the four armor slots are read, each under its primary key or its alias. Any other
        // key in the slot object is ignored.
        if (object.has("defense_by_slot")) {
            JsonObject slots = GsonHelper
                    .m_13930_(object, "defense_by_slot");
            readSlotValue(slots, defenseBySlot, EquipmentSlot.HEAD,
                    "head", "helmet");
            readSlotValue(slots, defenseBySlot, EquipmentSlot.CHEST,
                    "chest", "chestplate");
            readSlotValue(slots, defenseBySlot, EquipmentSlot.LEGS,
                    "legs", "leggings");
            readSlotValue(slots, defenseBySlot, EquipmentSlot.FEET,
                    "feet", "boots");
        }
        if (object.has("weight_by_slot")) {
            JsonObject slots = GsonHelper
                    .m_13930_(object, "weight_by_slot");
            readSlotValue(slots, weightBySlot, EquipmentSlot.HEAD,
                    "head", "helmet");
            readSlotValue(slots, weightBySlot, EquipmentSlot.CHEST,
                    "chest", "chestplate");
            readSlotValue(slots, weightBySlot, EquipmentSlot.LEGS,
                    "legs", "leggings");
            readSlotValue(slots, weightBySlot, EquipmentSlot.FEET,
                    "feet", "boots");
        }

        // An entry must set at least one of the four value kinds, or it is rejected and null is
        // returned.
        if (defense == null && defenseBySlot.isEmpty()
                && weight == null && weightBySlot.isEmpty()) {
            ObviLinMod.LOGGER.warn(
                    "Armor stat override {} has no defense/weight or slot values.",
                    source);
            return null;
        }

        return new ArmorOverride(defense, defenseBySlot, weight, weightBySlot,
                response);
    }

    private static void readSlotValue(JsonObject object,
                                      EnumMap<EquipmentSlot, Double> values,
                                      EquipmentSlot slot,
                                      String primary,
                                      String alias) {
        // The primary key wins when both are present: {"chest": 5, "chestplate": 8} stores 5 for
        // CHEST.
        if (object.has(primary)) {
            values.put(slot,
                    GsonHelper.m_144784_(object, primary));
        } else if (object.has(alias)) {
            values.put(slot,
                    GsonHelper.m_144784_(object, alias));
        }
    }

    private static void addItemOverride(ResourceLocation source,
                                        String value,
                                        ArmorOverride override) {
        ResourceLocation id = ResourceLocation.m_135820_(value);
        if (id == null) {
            ObviLinMod.LOGGER.warn(
                    "Invalid item id {} in armor stat override {}", value,
                    source);
            return;
        }
        // Registry lookups are done during reload, so an item id only counts as known if it is
        // registered by the time data loads.
        Item item = ForgeRegistries.ITEMS.getValue(id);
        // Unregistered items, which the registry answers with f_41852_, are skipped with a
        // warning, so the reload does not fail on them.
        if (item == null || item == Items.f_41852_) {
            ObviLinMod.LOGGER.warn(
                    "Unknown item id {} in armor stat override {}", value,
                    source);
            return;
        }
        ITEM_OVERRIDES.put(item, override);
    }

    private static void addTagOverride(ResourceLocation source,
                                       String value,
                                       ArmorOverride override) {
        // Only the id syntax is checked here. Whether the tag exists is not checked.
        ResourceLocation id = ResourceLocation.m_135820_(value);
        if (id == null) {
            ObviLinMod.LOGGER.warn(
                    "Invalid item tag {} in armor stat override {}", value,
                    source);
            return;
        }
        TAG_OVERRIDES.add(new TagOverride(
                TagKey.m_203882_(Registries.f_256913_, id), override));
    }

    private static ArmorResponse parseResponse(String value) {
        // Matching ignores case through Locale.ROOT, so "Mail" and "MAIL" both give MAIL. Any
        // other text, typos included, gives HARD.
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "soft" -> ArmorResponse.SOFT;
            case "mail" -> ArmorResponse.MAIL;
            case "none" -> ArmorResponse.NONE;
            case "shield" -> ArmorResponse.SHIELD;
            default -> ArmorResponse.HARD;
        };
    }

    private record ArmorOverride(
            Double defense,
            EnumMap<EquipmentSlot, Double> defenseBySlot,
            Double weight,
            EnumMap<EquipmentSlot, Double> weightBySlot,
            ArmorResponse response) {
        Optional<ArmorStats> stats(EquipmentSlot slot) {
            // A per-slot value replaces the flat value for that slot only. Example: defense 4 with
            // defense_by_slot {"head": 2} gives 2 for HEAD and 4 for FEET. With no weight key at
            // all, the weight is empty.
            Double defenseValue = defenseBySlot.getOrDefault(slot, defense);
            Double weightValue = weightBySlot.getOrDefault(slot, weight);
            if (defenseValue == null && weightValue == null) {
                return Optional.empty();
            }
            OptionalDouble optionalWeight = weightValue == null
                    ? OptionalDouble.empty()
                    : OptionalDouble.of(weightValue);
            // Missing defense comes back as -1.0, while missing weight comes back as an empty
            // OptionalDouble.
            return Optional.of(new ArmorStats(
                    defenseValue == null ? -1.0D : defenseValue,
                    optionalWeight,
                    response));
        }
    }

    /**
     * Pairs an item tag with the override applied to stacks in that tag.
     */
    private record TagOverride(TagKey<Item> tag,
                               ArmorOverride override) {
    }
}
