// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    /**
     * Posted when a player respawns or returns from the End and a new player object replaces the
     * old one.
     */
    public static class Clone extends PlayerEvent {
        private final boolean wasDeath;

        /**
         * The old player is dropped; Forge returns it from getOriginal().
         */
        public Clone(Player newPlayer, Player oldPlayer, boolean wasDeath) {
            super(newPlayer);
            this.wasDeath = wasDeath;
        }

        public boolean isWasDeath() {
            return wasDeath;
        }
    }

    /**
     * Posted when a player starts tracking an entity (after the spawn packet).
     */
    public static class StartTracking extends PlayerEvent {
        private final Entity target;

        public StartTracking(Player player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }
}
