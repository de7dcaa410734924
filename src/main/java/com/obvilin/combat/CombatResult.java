/*
 * Carries the calculator's health and stamina damage, the intermediate defense and threshold
 * values, and the chosen hit type.
 */
package com.obvilin.combat;

import com.obvilin.api.EffectiveHitType;

public record CombatResult(
        double hpDamage,
        double staminaDamage,
        double effectiveDefense,
        double weaponPenetrationBias,
        double attackPenetrationRatio,
        double noDamageThreshold,
        double minimumDamageRatio,
        EffectiveHitType effectiveHitType) {
}
