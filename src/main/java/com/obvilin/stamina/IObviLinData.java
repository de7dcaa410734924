/*
 * Declares the per-entity combat data reached through the capability: stamina and its recovery
 * delay, pressure stacks, shaken, wounded and bleeding levels, exposure windows, and a rolled size
 * and stat variant. HemostasisManager calls initializeIfNeeded before reading, and the client sync
 * calls setVariant. Saving and loading come from the inherited INBTSerializable methods.
 */
package com.obvilin.stamina;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.INBTSerializable;

public interface IObviLinData extends INBTSerializable<CompoundTag> {
    void initializeIfNeeded(LivingEntity entity);

    void tick(LivingEntity entity);

    double getStamina();

    double getMaxStamina();

    double getBaseMaxStamina();

    void setBaseMaxStamina(double baseMaxStamina);

    /**
     * HemostasisManager calls this directly for level-3 treatment, applying its own floor of 1.0
     * before the call.
     */
    void setStamina(double stamina);

    void applyStaminaDamage(LivingEntity entity, double amount);

    /**
     * HemostasisManager passes true for resetRecoveryDelay when treating bleeding levels 1 and 2.
     */
    void consumeStamina(LivingEntity entity, double cost, boolean resetRecoveryDelay);

    /**
     * This default ignores source and forwards to the three-argument form; an implementation must
     * override it to use the source.
     */
    default void consumeStamina(LivingEntity entity, double cost, boolean resetRecoveryDelay, String source) {
        consumeStamina(entity, cost, resetRecoveryDelay);
    }

    int getPressureStacks();

    double pressureMultiplier();

    void recordPressure(double staminaDamage);

    int getExhaustedDamageFloorStacks();

    double getExhaustedDamageFloorRatio();

    double previewExhaustedDamageFloorHit();

    double recordExhaustedDamageFloorHit();

    boolean isBroken();

    void setBroken(boolean broken);

    int getRecoveryDelayTicks();

    /**
     * Values are in ticks; HemostasisManager converts from seconds at 20 per second before
     * calling.
     */
    void setRecoveryDelayTicks(int recoveryDelayTicks);

    String getLastStaminaChangeSource();

    double getLastStaminaChangeAmount();

    double getLastStaminaBefore();

    double getLastStaminaAfter();

    long getLastStaminaChangeGameTime();

    String getLastRecoveryDelaySource();

    int getLastRecoveryDelaySetTicks();

    int getShakenLevel();

    boolean applyShaken(int level);

    int getWoundedLevel();

    boolean applyWounded(int level);

    int getBleedingLevel();

    boolean applyBleeding(int level);

    /**
     * Both reduceBleeding and reduceWounded take a number of levels.
     */
    void reduceBleeding(int levels);

    void reduceWounded(int levels);

    boolean isExposed();

    void expose(int ticks);

    void exposeCounter(int ticks, double minimumBodyDamageRatio);

    double getCounterExposedMinimumBodyDamageRatio();

    double getCounterExposedStaminaDamageMultiplier();

    boolean hasCounterExposedFirstHit();

    void consumeCounterExposedFirstHit();

    boolean canExpose();

    void startExposedCooldown(int ticks);

    long getLastCombatGameTime();

    void markCombat(LivingEntity entity);

    boolean isVariantInitialized();

    /**
     * Parameter order matches the order in which ClientVariantSyncHandler passes the packet
     * fields: tier, scale, constitution, strength, agility.
     */
    void setVariant(int sizeTierOrdinal, double sizeScale, double constitution, double strength, double agility);

    int getSizeTierOrdinal();

    double getSizeScale();

    double getConstitutionRoll();

    double getStrengthRoll();

    double getAgilityRoll();

    boolean isSpawnedFromSpawner();

    void setSpawnedFromSpawner(boolean spawnedFromSpawner);
}
