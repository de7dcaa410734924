// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.
// Needed as a parameter type of Forge's PlaySoundEvent; sounds are tracked by SoundManager.

package net.minecraft.client.sounds;

public class SoundEngine {
    private final SoundManager soundManager;

    public SoundEngine(SoundManager soundManager) {
        this.soundManager = soundManager;
    }
}
