// Stand-in of the ParCool API for the iron_and_blood mod's bridge, not the real mod.

package com.alrex.parcool.api.unstable.action;

import com.alrex.parcool.common.action.Action;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the Forge bus around a player's parkour action. */
public class ParCoolActionEvent extends Event {
    private final Player player;
    private final Action action;

    public ParCoolActionEvent(Player player, Action action) {
        this.player = player;
        this.action = action;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    @Cancelable
    public static class TryToStartEvent extends ParCoolActionEvent {
        public TryToStartEvent(Player player, Action action) {
            super(player, action);
        }
    }

    @Cancelable
    public static class TryToContinueEvent extends ParCoolActionEvent {
        public TryToContinueEvent(Player player, Action action) {
            super(player, action);
        }
    }

    public static class StartEvent extends ParCoolActionEvent {
        public StartEvent(Player player, Action action) {
            super(player, action);
        }
    }

    public static class Tick extends ParCoolActionEvent {
        public Tick(Player player, Action action) {
            super(player, action);
        }

        @Cancelable
        public static class Pre extends Tick {
            public Pre(Player player, Action action) {
                super(player, action);
            }
        }
    }
}
