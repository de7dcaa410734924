// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// The server's data-pack resources: its command tree, and the reload that feeds the listeners.

package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;

public class ReloadableServerResources {
    private final Commands commands;

    public ReloadableServerResources() {
        this.commands = new Commands();
    }

    public Commands getCommands() {
        return commands;
    }

    /**
     * Loads the classpath data plus the given data packs (bottom first): tags first, then new
     * resources (whose command tree posts RegisterCommandsEvent), then AddReloadListenerEvent,
     * and each added listener reloads in turn, on this thread.
     */
    public static ReloadableServerResources loadResources(List<Path> dataPacks) {
        // Tags go into TagLoader's global static store, not into this object; vanilla's
        // loadResources runs on executors and returns a CompletableFuture.
        TagLoader.reload(dataPacks);
        ReloadableServerResources resources = new ReloadableServerResources();
        AddReloadListenerEvent event = new AddReloadListenerEvent(resources);
        MinecraftForge.EVENT_BUS.post(event);
        ResourceManager resourceManager = new MultiPackResourceManager(dataPacks);
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.onResourceManagerReload(resourceManager);
        }
        return resources;
    }
}
