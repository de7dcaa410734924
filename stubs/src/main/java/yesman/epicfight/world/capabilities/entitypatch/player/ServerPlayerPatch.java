// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/** A player's Epic Fight state: stamina (max 15 by default, as Epic Fight's attribute), listeners, the held skill. */
public class ServerPlayerPatch extends LivingEntityPatch<ServerPlayer> {
    private final PlayerEventListener eventListener = new PlayerEventListener();
    private float maxStamina = 15.0F;
    private float stamina = 15.0F;
    /**
     * Never set in this stub, so isEpicFightMode is always false, unlike Epic Fight, where the
     * player switches between vanilla and battle mode.
     */
    private boolean epicFightMode;
    private Skill holdingSkill;

    public ServerPlayerPatch(ServerPlayer original) {
        super(original);
    }

    public float getMaxStamina() {
        return maxStamina;
    }

    public void setMaxStamina(float maxStamina) {
        this.maxStamina = maxStamina;
    }

    public float getStamina() {
        return stamina;
    }

    public void setStamina(float value) {
        stamina = Math.max(0.0F, Math.min(value, maxStamina));
    }

    public boolean isEpicFightMode() {
        return epicFightMode;
    }

    public PlayerEventListener getEventListener() {
        return eventListener;
    }

    public Skill getHoldingSkill() {
        return holdingSkill;
    }

    public void setHoldingSkill(Skill skill) {
        holdingSkill = skill;
    }
}
