// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.world.entity.eventlistener;

import net.minecraft.world.damagesource.DamageSource;

import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public abstract class TakeDamageEvent extends PlayerEvent {
    private final DamageSource damageSource;

    protected TakeDamageEvent(ServerPlayerPatch playerPatch, DamageSource damageSource) {
        super(playerPatch, true);
        this.damageSource = damageSource;
    }

    public DamageSource getDamageSource() {
        return damageSource;
    }

    /** Posted when an attack reaches the player; a guard decides its result. */
    public static class Attack extends TakeDamageEvent {
        private AttackResult.ResultType result = AttackResult.ResultType.SUCCESS;
        private boolean parried;

        public Attack(ServerPlayerPatch playerPatch, DamageSource damageSource) {
            super(playerPatch, damageSource);
        }

        public AttackResult.ResultType getResult() {
            return result;
        }

        public void setResult(AttackResult.ResultType result) {
            this.result = result;
        }

        public boolean isParried() {
            return parried;
        }

        public void setParried(boolean parried) {
            this.parried = parried;
        }
    }
}
