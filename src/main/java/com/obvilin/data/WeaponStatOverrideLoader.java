/*
 * Loads weapon stat overrides from data-pack JSON in the weapon_stats folder and reports which
 * WeaponStats apply to an item stack. On each reload, apply empties two static tables and refills
 * them. loadEntry reads lethality, penetration, bleeding and category, then files those stats
 * under each listed item id or item tag. resolve reads the same tables, checking the exact item
 * first and then the tags in the order they were added. Because the tables are static, every
 * instance and caller shares one set of overrides, and resolve finds nothing until the first
 * reload has run.
 */
package com.obvilin.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvilin.ObviLinMod;
import com.obvilin.combat.WeaponCategory;
import com.obvilin.combat.WeaponStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class WeaponStatOverrideLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    /**
     * Overrides for exact items; a later entry for the same item replaces the earlier one.
     */
    private static final Map<Item, WeaponStats> ITEM_OVERRIDES = new HashMap<>();
    /**
     * Tag overrides in insertion order, which is the order resolve tries them in; duplicates are
     * kept.
     */
    private static final List<TagOverride> TAG_OVERRIDES = new ArrayList<>();

    public WeaponStatOverrideLoader() {
        super(GSON, "weapon_stats");
    }

    public static Optional<WeaponStats> resolve(ItemStack stack) {
        if (stack.m_41619_()) {
            return Optional.empty();
        }

        // An exact item match wins over any tag, so an item listed directly keeps those stats even
        // if one of its tags also has an override.
        WeaponStats direct = ITEM_OVERRIDES.get(stack.m_41720_());
        if (direct != null) {
            return Optional.of(direct);
        }

        // The first-added tag that the stack carries wins; with #a added before #b and the stack
        // in both, #a's stats are returned.
        for (TagOverride override : TAG_OVERRIDES) {
            if (stack.m_204117_(override.tag())) {
                return Optional.of(override.stats());
            }
        }

        return Optional.empty();
    }

    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Clearing first keeps overrides from a removed or edited file from surviving a reload.
        ITEM_OVERRIDES.clear();
        TAG_OVERRIDES.clear();

        for (Map.Entry<ResourceLocation, JsonElement> entry : objects.entrySet()) {
            // A top-level array or primitive is logged and skipped instead of stopping the reload.
            if (!entry.getValue().isJsonObject()) {
                ObviLinMod.LOGGER.warn("Skipping non-object weapon stat override {}", entry.getKey());
                continue;
            }

            DataPackFiles.loadOrSkip("weapon stat override", entry.getKey(), entry.getValue().getAsJsonObject(), WeaponStatOverrideLoader::loadEntry);
        }

        ObviLinMod.LOGGER.info("Loaded {} item weapon overrides and {} tag weapon overrides.", ITEM_OVERRIDES.size(), TAG_OVERRIDES.size());
    }

    private static void loadEntry(ResourceLocation source, JsonObject object) {
        // A file may bundle several definitions in an entries array, and each object element is
        // loaded recursively. The wrapper's own stat fields are then ignored, and non-object
        // elements are dropped without a warning.
        if (object.has("entries")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "entries")) {
                if (element.isJsonObject()) {
                    loadEntry(source, element.getAsJsonObject());
                }
            }
            return;
        }

        double lethality = GsonHelper.m_144784_(object, "lethality");
        double penetration = GsonHelper.m_144784_(object, "penetration");
        // A missing bleeding_capable defaults to true, and a missing category defaults to
        // "fallback", which parseCategory maps to FALLBACK.
        boolean bleedingCapable = GsonHelper.m_13855_(object, "bleeding_capable", true);
        WeaponCategory category = parseCategory(GsonHelper.m_13851_(object, "category", "fallback"));
        WeaponStats stats = new WeaponStats(lethality, penetration, bleedingCapable, category);

        if (object.has("items")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "items")) {
                // In items, a leading # switches to a tag, so "#iron_and_blood:sword" becomes a
                // tag override and a plain id becomes an item override; every match shares the
                // same stats object.
                String value = element.getAsString();
                if (value.startsWith("#")) {
                    addTagOverride(source, value.substring(1), stats);
                } else {
                    addItemOverride(source, value, stats);
                }
            }
        }

        if (object.has("tags")) {
            for (JsonElement element : GsonHelper.m_13933_(object, "tags")) {
                String value = element.getAsString();
                // In tags the # is optional, so "#x:y" and "x:y" produce the same tag override.
                addTagOverride(source, value.startsWith("#") ? value.substring(1) : value, stats);
            }
        }
    }

    private static void addItemOverride(ResourceLocation source, String value, WeaponStats stats) {
        ResourceLocation id = ResourceLocation.m_135820_(value);
        if (id == null) {
            ObviLinMod.LOGGER.warn("Invalid item id {} in weapon stat override {}", value, source);
            return;
        }

        Item item = ForgeRegistries.ITEMS.getValue(id);
        // The registry answers an unknown id with f_41852_, so it counts as unknown too.
        if (item == null || item == Items.f_41852_) {
            ObviLinMod.LOGGER.warn("Unknown item id {} in weapon stat override {}", value, source);
            return;
        }

        ITEM_OVERRIDES.put(item, stats);
    }

    private static void addTagOverride(ResourceLocation source, String value, WeaponStats stats) {
        ResourceLocation id = ResourceLocation.m_135820_(value);
        if (id == null) {
            ObviLinMod.LOGGER.warn("Invalid item tag {} in weapon stat override {}", value, source);
            return;
        }

        TAG_OVERRIDES.add(new TagOverride(TagKey.m_203882_(Registries.f_256913_, id), stats));
    }

    private static WeaponCategory parseCategory(String value) {
        try {
            // Matching ignores case through Locale.ROOT upper-casing, so "fallback" becomes
            // FALLBACK, and any unknown name also gives FALLBACK instead of failing the entry.
            return WeaponCategory.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return WeaponCategory.FALLBACK;
        }
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Hands the reload step to apply, so both entry points run the same rebuild.
        apply(objects, resourceManager, profiler);
    }

    private record TagOverride(TagKey<Item> tag, WeaponStats stats) {
    }
}
