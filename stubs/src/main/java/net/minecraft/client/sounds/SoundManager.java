// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.sounds;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The client's playing sounds. A sound is active from play until it is stopped, or, when played
 * with a length, until that many client ticks have passed.
 */
public class SoundManager {
    private static final int UNTIL_STOPPED = -1;

    /** Playing sound → client ticks left, or UNTIL_STOPPED. */
    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();

    /** Posts PlaySoundEvent; the sound left in the event plays (none when it was cleared). */
    public void play(SoundInstance sound) {
        // A sound played here stays active until m_120399_ removes it; in the game it also ends
        // when its audio finishes.
        start(sound, UNTIL_STOPPED);
    }

    private void start(SoundInstance sound, int ticks) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getSound() != null) {
            playing.put(event.getSound(), ticks);
        }
    }

    /** One client tick: sounds with a length count down and end at zero (none while paused). */
    public void tick(boolean paused) {
        if (paused) {
            return;
        }
        Iterator<Map.Entry<SoundInstance, Integer>> iterator = playing.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<SoundInstance, Integer> entry = iterator.next();
            int ticksLeft = entry.getValue();
            if (ticksLeft == UNTIL_STOPPED) {
                continue;
            }
            if (ticksLeft <= 1) {
                iterator.remove();
            } else {
                entry.setValue(ticksLeft - 1);
            }
        }
    }

    /** stop: stops this sound if it is playing */
    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    /** isActive: the sound is still playing */
    public boolean m_120403_(SoundInstance sound) {
        return playing.containsKey(sound);
    }
}
