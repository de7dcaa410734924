/*
 * Pairs each armor response category with a fixed base weapon wear value, from 1 for NONE up to 10
 * for SHIELD.
 */
package com.obvilin.combat;

public enum ArmorResponse {
    NONE(1),
    SOFT(2),
    MAIL(5),
    HARD(8),
    SHIELD(10);

    private final int baseWeaponWear;

    ArmorResponse(int baseWeaponWear) {
        this.baseWeaponWear = baseWeaponWear;
    }

    public int baseWeaponWear() {
        return baseWeaponWear;
    }
}
