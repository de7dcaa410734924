// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
    }

    /** Host-only join: the player is listed and added to its level (EntityJoinLevelEvent, tracking). */
    public boolean placeNewPlayer(ServerPlayer player) {
        // Neither this nor remove posts PlayerLoggedInEvent or PlayerLoggedOutEvent, as Forge's
        // PlayerList does.
        if (!player.serverLevel().addNewPlayer(player)) {
            return false;
        }
        players.add(player);
        return true;
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        player.discard();
    }

    /** getPlayers(): the online players. */
    public List<ServerPlayer> m_11314_() {
        return players;
    }
}
