// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.server.packs.resources;

/**
 * Something that reloads from the server's data packs. Vanilla's reload runs in two stages on
 * executors; the stand-in host calls onResourceManagerReload once per server start and /reload,
 * on the server thread, after the tags (TagLoader.reload) have been reloaded.
 */
public interface PreparableReloadListener {
    /**
     * Vanilla declares this method on ResourceManagerReloadListener, not here.
     */
    void onResourceManagerReload(ResourceManager resourceManager);
}
