// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class BasicAttackEvent extends PlayerEvent {
    public BasicAttackEvent(ServerPlayerPatch playerPatch) {
        super(playerPatch, true);
    }
}
