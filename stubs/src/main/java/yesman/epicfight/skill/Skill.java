// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.skill;

import net.minecraft.resources.ResourceLocation;

public class Skill {
    private final ResourceLocation registryName;

    public Skill(ResourceLocation registryName) {
        this.registryName = registryName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public enum Resource {
        COOLDOWN,
        STAMINA
    }
}
