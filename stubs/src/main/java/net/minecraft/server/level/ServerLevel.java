// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

/** The server's level: entity joining (with events and tracking), ticking, and records of sounds and particles. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private final List<SentParticles> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Adds an entity: EntityJoinLevelEvent (canceled: not added, false), then players start tracking
     * it (and a joining player starts tracking what is already there): PlayerEvent.StartTracking.
     */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || getEntities().contains(entity) || getEntity(entity.m_20148_()) != null) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        addEntityToLevel(entity);
        // Every player starts tracking at once, whatever the distance; vanilla's ChunkMap tracker
        // posts StartTracking only for players within view range, on a later tick.
        for (ServerPlayer player : m_6907_()) {
            if (player != entity) {
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
            }
        }
        if (entity instanceof ServerPlayer joining) {
            for (Entity other : getEntities()) {
                if (other != joining && !(other instanceof ServerPlayer)) {
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(joining, other));
                }
            }
            for (ServerPlayer other : m_6907_()) {
                if (other != joining) {
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(joining, other));
                }
            }
        }
        return true;
    }

    public boolean addNewPlayer(ServerPlayer player) {
        return addFreshEntity(player);
    }

    /**
     * Host-only spawn: MobSpawnEvent.FinalizeSpawn (canceled: the mob's finalizeSpawn is skipped;
     * setSpawnCancelled: the mob is not added), then addFreshEntity. Returns whether it was added.
     */
    public boolean spawn(Mob mob, MobSpawnType spawnType) {
        DifficultyInstance difficulty = getCurrentDifficultyAt(mob.m_20183_());
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, this, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                spawnType);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            mob.finalizeSpawn(this, difficulty, spawnType, null, null);
        }
        if (mob.isSpawnCancelled() || event.isSpawnCancelled()) {
            return false;
        }
        return addFreshEntity(mob);
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : getEntities()) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** players() */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** The players that track the entity: every other player in this level, none before it is added. */
    public List<ServerPlayer> playersTracking(Entity entity) {
        if (!getEntities().contains(entity)) {
            return new ArrayList<>();
        }
        List<ServerPlayer> players = m_6907_();
        players.remove(entity);
        return players;
    }

    /** One level tick: every player (Player.tick with its events), then every other entity, then game time + 1. */
    public void tick() {
        for (ServerPlayer player : m_6907_()) {
            if (!player.isRemoved()) {
                player.tick();
            }
        }
        for (Entity entity : getEntities()) {
            if (!(entity instanceof ServerPlayer) && !entity.isRemoved() && entity.getVehicle() == null) {
                entity.tick();
            }
        }
        // Game time advances after the entities tick; vanilla's level tick advances it before
        // ticking entities, so an entity reading the game time here sees a value one lower.
        gameTime++;
    }

    // ---- particles

    /** sendParticles(type, x, y, z, count, xDist, yDist, zDist, speed): recorded, and shown by the players' clients; returns the number of players it went to. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        // Every player in the level gets the particles and is counted; vanilla sends only to
        // players within 32 blocks and returns how many those were.
        for (ServerPlayer player : m_6907_()) {
            Minecraft client = Minecraft.clientOf(player);
            if (client != null) {
                ClientLevel level = client.f_91073_;
                client.execute(() -> level.handleParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
            }
        }
        return m_6907_().size();
    }

    public List<SentParticles> sentParticles() {
        return Collections.unmodifiableList(sentParticles);
    }

    // ---- sounds

    @Override
    protected void onSoundPlayed(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch, except));
    }

    public List<PlayedSound> playedSounds() {
        return Collections.unmodifiableList(playedSounds);
    }

    public void clearRecords() {
        playedSounds.clear();
        sentParticles.clear();
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch,
                              @Nullable Player except) {
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist,
                                double zDist, double speed) {
    }
}
