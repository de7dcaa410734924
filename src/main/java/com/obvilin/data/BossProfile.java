/*
 * Carries per-boss combat values. The three nullable Double fields mean no override when null, and
 * the seven multipliers are neutral at 1.0. BossProfileLoader uses the same 1.0 defaults when a
 * multiplier key is absent.
 */
package com.obvilin.data;

/**
 * Optional per-boss combat overrides.
 */
public record BossProfile(Double defense,
                          double perchedDefenseMultiplier,
                          double damageTakenMultiplier,
                          double staminaDamageTakenMultiplier,
                          double shakenThresholdMultiplier,
                          double woundedThresholdMultiplier,
                          double bleedingMultiplier,
                          Double maxHealth,
                          Double finalStamina,
                          double staminaMultiplier) {

    public static BossProfile defaultProfile() {
        // Every nullable field is null and every multiplier is 1.0, so this profile changes
        // nothing.
        return new BossProfile(null, 1.0D, 1.0D, 1.0D, 1.0D, 1.0D,
                1.0D, null, null, 1.0D);
    }
}
