/*
 * Turns a weapon's lethality and penetration, the target's defense, and block, direction, stamina
 * and status flags into health damage, stamina damage and a hit classification. The public
 * calculate method first reduces defense by stamina, direction, shaken level and exposure, down to
 * a configured floor. It then compares penetration with that defense to choose between full
 * damage, a curved conversion and a minimum floor. Stamina damage is computed apart from health
 * damage, so blocked hits still drain stamina. All tuning values are read from ObviLinConfig on
 * each call.
 */
package com.obvilin.combat;

import com.obvilin.api.BlockType;
import com.obvilin.api.DirectionType;
import com.obvilin.api.EffectiveHitType;
import com.obvilin.config.ObviLinConfig;

public final class CombatCalculator {
    private CombatCalculator() {
    }

    /**
     * Returns the final damage together with the intermediate values used to reach it, so callers
     * can inspect why a hit dealt what it did.
     */
    public static CombatResult calculate(CombatContext context) {
        WeaponStats weaponStats = context.weaponStats();
        double lethality = weaponStats.lethality();
        double penetration = weaponStats.penetration();
        double penetrationBias = weaponStats.penetrationBias();
        double noDamageThreshold = noDamageThreshold(penetrationBias);
        double minimumRatio = minimumDamageRatio(penetrationBias);
        double effectiveDefense = effectiveDefense(context);
        // Zero defense gives an infinite ratio instead of dividing by zero; that case skips the
        // curve and deals full lethality.
        double attackRatio = effectiveDefense <= 0.0D
                ? Double.POSITIVE_INFINITY
                : penetration / effectiveDefense;

        double vanillaDamage;
        EffectiveHitType hitType = EffectiveHitType.NORMAL;
        // Shield and guard blocks zero health damage whatever the defense, and their hit type is
        // never replaced by the status checks below.
        if (context.blockType() == BlockType.SHIELD) {
            vanillaDamage = 0.0D;
            hitType = EffectiveHitType.SHIELD_BLOCKED;
        } else if (context.blockType() == BlockType.GUARD) {
            vanillaDamage = 0.0D;
            hitType = EffectiveHitType.GUARDED;
        } else if (effectiveDefense <= 0.0D) {
            vanillaDamage = lethality;
        } else {
            double dynamicDamage = 0.0D;
            // Below the threshold the dynamic part stays zero, so only the floors can still let
            // damage through.
            if (attackRatio >= noDamageThreshold) {
                dynamicDamage = lethality * penetrationConversion(attackRatio, weaponStats);
            }
            double minimumDamage = lethality * minimumRatio;
            vanillaDamage = Math.max(dynamicDamage, minimumDamage);
            // Counter-exposure and exhaustion floors can only raise damage, never lower it, and
            // each ratio is clamped to 0..1 of lethality.
            if (context.counterExposedMinimumBodyDamageRatio() > 0.0D) {
                double counterFloor = lethality * clamp01(context.counterExposedMinimumBodyDamageRatio());
                vanillaDamage = Math.max(vanillaDamage, counterFloor);
            }
            if (context.exhaustedMinimumBodyDamageRatio() > 0.0D) {
                double exhaustedFloor = lethality * clamp01(context.exhaustedMinimumBodyDamageRatio());
                vanillaDamage = Math.max(vanillaDamage, exhaustedFloor);
            }
            // DEFLECTED is set only here, when defense is positive and neither the curve nor any
            // floor produced damage.
            if (vanillaDamage <= 0.0D) {
                hitType = EffectiveHitType.DEFLECTED;
            }
        }
        // Exposed wins over broken, which wins over a back attack, because only the first matching
        // case is taken.
        if (hitType == EffectiveHitType.NORMAL) {
            if (context.targetExposed()) {
                hitType = EffectiveHitType.EXPOSED_TARGET;
            } else if (context.targetBroken()) {
                hitType = EffectiveHitType.BROKEN_TARGET;
            } else if (context.direction() == DirectionType.BACK) {
                hitType = EffectiveHitType.BACK_ATTACK;
            }
        }

        // Uses the direction's stamina multiplier, which applies to blocked hits as well.
        double impact = staminaDamage(context) * context.direction().staminaMultiplier();

        return new CombatResult(
                vanillaDamage,
                impact,
                effectiveDefense,
                penetrationBias,
                attackRatio,
                noDamageThreshold,
                minimumRatio,
                hitType);
    }

    private static double effectiveDefense(CombatContext context) {
        // Negative defense is treated as zero, which makes the target take full lethality.
        double base = Math.max(0.0D, context.defense());
        if (base <= 0.0D) {
            return 0.0D;
        }

        // Stamina is an explicit defensive resource in Iron Blood. The same armor
        // gives less real protection while the target is low on stamina.
        double directional = base * staminaDefenseEfficiency(context);
        if (ObviLinConfig.ENABLE_DIRECTIONAL_DEFENSE.get()) {
            directional *= context.direction().defenseMultiplier();
        }

        // Mild shaken layer.
        if (context.targetShakenLevel() == 2) {
            directional *= 0.95D;
        } else if (context.targetShakenLevel() >= 3) {
            directional *= 0.90D;
        }

        // The floor is taken after the stamina, direction and shaken cuts, so those cannot push
        // defense below the configured share of the larger of the two base values.
        double defenseFloorBase = Math.max(base, context.defenseFloorBase());
        double flooredDefense = Math.max(
                directional,
                defenseFloorBase * ObviLinConfig.DEFENSE_FLOOR_DEFAULT.get());

        // Exposed targets keep only part of their defense.
        if (context.targetExposed()) {
            // Applied after the floor, so an exposed target can end up below it.
            flooredDefense *= 0.6D;
        }
        return flooredDefense;
    }

