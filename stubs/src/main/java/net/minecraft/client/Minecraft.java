// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client. As in vanilla, constructing it makes it the instance m_91087_() returns (the loader
 * makes it on a client). Host-only: connect plays as a server player of this process; each tick
 * first takes in the server's state (its entities by id, their positions, the game time and mode),
 * then runs the queued work (network messages), then the client tick itself.
 */
public class Minecraft {
    @Nullable
    private static Minecraft instance;

    /** level: the client's level, null when no world is loaded */
    @Nullable
    public ClientLevel f_91073_;
    /** player: the local player, null when no world is loaded */
    @Nullable
    public LocalPlayer f_91074_;
    /** options */
    public final Options f_91066_;
    public final ForgeGui gui;
    public final ParticleEngine particleEngine;
    private final SoundManager soundManager;
    /**
     * Fixed at 427 by 240, unlike the game, whose window takes its size from the display settings
     * and changes on resize.
     */
    private final Window window = new Window(427, 240);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    @Nullable
    private ServerPlayer serverPlayer;

    public Minecraft() {
        this.f_91066_ = new Options();
        this.soundManager = new SoundManager();
        this.gui = new ForgeGui(this);
        this.particleEngine = new ParticleEngine(null);
        instance = this;
    }

    /** getInstance: the client, or null while none was made */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Host-only: the client playing as that server player, or null. */
    @Nullable
    public static Minecraft clientOf(ServerPlayer player) {
        return instance != null && instance.serverPlayer == player ? instance : null;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window getWindow() {
        return window;
    }

    /** Host-only: the server player this client plays as, or null when not connected. */
    @Nullable
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    /** Host-only: joins the player's level with a local player of the same id; as in the game, before the player is placed. */
    public LocalPlayer connect(ServerPlayer player) {
        this.serverPlayer = player;
        this.f_91073_ = new ClientLevel();
        this.f_91074_ = new LocalPlayer(f_91073_, player.getScoreboardName());
        f_91074_.setId(player.m_19879_());
        f_91074_.setUUID(player.m_20148_());
        f_91073_.addEntity(f_91074_);
        particleEngine.setLevel(f_91073_);
        readServerState();
        return f_91074_;
    }

    /** clearLevel: leaves the level and the server; work already queued still runs. */
    public void clearLevel() {
        this.serverPlayer = null;
        this.f_91073_ = null;
        this.f_91074_ = null;
        particleEngine.setLevel(null);
    }

    /** Runs the work on the client thread, at the next tick. */
    public void execute(Runnable task) {
        // Unlike vanilla, which runs a task at once when it is called on the client thread outside
        // another task, this always queues it until the next tick().
        tasks.add(task);
    }

    /**
     * One client tick: the server's state, the queued work, ClientTickEvent START, the local
     * player's input (MovementInputUpdateEvent; the sprint key starts sprinting), particles,
     * sounds, ClientTickEvent END.
     */
    public void tick() {
        if (serverPlayer != null) {
            readServerState();
        }
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        LocalPlayer player = f_91074_;
        if (player != null) {
            Input input = player.f_108618_;
            input.f_108572_ = f_91066_.keyJump.isDown();
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
            // Unlike vanilla, sprinting starts with the key alone, with no check of forward
            // movement or hunger.
            if (f_91066_.keySprint.isDown()) {
                player.m_6858_(true);
            }
            player.m_6862_(input.f_108572_);
        }
        particleEngine.tick();
        soundManager.tick(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A client copy (same id) of each server entity but other players; copies of gone ones but the local player go. */
    private void readServerState() {
        ServerLevel level = serverPlayer.serverLevel();
        f_91073_.setGameTime(level.m_46467_());
        f_91074_.setGameMode(serverPlayer.getGameMode());
        for (Entity copy : f_91073_.getEntities()) {
            Entity source = level.m_6815_(copy.m_19879_());
            if ((source == null || source.isRemoved()) && copy != f_91074_) {
                f_91073_.removeEntity(copy.m_19879_(), Entity.RemovalReason.DISCARDED);
            }
        }
        for (Entity source : level.getEntities()) {
            Entity copy = f_91073_.m_6815_(source.m_19879_());
            if (copy == null && !(source instanceof Player)) {
                copy = source.m_6095_().create(f_91073_);
                if (copy == null) {
                    continue;
                }
                copy.setId(source.m_19879_());
                copy.setUUID(source.m_20148_());
                f_91073_.addEntity(copy);
            }
            if (copy != null) {
                copy.setPos(source.m_20185_(), source.m_20186_(), source.m_20189_());
            }
        }
    }
}
