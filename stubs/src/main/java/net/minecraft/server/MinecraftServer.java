// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Stream;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** A stand-in server: data-pack resources, one level, a player list, a work queue and the server tick. */
public class MinecraftServer {
    private final Path runDir;
    private ReloadableServerResources resources;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer(Path runDir) {
        Bootstrap.bootStrap();
        this.runDir = runDir;
        this.resources = loadResources();
        this.overworld = new ServerLevel(this);
        this.playerList = new PlayerList(this);
    }

    public Path getServerDirectory() {
        return runDir;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** getPlayerList() */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** Queues work to run at the start of the next tick. */
    public void execute(Runnable task) {
        // Always queued, even when called on the server thread; vanilla's execute runs the task at
        // once there unless another queued task is already running.
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: queued work, ServerTickEvent START, the level tick, ServerTickEvent END. */
    public void tickServer() {
        List<Runnable> work;
        synchronized (tasks) {
            work = new ArrayList<>(tasks);
            tasks.clear();
        }
        // Queued work runs at the start of the tick, before the START event, whereas vanilla
        // drains its queue between ticks while it waits for the next one.
        work.forEach(Runnable::run);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        ++tickCount;
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public Commands getCommands() {
        return resources.getCommands();
    }

    /** What /reload does: reads the data packs again (tags, commands, reload listeners). */
    public void reloadResources() {
        // Runs synchronously on the caller's thread; vanilla's reloadResources takes the selected
        // pack ids and returns a future.
        resources = loadResources();
    }

    /**
     * The enabled data packs: every folder in &lt;runDir&gt;/world/datapacks, in name order (a later one
     * wins), each holding data/&lt;namespace&gt;/...; no pack.mcmeta is needed.
     */
    private ReloadableServerResources loadResources() {
        Path folder = runDir.resolve("world").resolve("datapacks");
        List<Path> packs = List.of();
        if (Files.isDirectory(folder)) {
            try (Stream<Path> entries = Files.list(folder)) {
                packs = entries.filter(Files::isDirectory).sorted().toList();
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return ReloadableServerResources.loadResources(packs);
    }
}
