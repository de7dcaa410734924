// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// Host-only: the tag store. Vanilla binds tags to registry holders; here membership is asked by id.

package net.minecraft.tags;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;

/**
 * Tag membership, read from data/&lt;namespace&gt;/tags/items, tags/entity_types, tags/blocks (and
 * tags/&lt;registry path&gt; for other registries) of every pack, as vanilla's tag loader does: each
 * pack's file adds its "values" ("ns:id", "#ns:tag", or {"id": ..., "required": false}) to the
 * tag, and "replace": true drops what lower packs gave. A tag that needs a missing tag, or that
 * includes itself, fails and is empty. Files are read lazily on first use; reload re-reads them.
 */
public final class TagLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String PATH_SUFFIX = ".json";
    private static final Map<ResourceKey<? extends Registry<?>>, String> CUSTOM_REGISTRY_DIRECTORIES = Map.of(
            Registries.BLOCK, "tags/blocks",
            Registries.f_256939_, "tags/entity_types",
            Registries.f_256913_, "tags/items");

    @Nullable
    private static ResourceManager resourceManager;
    /** Tag folder → tag id → its entries, in pack order. */
    private static final Map<String, Map<ResourceLocation, List<Entry>>> ENTRIES = new HashMap<>();
    /** Tag folder → tag id → resolved element ids, or null for a tag that failed. */
    private static final Map<String, Map<ResourceLocation, Set<ResourceLocation>>> RESOLVED = new HashMap<>();

    private TagLoader() {
    }

    /** Whether the element with this id is in the tag. False for a null id or an unknown tag. */
    public static synchronized boolean contains(TagKey<?> tag, @Nullable ResourceLocation elementId) {
        if (elementId == null) {
            return false;
        }
        Set<ResourceLocation> values = resolve(getTagDir(tag.registry()), tag.location(), new HashSet<>());
        return values != null && values.contains(elementId);
    }

    /** Re-reads all tags from the classpath data plus the extra data-pack roots. */
    public static synchronized void reload(List<Path> extraDataRoots) {
        resourceManager = new MultiPackResourceManager(extraDataRoots);
        ENTRIES.clear();
        RESOLVED.clear();
    }

    public static String getTagDir(ResourceKey<? extends Registry<?>> registry) {
        String custom = CUSTOM_REGISTRY_DIRECTORIES.get(registry);
        if (custom != null) {
            return custom;
        }
        ResourceLocation location = registry.location();
        return location.m_135827_().equals(ResourceLocation.DEFAULT_NAMESPACE)
                ? "tags/" + location.m_135815_()
                : "tags/" + location.m_135827_() + "/" + location.m_135815_();
    }

    @Nullable
    private static Set<ResourceLocation> resolve(String directory, ResourceLocation tagId, Set<ResourceLocation> visiting) {
        Map<ResourceLocation, Set<ResourceLocation>> resolved = RESOLVED.computeIfAbsent(directory, ignored -> new HashMap<>());
        if (resolved.containsKey(tagId)) {
            return resolved.get(tagId);
        }
        List<Entry> entries = entries(directory).get(tagId);
        if (entries == null || !visiting.add(tagId)) {
            return null;
        }
        Set<ResourceLocation> values = new LinkedHashSet<>();
        for (Entry entry : entries) {
            if (!entry.tag()) {
                // Element ids are taken as written, with no registry check; vanilla fails the
                // whole tag when a required element is not registered and drops an optional one.
                values.add(entry.id());
                continue;
            }
            Set<ResourceLocation> included = resolve(directory, entry.id(), visiting);
            if (included != null) {
                values.addAll(included);
            } else if (entry.required()) {
                LOGGER.error("Couldn't load tag {} as it is missing or includes itself through #{}", tagId, entry.id());
                values = null;
                break;
            }
        }
        visiting.remove(tagId);
        resolved.put(tagId, values);
        return values;
    }

    private static Map<ResourceLocation, List<Entry>> entries(String directory) {
        Map<ResourceLocation, List<Entry>> loaded = ENTRIES.get(directory);
        if (loaded == null) {
            loaded = load(directory);
            ENTRIES.put(directory, loaded);
        }
        return loaded;
    }

    private static Map<ResourceLocation, List<Entry>> load(String directory) {
        if (resourceManager == null) {
            resourceManager = new MultiPackResourceManager(List.of());
        }
        Map<ResourceLocation, List<Entry>> tags = new HashMap<>();
        Map<ResourceLocation, List<Resource>> stacks = resourceManager.listResourceStacks(
                directory, location -> location.m_135815_().endsWith(PATH_SUFFIX));
        stacks.forEach((file, stack) -> {
            String path = file.m_135815_();
            ResourceLocation tagId = new ResourceLocation(file.m_135827_(),
                    path.substring(directory.length() + 1, path.length() - PATH_SUFFIX.length()));
            List<Entry> entries = new ArrayList<>();
            for (Resource resource : stack) {
                try (Reader reader = resource.openAsReader()) {
                    JsonObject json = GsonHelper.convertToJsonObject(JsonParser.parseReader(reader), "tag");
                    // Forge's "remove" list in a tag file is not read here.
                    if (json.has("replace") && GsonHelper.convertToBoolean(json.get("replace"), "replace")) {
                        entries.clear();
                    }
                    // Entries are added one at a time, so a bad entry midway leaves that file's
                    // earlier entries, and any replace, in effect; vanilla decodes the whole file
                    // first and skips all of it on error.
                    for (JsonElement value : GsonHelper.m_13933_(json, "values")) {
                        entries.add(Entry.parse(value));
                    }
                } catch (IOException | RuntimeException exception) {
                    LOGGER.error("Couldn't read tag list {} from {} in data pack {}", tagId, file,
                            resource.sourcePackId(), exception);
                }
            }
            tags.put(tagId, entries);
        });
        return tags;
    }

    private record Entry(ResourceLocation id, boolean tag, boolean required) {
        static Entry parse(JsonElement json) {
            String text;
            boolean required = true;
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                text = GsonHelper.m_13906_(object, "id");
                required = GsonHelper.m_13855_(object, "required", true);
            } else {
                text = GsonHelper.convertToString(json, "value");
            }
            boolean tag = text.startsWith("#");
            ResourceLocation id = ResourceLocation.m_135820_(tag ? text.substring(1) : text);
            if (id == null) {
                throw new JsonParseException("Invalid tag entry " + text);
            }
            return new Entry(id, tag, required);
        }
    }
}
