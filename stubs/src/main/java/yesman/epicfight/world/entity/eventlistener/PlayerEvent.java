// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public abstract class PlayerEvent {
    private final ServerPlayerPatch playerPatch;
    private final boolean cancelable;
    private boolean canceled;

    protected PlayerEvent(ServerPlayerPatch playerPatch, boolean cancelable) {
        this.playerPatch = playerPatch;
        this.cancelable = cancelable;
    }

    public ServerPlayerPatch getPlayerPatch() {
        return playerPatch;
    }

    public boolean isCanceled() {
        return cancelable && canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