    private static double staminaDefenseEfficiency(CombatContext context) {
        // A broken target uses the fixed broken efficiency whatever its current stamina.
        if (ObviLinConfig.ENABLE_BROKEN_STATE.get() && context.targetBroken()) {
            return ObviLinConfig.BROKEN_DEFENSE_EFFICIENCY.get();
        }
        // A max of at least 1 avoids dividing by zero when max stamina is zero or negative.
        double maxStamina = Math.max(1.0D, context.targetMaxStamina());
        double ratio = clamp01(context.targetStamina() / maxStamina);
        if (ratio <= 0.0D) {
            return ObviLinConfig.BROKEN_DEFENSE_EFFICIENCY.get();
        }
        double minimum = ObviLinConfig.STAMINA_DEFENSE_EFFICIENCY_MIN.get();
        double exponent = ObviLinConfig.STAMINA_DEFENSE_EFFICIENCY_EXPONENT.get();
        // With minimum 0.4 and exponent 2, half stamina gives 0.4 + 0.6 * 0.25 = 0.55 of the
        // armor.
        return minimum + (1.0D - minimum) * Math.pow(ratio, exponent);
    }

    /**
     * Each case weights penetration and lethality with its own config values and then scales the
     * sum; unblocked hits fall through to the direct-hit weights.
     */
    private static double staminaDamage(CombatContext context) {
        double lethality = context.weaponStats().lethality();
        double penetration = context.weaponStats().penetration();
        if (context.blockType() == BlockType.SHIELD) {
            return (penetration * ObviLinConfig.SHIELD_BLOCK_WEIGHT_PENETRATION.get()
                    + lethality * ObviLinConfig.SHIELD_BLOCK_WEIGHT_LETHALITY.get())
                    * ObviLinConfig.SHIELD_BLOCK_STAMINA_SCALE.get();
        }
        if (context.blockType() == BlockType.GUARD) {
            return (penetration * ObviLinConfig.GUARD_WEIGHT_PENETRATION.get()
                    + lethality * ObviLinConfig.GUARD_WEIGHT_LETHALITY.get())
                    * ObviLinConfig.GUARD_STAMINA_SCALE.get();
        }
        return (penetration * ObviLinConfig.HIT_WEIGHT_PENETRATION.get()
                + lethality * ObviLinConfig.HIT_WEIGHT_LETHALITY.get())
                * ObviLinConfig.DIRECT_HIT_STAMINA_SCALE.get();
    }

    private static double noDamageThreshold(double bias) {
        double minimum = ObviLinConfig.NO_DAMAGE_THRESHOLD_MIN.get();
        double maximum = ObviLinConfig.NO_DAMAGE_THRESHOLD_MAX.get();
        double exponent = ObviLinConfig.NO_DAMAGE_THRESHOLD_EXPONENT.get();
        // A bias of 1 gives the minimum threshold and a bias of 0 gives the maximum, so more
        // penetration-heavy weapons need a lower ratio to do damage.
        return minimum + (maximum - minimum) * Math.pow(1.0D - clamp01(bias), exponent);
    }

    private static double minimumDamageRatio(double bias) {
        double start = ObviLinConfig.PENETRATION_FLOOR_START_BIAS.get();
        if (bias < start) {
            return 0.0D;
        }
        // Maps bias from start..1 onto 0..1; the 1e-6 guard prevents dividing by zero when start
        // is 1.
        double local = clamp01((bias - start) / Math.max(1.0E-6D, 1.0D - start));
        double minimum = ObviLinConfig.PENETRATION_FLOOR_MIN.get();
        double maximum = ObviLinConfig.PENETRATION_FLOOR_MAX.get();
        double exponent = ObviLinConfig.PENETRATION_FLOOR_EXPONENT.get();
        return minimum + (maximum - minimum) * Math.pow(local, exponent);
    }

    private static double penetrationConversion(double ratio, WeaponStats weaponStats) {
        if (ratio >= ObviLinConfig.CONVERSION_FULL_RATIO.get()) {
            return 1.0D;
        }

        double total = weaponStats.lethality() + weaponStats.penetration();
        double lethalityShare = total <= 0.0D ? 0.0D : weaponStats.lethality() / total;
        // Only a lethality share above 0.60 changes the curve; at 0.60 or below the exponent is 1
        // and the scale is 1.25.
        double lethalityBias = Math.max(lethalityShare - 0.60D, 0.0D);

        // Sigmoid-shaped diminishing returns:
        // - very low ratios contribute almost no damage;
        // - high lethality steepens the curve and lowers its midpoint.
        double exponent = 1.0D + 18.0D * Math.pow(lethalityBias, 1.20D);
        double scale = clamp(1.25D - 4.0D * lethalityBias, 0.32D, 1.25D);
        double powRatio = Math.pow(Math.max(0.0D, ratio), exponent);
        double powScale = Math.pow(scale, exponent);
        // With a lethality bias of 0 this is ratio / (ratio + 1.25), so a ratio of 1.25 gives 0.5;
        // lethality 8 and penetration 2 give a bias of 0.2, an exponent of about 3.6 and a
        // midpoint of 0.45.
        return powRatio / (powRatio + powScale);
    }

    private static double clamp01(double value) {
        return Math.max(0.0D, Math.min(1.0D, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
