// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these four effects exist in this stub. Vanilla MobEffects registers many more.
 */
public class MobEffects {
    /** MOVEMENT_SLOWDOWN (slowness): movement speed -15% per level. */
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 5926017)
            .addAttributeModifier(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", (double) -0.15F, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** DIG_SLOWDOWN (mining fatigue): attack speed -10% per level. */
    public static final MobEffect f_19599_ = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 4866583)
            .addAttributeModifier(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", (double) -0.1F, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** CONFUSION (nausea) */
    public static final MobEffect f_19604_ = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 5578058));
    /** WEAKNESS: attack damage -4 per level. */
    public static final MobEffect f_19613_ = register("weakness", new AttackDamageMobEffect(MobEffectCategory.HARMFUL, 4738376, -4.0D)
            .addAttributeModifier(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", 0.0D, AttributeModifier.Operation.ADDITION));

    private MobEffects() {
    }

    private static MobEffect register(String path, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(path, effect);
        return effect;
    }
}
