// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Posted on the Forge bus when a level plays a sound; canceling (or a null sound) plays nothing.
 */
@Cancelable
public abstract class PlayLevelSoundEvent extends Event {
    private final Level level;
    /**
     * No setters exist in this stub, so sound, source, volume and pitch stay as built; Forge has
     * setSound, setSource, setNewVolume and setNewPitch, and keeps the original volume and pitch.
     */
    private Holder<SoundEvent> sound;
    private SoundSource source;
    private float newVolume;
    private float newPitch;

    public PlayLevelSoundEvent(@NotNull Level level, @NotNull Holder<SoundEvent> sound, @NotNull SoundSource source,
            float volume, float pitch) {
        this.level = level;
        this.sound = sound;
        this.source = source;
        this.newVolume = volume;
        this.newPitch = pitch;
    }

    @NotNull
    public Level getLevel() {
        return level;
    }

    @Nullable
    public Holder<SoundEvent> getSound() {
        return sound;
    }

    @NotNull
    public SoundSource getSource() {
        return source;
    }

    public float getNewVolume() {
        return newVolume;
    }

    public float getNewPitch() {
        return newPitch;
    }

    public static class AtPosition extends PlayLevelSoundEvent {
        private final Vec3 position;

        public AtPosition(Level level, Vec3 position, Holder<SoundEvent> sound, SoundSource source, float volume,
                float pitch) {
            super(level, sound, source, volume, pitch);
            this.position = position;
        }

        public Vec3 getPosition() {
            return position;
        }
    }
}
