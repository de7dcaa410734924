// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        gameMode.updatePlayerAbilities(m_150110_());
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) m_9236_();
    }

    /** Changes the game mode and the abilities that go with it; false when it already was that mode. */
    public boolean setGameMode(GameType gameMode) {
        // No PlayerChangeGameModeEvent is posted, unlike Forge's ServerPlayer, whose listeners can
        // cancel or alter the change.
        if (this.gameMode == gameMode) {
            return false;
        }
        this.gameMode = gameMode;
        gameMode.updatePlayerAbilities(m_150110_());
        if (gameMode == GameType.SPECTATOR) {
            stopRiding();
        }
        return true;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }
}
