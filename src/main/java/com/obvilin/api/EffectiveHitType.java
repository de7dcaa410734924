package com.obvilin.api;

/**
 * This outcome is stored on ObviLinDamageEvent, and listeners may replace it through
 * setEffectiveHitType.
 */
public enum EffectiveHitType {
    NORMAL,
    DEFLECTED,
    SHIELD_BLOCKED,
    GUARDED,
    BROKEN_TARGET,
    EXPOSED_TARGET,
    BACK_ATTACK
}
