// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Forge's own content. It is registered at bootstrap, so no mod loading is needed for it.
 */
public class ForgeMod {
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION;

    static {
        ResourceLocation id = new ResourceLocation("forge", "step_height_addition");
        // Not made syncable here, unlike Forge, which calls setSyncable(true) on this attribute.
        ForgeRegistries.ATTRIBUTES.register(id, new RangedAttribute("forge.stepHeight", 0.0D, -512.0D, 512.0D));
        STEP_HEIGHT_ADDITION = RegistryObject.create(id, ForgeRegistries.ATTRIBUTES);
    }

    private ForgeMod() {
    }
}
