/*
 * A mob effect with no behavior of its own, always harmful and tinted by the given color.
 */
package com.obvilin.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ObviLinMobEffect extends MobEffect {
    public ObviLinMobEffect(int color) {
        super(MobEffectCategory.HARMFUL, color);
    }
}
