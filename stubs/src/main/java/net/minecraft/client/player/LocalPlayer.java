// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** The player this client controls. Its game mode is the one the server last sent. */
public class LocalPlayer extends Player {
    /** input: the movement input (may be null before the client sets it) */
    public Input f_108618_;
    /**
     * Changed only by setGameMode; the game reads creative and spectator from the connection's
     * player info.
     */
    private GameType gameMode = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
        this.f_108618_ = new Input();
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    /** isCreative */
    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    /** isSpectator */
    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }
}
