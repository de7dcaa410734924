// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Posted on the client when a sound is about to play; the sound left in the event is what plays
 * (null plays nothing).
 */
public class PlaySoundEvent extends Event {
    /**
     * No setter here, unlike Forge, where setSound can replace the sound or clear it to null.
     */
    @Nullable
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.sound = sound;
    }

    @Nullable
    public SoundInstance getSound() {
        return sound;
    }
}
