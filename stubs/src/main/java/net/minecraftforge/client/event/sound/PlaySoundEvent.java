// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

import org.jetbrains.annotations.Nullable;

/**
 * Posted on the client when a sound is about to play; the sound left in the event is what plays
 * (null plays nothing).
 */
public class PlaySoundEvent extends SoundEvent {
    private final String name;
    private final SoundInstance originalSound;
    @Nullable
    private SoundInstance sound;

    public PlaySoundEvent(SoundEngine manager, SoundInstance sound) {
        super(manager);
        this.sound = sound;
        this.name = sound.m_7904_().m_135815_();
        this.originalSound = sound;
    }

    @Nullable
    public SoundInstance getSound() {
        return sound;
    }
}
