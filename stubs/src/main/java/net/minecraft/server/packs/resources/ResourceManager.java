// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/**
 * Server data: files under data/&lt;namespace&gt;/ of every pack, keyed by "namespace:path". Packs
 * are ordered; a later pack's file hides an earlier one's at the same id.
 */
public interface ResourceManager {
    /** The top-most file of every id under path/ that passes the filter, sorted by id. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    /** Every pack's file of every id under path/ that passes the filter, bottom pack first. */
    Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter);
}
