// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/**
 * The client. As in vanilla, constructing it makes it the instance m_91087_() returns; the host
 * sets f_91073_ and f_91074_ when the client joins a level.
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
    private final SoundManager soundManager;

    public Minecraft() {
        this.f_91066_ = new Options();
        this.soundManager = new SoundManager();
        instance = this;
    }

    /** getInstance: the client, or null while none was made */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }
}
