// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.PlayLevelSoundEvent;

import org.jetbrains.annotations.Nullable;

/** A level: a plain entity store, a block store and the game time. */
public abstract class Level {
    /** isClientSide */
    public final boolean f_46443_;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    /** getGameTime() */
    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /**
     * Always NORMAL here; vanilla reads the difficulty from the level data.
     */
    public Difficulty getDifficulty() {
        return Difficulty.NORMAL;
    }

    /**
     * pos is ignored; vanilla builds the instance from day time, the chunk's inhabited time and
     * the moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    // ---- entities

    /** Adds the entity to this level's store (no event); subclasses decide when. */
    protected void addEntityToLevel(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    protected void removeEntityFromLevel(Entity entity) {
        entities.remove(entity);
    }

    /** Called by Entity.remove. */
    public void onEntityRemoved(Entity entity) {
        removeEntityFromLevel(entity);
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) {
            return false;
        }
        addEntityToLevel(entity);
        return true;
    }

    /** The live entities, in the order they were added. */
    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    /** getEntity(id) */
    @Nullable
    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) {
                return entity;
            }
        }
        return null;
    }

    /** getEntitiesOfClass(class, box, predicate) */
    public <T extends Entity> List<T> m_6443_(Class<T> entityClass, AABB box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (entityClass.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T cast = entityClass.cast(entity);
                if (predicate.test(cast)) {
                    result.add(cast);
                }
            }
        }
        return result;
    }

    /** players() */
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    // ---- blocks

    /** getBlockState(pos): AIR where nothing was set. */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * flags are ignored and the result is always true; vanilla returns false when nothing changes
     * or pos is outside the build height, and uses flags to notify neighbours and clients.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    // ---- sounds

    /** playSound(player, pos, sound, source, volume, pitch): at the centre of the block. */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, sound, source, volume, pitch);
    }

    /** Posts PlayLevelSoundEvent.AtPosition; a canceled event (or one whose sound was cleared) plays nothing. */
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        PlayLevelSoundEvent.AtPosition event = new PlayLevelSoundEvent.AtPosition(this, new Vec3(x, y, z), Holder.direct(sound), source, volume, pitch);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getSound() == null) {
            return;
        }
        onSoundPlayed(player, x, y, z, event.getSound().m_203334_(), event.getSource(), event.getNewVolume(), event.getNewPitch());
    }

    /** What a sound that passed the event does in this level; ServerLevel records it. */
    protected void onSoundPlayed(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
