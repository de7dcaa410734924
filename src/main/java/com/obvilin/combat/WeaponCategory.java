/*
 * Holds tuning per weapon category: reference damage, the penetration-to-lethality ratio, a scale
 * cap, stamina cost, reference attack speed, durability at iron grade, three wear multipliers and
 * two capability flags. Lethality and penetration are not stored. They are derived from
 * referenceDamage and the ratio through a fixed cost budget, so changing either column changes
 * both derived values.
 */
package com.obvilin.combat;

public enum WeaponCategory {
    /**
     * Arguments follow the constructor order. The second column is penetration divided by
     * lethality, written as fractions such as 5.0 / 14.0 where needed. FALLBACK is the category
     * WeaponStats substitutes when none is given.
     */
    SWORD(6.0, 0.20, 2.8, 8.0, 1.6, 1000, 1.00, 3.00, 5.00, true, true),
    HEAVY_SWORD(8.0, 5.0 / 14.0, 2.5, 18.0, 1.0, 1200, 1.00, 2.50, 4.00, true, true),
    DAGGER(5.0, 1.0 / 7.0, 2.4, 3.0, 2.4, 500, 1.00, 4.00, 8.00, true, true),
    AXE(9.0, 2.0 / 3.0, 2.4, 12.0, 0.9, 600, 1.00, 1.20, 2.00, true, true),
    HEAVY_AXE(10.0, 6.0 / 7.0, 2.3, 22.0, 0.75, 800, 1.00, 1.10, 1.80, true, true),
    SPEAR(7.0, 1.50, 2.3, 8.0, 1.3, 750, 1.00, 2.00, 4.00, true, true),
    RAPIER(6.0, 2.00, 2.2, 6.0, 2.0, 650, 1.00, 3.50, 7.00, true, true),
    HAMMER(8.0, 3.00, 2.2, 20.0, 0.8, 900, 0.80, 1.00, 1.20, false, false),
    STAFF(4.0, 4.0 / 3.0, 2.5, 7.0, 1.5, 700, 1.00, 1.50, 2.50, false, false),
    BOW(6.0, 0.625, 2.4, 10.0, 1.0, 800, 1.00, 1.00, 1.00, true, false),
    CROSSBOW(8.0, 4.0 / 3.0, 2.4, 2.0, 1.0, 900, 1.00, 1.00, 1.00, true, false),
    PICKAXE(5.0, 2.60, 2.3, 12.0, 1.2, 700, 1.00, 1.20, 1.80, true, true),
    TRIDENT(8.0, 1.75, 2.3, 11.0, 1.1, 900, 1.00, 1.80, 3.00, true, true),
    FALLBACK(6.0, 1.0 / 3.0, 3.0, 8.0, 1.6, 800, 1.00, 2.50, 4.00, false, true);

    private static final double BODY_DAMAGE_COST = 37.0;
    private static final double DEFENSE_DAMAGE_COST = 25.0;
    private static final double ORIGINAL_DAMAGE_BUDGET = 70.0;

    private final double referenceDamage;
    private final double penetrationLethalityRatio;
    private final double maxScale;
    private final double normalAttackStaminaCost;
    private final double referenceAttackSpeed;
    private final int ironDurability;
    /**
     * Wear multipliers for the flesh, effective and ineffective cases. HAMMER is the only category
     * with flesh wear below 1.00 (0.80), and BOW and CROSSBOW use 1.00 for all three.
     */
    private final double fleshWearMultiplier;
    private final double effectiveWearMultiplier;
    private final double ineffectiveWearMultiplier;
    private final boolean bleedingCapable;
    private final boolean grindstoneSharpenable;

    WeaponCategory(
            double referenceDamage,
            double penetrationLethalityRatio,
            double maxScale,
            double normalAttackStaminaCost,
            double referenceAttackSpeed,
            int ironDurability,
            double fleshWearMultiplier,
            double effectiveWearMultiplier,
            double ineffectiveWearMultiplier,
            boolean bleedingCapable,
            boolean grindstoneSharpenable
    ) {
        this.referenceDamage = referenceDamage;
        this.penetrationLethalityRatio = penetrationLethalityRatio;
        this.maxScale = maxScale;
        this.normalAttackStaminaCost = normalAttackStaminaCost;
        this.referenceAttackSpeed = referenceAttackSpeed;
        this.ironDurability = ironDurability;
        this.fleshWearMultiplier = fleshWearMultiplier;
        this.effectiveWearMultiplier = effectiveWearMultiplier;
        this.ineffectiveWearMultiplier = ineffectiveWearMultiplier;
        this.bleedingCapable = bleedingCapable;
        this.grindstoneSharpenable = grindstoneSharpenable;
    }

    public double referenceDamage() { return referenceDamage; }
    /**
     * Solves 37 × lethality + 25 × penetration = 70 × referenceDamage, with penetration =
     * lethality × ratio. For SWORD, 70 × 6 / (37 + 25 × 0.20) = 420 / 42 = 10.0 lethality, and
     * basePenetration gives 10.0 × 0.20 = 2.0; check: 37 × 10 + 25 × 2 = 420. A higher ratio
     * shifts the fixed budget from lethality to penetration.
     */
    public double baseLethality() {
        return ORIGINAL_DAMAGE_BUDGET * referenceDamage
                / (BODY_DAMAGE_COST + DEFENSE_DAMAGE_COST * penetrationLethalityRatio);
    }
    public double basePenetration() { return baseLethality() * penetrationLethalityRatio; }
    public double penetrationLethalityRatio() { return penetrationLethalityRatio; }
    public double maxScale() { return maxScale; }
    public double normalAttackStaminaCost() { return normalAttackStaminaCost; }
    public double referenceAttackSpeed() { return referenceAttackSpeed; }
    public int ironDurability() { return ironDurability; }
    public double fleshWearMultiplier() { return fleshWearMultiplier; }
    public double effectiveWearMultiplier() { return effectiveWearMultiplier; }
    public double ineffectiveWearMultiplier() { return ineffectiveWearMultiplier; }
    public boolean bleedingCapable() { return bleedingCapable; }
    public boolean grindstoneSharpenable() { return grindstoneSharpenable; }
}
