// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class SkillConsumeEvent extends PlayerEvent {
    private final Skill skill;
    private final Skill.Resource resourceType;
    private float amount;

    public SkillConsumeEvent(ServerPlayerPatch playerPatch, Skill skill, Skill.Resource resourceType, float amount) {
        super(playerPatch, true);
        this.skill = skill;
        this.resourceType = resourceType;
        this.amount = amount;
    }

    public Skill getSkill() {
        return skill;
    }

    public Skill.Resource getResourceType() {
        return resourceType;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
