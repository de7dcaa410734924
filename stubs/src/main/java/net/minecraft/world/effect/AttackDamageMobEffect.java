// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** Strength and weakness: the attack damage modifier is multiplier x (amplifier + 1). */
public class AttackDamageMobEffect extends MobEffect {
    protected final double multiplier;

    protected AttackDamageMobEffect(MobEffectCategory category, int color, double multiplier) {
        super(category, color);
        this.multiplier = multiplier;
    }

    @Override
    public double getAttributeModifierValue(int amplifier, AttributeModifier modifier) {
        return multiplier * (amplifier + 1);
    }
}
