/*
 * Holds an attack's lethality, penetration, bleeding flag and category. The compact constructor
 * clamps negative amounts to zero and replaces a null category with FALLBACK, which the
 * three-argument constructor also supplies.
 */
package com.obvilin.combat;

public record WeaponStats(double lethality, double penetration, boolean bleedingCapable, WeaponCategory category) {
    public WeaponStats(double lethality, double penetration, boolean bleedingCapable) {
        this(lethality, penetration, bleedingCapable, WeaponCategory.FALLBACK);
    }

    public WeaponStats {
        lethality = Math.max(0.0D, lethality);
        penetration = Math.max(0.0D, penetration);
        if (category == null) {
            category = WeaponCategory.FALLBACK;
        }
    }

    public double penetrationBias() {
        double total = lethality + penetration;
        // Penetration's share of the total, from 0 to 1. Lethality 10 and penetration 2 give 2 /
        // 12 ≈ 0.167, and a zero total returns 0 instead of dividing.
        return total <= 0.0D ? 0.0D : penetration / total;
    }
}
