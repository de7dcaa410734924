/*
 * Carries one resolved hit to listeners. The attacker (possibly null), target, raw damage, defense
 * and penetration figures, direction, block kind and target state are fixed at construction.
 * Stamina damage, HP damage, the three triggered levels and the effective hit type stay writable.
 * Setters clamp damages to zero or more and levels to 0..3, but the constructor stores its
 * arguments as given.
 */
package com.obvilin.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.Nullable;

public class ObviLinDamageEvent extends Event {
    /**
     * getAttacker can return null, so a listener must check it before use.
     */
    @Nullable
    private final LivingEntity attacker;
    private final LivingEntity target;
    /**
     * These inputs to the damage figures are final; listeners can read them but have no setter to
     * change them.
     */
    private final float originalDamage;
    private final double lethality;
    private final double penetration;
    private final double defense;
    private final double effectiveDefense;
    private final double weaponPenetrationBias;
    private final double attackPenetrationRatio;
    private final double noDamageThreshold;
    private final double minimumDamageRatio;
    /**
     * Writable through setStaminaDamage, as hpDamage is through setHpDamage; both start at the
     * constructor's value, even if negative.
     */
    private double staminaDamage;
    private double hpDamage;
    private final DirectionType direction;
    private final BlockType blockType;
    private final boolean broken;
    private final boolean exposed;
    private final boolean backAttack;
    private final boolean sideAttack;
    /**
     * The three triggered levels start as passed in; only their setters route through clampLevel.
     */
    private int triggeredShakenLevel;
    private int triggeredWoundedLevel;
    private int triggeredBleedingLevel;
    private EffectiveHitType effectiveHitType;

    public ObviLinDamageEvent(@Nullable LivingEntity attacker, LivingEntity target, float originalDamage,
            double lethality, double penetration, double defense, double effectiveDefense,
            double weaponPenetrationBias, double attackPenetrationRatio, double noDamageThreshold,
            double minimumDamageRatio, double staminaDamage, double hpDamage, DirectionType direction,
            BlockType blockType, boolean broken, boolean exposed, int triggeredShakenLevel,
            int triggeredWoundedLevel, int triggeredBleedingLevel, EffectiveHitType effectiveHitType) {
        this.attacker = attacker;
        this.target = target;
        this.originalDamage = originalDamage;
        this.lethality = lethality;
        this.penetration = penetration;
        this.defense = defense;
        this.effectiveDefense = effectiveDefense;
        this.weaponPenetrationBias = weaponPenetrationBias;
        this.attackPenetrationRatio = attackPenetrationRatio;
        this.noDamageThreshold = noDamageThreshold;
        this.minimumDamageRatio = minimumDamageRatio;
        this.staminaDamage = staminaDamage;
        this.hpDamage = hpDamage;
        this.direction = direction;
        this.blockType = blockType;
        this.broken = broken;
        this.exposed = exposed;
        // backAttack and sideAttack come from direction rather than from parameters, so they can
        // never disagree with it; FRONT leaves both false.
        this.backAttack = direction == DirectionType.BACK;
        this.sideAttack = direction == DirectionType.SIDE;
        this.triggeredShakenLevel = triggeredShakenLevel;
        this.triggeredWoundedLevel = triggeredWoundedLevel;
        this.triggeredBleedingLevel = triggeredBleedingLevel;
        this.effectiveHitType = effectiveHitType;
    }

    @Nullable
    public LivingEntity getAttacker() {
        return attacker;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public float getOriginalDamage() {
        return originalDamage;
    }

    public double getLethality() {
        return lethality;
    }

    public double getPenetration() {
        return penetration;
    }

    public double getDefense() {
        return defense;
    }

    public double getEffectiveDefense() {
        return effectiveDefense;
    }

    public double getWeaponPenetrationBias() {
        return weaponPenetrationBias;
    }

    public double getAttackPenetrationRatio() {
        return attackPenetrationRatio;
    }

    public double getNoDamageThreshold() {
        return noDamageThreshold;
    }

    public double getMinimumDamageRatio() {
        return minimumDamageRatio;
    }

    public double getStaminaDamage() {
        return staminaDamage;
    }

    public void setStaminaDamage(double staminaDamage) {
        // A negative request such as -3.5 stores 0.0; zero and positive values pass unchanged.
        this.staminaDamage = Math.max(0.0, staminaDamage);
    }

    public double getHpDamage() {
        return hpDamage;
    }

    public void setHpDamage(double hpDamage) {
        this.hpDamage = Math.max(0.0, hpDamage);
    }

    public DirectionType getDirection() {
        return direction;
    }

    public BlockType getBlockType() {
        return blockType;
    }

    public boolean isBroken() {
        return broken;
    }

    public boolean isExposed() {
        return exposed;
    }

    public boolean isBackAttack() {
        return backAttack;
    }

    public boolean isSideAttack() {
        return sideAttack;
    }

    public int getTriggeredShakenLevel() {
        return triggeredShakenLevel;
    }

    public void setTriggeredShakenLevel(int triggeredShakenLevel) {
        this.triggeredShakenLevel = clampLevel(triggeredShakenLevel);
    }

    public int getTriggeredWoundedLevel() {
        return triggeredWoundedLevel;
    }

    public void setTriggeredWoundedLevel(int triggeredWoundedLevel) {
        this.triggeredWoundedLevel = clampLevel(triggeredWoundedLevel);
    }

    public int getTriggeredBleedingLevel() {
        return triggeredBleedingLevel;
    }

    public void setTriggeredBleedingLevel(int triggeredBleedingLevel) {
        this.triggeredBleedingLevel = clampLevel(triggeredBleedingLevel);
    }

    public EffectiveHitType getEffectiveHitType() {
        return effectiveHitType;
    }

    public void setEffectiveHitType(EffectiveHitType effectiveHitType) {
        // Stored as given; whatever a listener sets here replaces the constructor's value
        // outright.
        this.effectiveHitType = effectiveHitType;
    }

    private static int clampLevel(int level) {
        // Example: 5 becomes 3, -2 becomes 0, and 2 stays 2.
        return Math.max(0, Math.min(3, level));
    }
}
