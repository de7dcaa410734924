// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Reads every data/&lt;namespace&gt;/&lt;directory&gt;/**&#47;*.json into a map keyed
 * "namespace:&lt;path below directory, without .json&gt;" and hands it to m_5787_.
 */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String PATH_SUFFIX = ".json";

    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    /** apply: receives the parsed files. */
    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager,
                                    ProfilerFiller profiler);

    @Override
    public void onResourceManagerReload(ResourceManager resourceManager) {
        // Both prepare and apply run on the caller's thread with an inactive profiler; vanilla
        // prepares on a background executor and applies on the server thread.
        ProfilerFiller profiler = InactiveProfiler.INSTANCE;
        m_5787_(prepare(resourceManager, profiler), resourceManager, profiler);
    }

    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> objects = new HashMap<>();
        scanDirectory(resourceManager, directory, gson, objects);
        return objects;
    }

    /** As vanilla: a file that does not parse is logged and skipped. */
    public static void scanDirectory(ResourceManager resourceManager, String directory, Gson gson,
                                     Map<ResourceLocation, JsonElement> output) {
        Map<ResourceLocation, Resource> resources = resourceManager.listResources(
                directory, location -> location.m_135815_().endsWith(PATH_SUFFIX));
        for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
            ResourceLocation file = entry.getKey();
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(),
                    path.substring(directory.length() + 1, path.length() - PATH_SUFFIX.length()));
            try (Reader reader = entry.getValue().openAsReader()) {
                JsonReader jsonReader = new JsonReader(reader);
                jsonReader.setLenient(false);
                JsonElement element = gson.getAdapter(JsonElement.class).read(jsonReader);
                JsonElement previous = output.put(id, element);
                if (previous != null) {
                    throw new IllegalStateException("Duplicate data file ignored with ID " + id);
                }
            } catch (IllegalArgumentException | IOException | JsonParseException exception) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, exception);
            }
        }
    }
}
