// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.skill.guard;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.skill.Skill;

public class GuardSkill extends Skill {
    public GuardSkill(ResourceLocation registryName) {
        super(registryName);
    }
}
