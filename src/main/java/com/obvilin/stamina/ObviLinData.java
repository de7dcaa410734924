/*
 * Holds one living entity's stamina pool together with its combat status state: recovery delay,
 * the broken flag, timed shaken, wounded and bleeding levels, exposure windows, pressure stacks,
 * an exhausted damage floor, variant rolls and a food debt for recovered stamina. Max stamina is
 * worked out lazily by initializeIfNeeded, which tick, applyStaminaDamage and both consumeStamina
 * overloads call first. The value -1 in baseMaxStamina and stamina marks it as unset, and
 * setVariant writes -1 back to force a recompute. Every loss goes through subtractStamina, which
 * records the source and amounts for the last-change getters and sets broken at zero. Seconds
 * become ticks at 20 each, and each tick call lowers every running timer by one.
 */
package com.obvilin.stamina;

import com.obvilin.combat.ArmorWeightResolver;
import com.obvilin.combat.BossProfileResolver;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.data.EntityStatOverrideLoader;

import java.util.OptionalDouble;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class ObviLinData implements IObviLinData {
    /**
     * Both start at -1 so initializeIfNeeded knows the pool has not been computed yet.
     */
    private double baseMaxStamina = -1.0D;
    private double stamina = -1.0D;
    private int recoveryDelayTicks;
    private boolean broken;
    private int shakenLevel;
    private int shakenTicks;
    private int woundedLevel;
    private int woundedTicks;
    private int bleedingLevel;
    private int bleedingTicks;
    private int exposedTicks;
    private int exposedCooldownTicks;
    private double counterExposedMinimumBodyDamageRatio;
    private boolean counterExposedFirstHit;
    private int pressureStacks;
    private int pressureTicks;
    private int exhaustedDamageFloorStacks;
    private int exhaustedDamageFloorGraceTicks;
    private int exhaustedDamageFloorDecayTicks;
    private long lastCombatGameTime;
    /**
     * Stays "none" until the first recorded stamina change.
     */
    private String lastStaminaChangeSource = "none";
    private double lastStaminaChangeAmount;
    private double lastStaminaBefore;
    private double lastStaminaAfter;
    private long lastStaminaChangeGameTime;
    private String lastRecoveryDelaySource = "none";
    private int lastRecoveryDelaySetTicks;
    private boolean variantInitialized;
    /**
     * The default ordinal when no variant has been applied; deserializeNBT falls back to the same
     * value.
     */
    private int sizeTierOrdinal = 2;
    private double sizeScale = 1.0D;
    private double constitutionRoll = 1.0D;
    private double strengthRoll = 1.0D;
    private double agilityRoll = 1.0D;
    private boolean spawnedFromSpawner;
    /**
     * Recovered stamina not yet turned into whole food points; it is carried between calls and
     * saved.
     */
    private double recoveredStaminaFoodDebt;

    @Override
    public void initializeIfNeeded(LivingEntity entity) {
        // Once computed, the pool is only re-capped against the current max, for example after the
        // wounded level changes.
        if (baseMaxStamina > 0.0D && stamina >= 0.0D) {
            clampStamina();
            return;
        }

        // Players take the configured base directly, with no size, constitution or profile
        // multipliers.
        if (entity instanceof Player) {
            baseMaxStamina = ObviLinConfig.PLAYER_BASE_MAX_STAMINA.get();
        } else {
            OptionalDouble bossFinalStamina = BossProfileResolver.finalStaminaOverride(entity);
            // A boss final override is used as is, skipping both multipliers applied further down.
            if (bossFinalStamina.isPresent()) {
                baseMaxStamina = bossFinalStamina.getAsDouble();
            } else {
                OptionalDouble entityMaxStamina = EntityStatOverrideLoader.maxStamina(entity);
                if (entityMaxStamina.isPresent()) {
                    baseMaxStamina = entityMaxStamina.getAsDouble();
                } else {
                    // Health scaling grows with the fourth root of maxHealth/20. For example,
                    // maxHealth 20 gives 100 and maxHealth 320 gives 100 * 16^0.25 = 200, before
                    // the size and constitution factors are applied.
                    double maxHealth = Math.max(1.0D, entity.m_21133_(Attributes.f_22276_));
                    baseMaxStamina = 100.0D * Math.pow(maxHealth / 20.0D, 0.25D);
                    baseMaxStamina *= Math.pow(sizeScale, 1.2D) * constitutionRoll;
                    // Entities whose mob type equals this constant get three times the pool.
                    if (entity.m_6336_() == MobType.f_21641_) {
                        baseMaxStamina *= 3.0D;
                    }
                }
                // These multipliers also apply to a per-entity maxStamina override, not only to
                // the computed formula.
                baseMaxStamina *= BossProfileResolver.staminaMultiplier(entity);
                baseMaxStamina *= EntityStatOverrideLoader.staminaMultiplier(entity);
            }
        }

        // A fresh pool starts full, already reduced by any current wounded level.
        stamina = getMaxStamina();
        recoveryDelayTicks = 0;
        broken = false;
    }

    @Override
    public void tick(LivingEntity entity) {
        initializeIfNeeded(entity);
        // Order matters: wounded may clear before status timers decay, and timers are advanced
        // before max is read, so a level drop in this tick already changes the cap.
        clearRecoveredWounded(entity);
        tickStatusDecay();

        // When the exposure window runs out, the counter-exposure ratio and first-hit flag are
        // dropped with it.
        if (exposedTicks > 0 && --exposedTicks <= 0) {
            counterExposedMinimumBodyDamageRatio = 0.0D;
            counterExposedFirstHit = false;
        }
        if (exposedCooldownTicks > 0) {
            exposedCooldownTicks--;
        }
        if (pressureTicks > 0 && --pressureTicks <= 0) {
            pressureStacks = 0;
        }
        tickExhaustedDamageFloor();
        double max = getMaxStamina();
        // Re-caps stamina if the max just shrank.
        if (stamina > max) {
            stamina = max;
        }

        // While a delay runs, no stamina comes back and the broken check below is skipped, so
        // broken can only clear after the delay ends.
        if (recoveryDelayTicks > 0) {
            recoveryDelayTicks--;
            return;
        }

        if (stamina < max) {
            // Per-second recovery is the smaller of a share of max and a flat cap, spread over 20
            // ticks. If the ratio were 0.2 and the cap 15, a pool of 100 would gain min(20, 15) /
            // 20 = 0.75 per tick before status and armor multipliers.
            double ratioRecovery = max * ObviLinConfig.STAMINA_RECOVERY_RATIO_PER_SECOND.get();
            double cappedRecovery = Math.min(ratioRecovery, ObviLinConfig.STAMINA_RECOVERY_PER_SECOND.get());
            double recovery = cappedRecovery / 20.0D;
            double before = stamina;
            stamina = Math.min(max, stamina + recovery * recoveryMultiplier(entity));
            if (stamina > before) {
                double recovered = stamina - before;
                recordStaminaChange(entity, "recovery", recovered, before, stamina);
                queueRecoveryFoodCost(entity, recovered);
            }
        }

        // Broken lifts only once stamina climbs back to the configured share of max, not merely
        // when it rises above zero.
        if (broken && stamina >= max * ObviLinConfig.BROKEN_RECOVER_THRESHOLD.get()) {
            broken = false;
        }
    }

    @Override
    public double getStamina() { return Math.max(0.0D, stamina); }
    @Override
    public double getMaxStamina() { return Math.max(1.0D, baseMaxStamina * woundedMaxStaminaMultiplier()); }
    @Override
    public double getBaseMaxStamina() { return baseMaxStamina; }
    @Override
    public void setBaseMaxStamina(double value) { baseMaxStamina = Math.max(1.0D, value); clampStamina(); }
    @Override
    public void setStamina(double value) { stamina = Math.max(0.0D, value); clampStamina(); }

    @Override
    public void applyStaminaDamage(LivingEntity entity, double damage) {
        initializeIfNeeded(entity);
        // Negative damage counts as zero; shaken raises the rest, so 10 damage at shaken level 2
        // becomes 12.
        double adjusted = Math.max(0.0D, damage) * incomingStaminaDamageMultiplier();
        markCombat(entity);
        subtractStamina(entity, adjusted, true);
    }

    @Override
    public void consumeStamina(LivingEntity entity, double cost, boolean resetRecoveryDelay) {
        initializeIfNeeded(entity);
        subtractStamina(entity, Math.max(0.0D, cost), resetRecoveryDelay);
    }

    @Override
    public void consumeStamina(LivingEntity entity, double cost, boolean resetRecoveryDelay, String source) {
        initializeIfNeeded(entity);
        subtractStamina(entity, Math.max(0.0D, cost), resetRecoveryDelay, source);
    }

    @Override
    public int getPressureStacks() { return pressureTicks > 0 ? pressureStacks : 0; }

    @Override
    public double pressureMultiplier() {
        if (!ObviLinConfig.ENABLE_PRESSURE.get()) {
            return 1.0D;
        }
        // With 3 stacks and a per-stack value of 0.1, the multiplier is 1.3.
        return 1.0D + getPressureStacks() * ObviLinConfig.PRESSURE_STACK_STAMINA_DAMAGE_MULTIPLIER.get();
    }

    @Override
    public void recordPressure(double staminaDamage) {
        // No stacks build while the entity is already broken.
        if (!ObviLinConfig.ENABLE_PRESSURE.get() || staminaDamage <= 0.0D || broken) {
            return;
        }

        // Hits smaller than the configured share of max are ignored. With max 100 and a ratio of
        // 0.1, a hit of 8 adds nothing.
        double threshold = getMaxStamina() * ObviLinConfig.PRESSURE_MIN_STAMINA_DAMAGE_RATIO.get();
        if (staminaDamage < threshold) {
            return;
        }

        // Each qualifying hit adds one stack up to the cap and restarts the whole window.
        pressureStacks = Math.min(ObviLinConfig.PRESSURE_MAX_STACKS.get(), getPressureStacks() + 1);
        pressureTicks = secondsToTicks(ObviLinConfig.PRESSURE_WINDOW_SECONDS.get());
    }

    @Override
    public int getExhaustedDamageFloorStacks() {
        if (!ObviLinConfig.ENABLE_EXHAUSTED_DAMAGE_FLOOR.get()) {
            return 0;
        }
        // Re-clamped on read, so a lowered config cap takes effect at once.
        return Math.max(0, Math.min(maxExhaustedDamageFloorStacks(), exhaustedDamageFloorStacks));
    }

    @Override
    public double getExhaustedDamageFloorRatio() {
        int stacks = getExhaustedDamageFloorStacks();
        if (stacks <= 0) {
            return 0.0D;
        }
        double base = ObviLinConfig.EXHAUSTED_DAMAGE_FLOOR_BASE.get();
        double increment = ObviLinConfig.EXHAUSTED_DAMAGE_FLOOR_STACK_INCREMENT.get();
        // The first stack gives the base ratio, and each further stack adds the increment, capped
        // at 1. For example, base 0.2, increment 0.1 and 3 stacks give 0.4.
        return Math.min(1.0D, base + (stacks - 1) * increment);
    }

    @Override
    public double previewExhaustedDamageFloorHit() {
        if (!ObviLinConfig.ENABLE_EXHAUSTED_DAMAGE_FLOOR.get()) {
            return 0.0D;
        }
        int nextStacks = Math.min(maxExhaustedDamageFloorStacks(), Math.max(0, exhaustedDamageFloorStacks) + 1);
        double base = ObviLinConfig.EXHAUSTED_DAMAGE_FLOOR_BASE.get();
        double increment = ObviLinConfig.EXHAUSTED_DAMAGE_FLOOR_STACK_INCREMENT.get();
        return Math.min(1.0D, base + Math.max(0, nextStacks - 1) * increment);
    }

    @Override
    public double recordExhaustedDamageFloorHit() {
        if (!ObviLinConfig.ENABLE_EXHAUSTED_DAMAGE_FLOOR.get()) {
            // Turning the feature off wipes any stacks still held.
            clearExhaustedDamageFloor();
            return 0.0D;
        }
        exhaustedDamageFloorStacks = Math.min(maxExhaustedDamageFloorStacks(), Math.max(0, exhaustedDamageFloorStacks) + 1);
        // Each hit restarts the grace period and the decay countdown, so stacks only start to fall
        // after the grace period runs out.
        exhaustedDamageFloorGraceTicks = secondsToTicks(ObviLinConfig.EXHAUSTED_DAMAGE_FLOOR_STACK_WINDOW_SECONDS.get());
        exhaustedDamageFloorDecayTicks = exhaustedDamageFloorDecayIntervalTicks();
        return getExhaustedDamageFloorRatio();
    }

    private void tickExhaustedDamageFloor() {
        if (!ObviLinConfig.ENABLE_EXHAUSTED_DAMAGE_FLOOR.get()) {
            clearExhaustedDamageFloor();
            return;
        }

        // Stacks are clamped each tick to 0 through the current cap.
        exhaustedDamageFloorStacks = Math.min(maxExhaustedDamageFloorStacks(), Math.max(0, exhaustedDamageFloorStacks));
        if (exhaustedDamageFloorStacks <= 0) {
            clearExhaustedDamageFloor();
            return;
        }

        // Decay is paused during the grace period.
        if (exhaustedDamageFloorGraceTicks > 0) {
            exhaustedDamageFloorGraceTicks--;
            return;
        }

        // A zero countdown, for example after loading, is restarted rather than removing a stack
        // at once.
        if (exhaustedDamageFloorDecayTicks <= 0) {
            exhaustedDamageFloorDecayTicks = exhaustedDamageFloorDecayIntervalTicks();
        }
        // One stack is removed per decay interval until none remain.
        if (--exhaustedDamageFloorDecayTicks <= 0) {
            exhaustedDamageFloorStacks--;
            if (exhaustedDamageFloorStacks <= 0) {
                clearExhaustedDamageFloor();
            } else {
                exhaustedDamageFloorDecayTicks = exhaustedDamageFloorDecayIntervalTicks();
            }
        }
    }

    private void clearExhaustedDamageFloor() {
        exhaustedDamageFloorStacks = 0;
        exhaustedDamageFloorGraceTicks = 0;
        exhaustedDamageFloorDecayTicks = 0;
    }

    private static int maxExhaustedDamageFloorStacks() {
        // One base stack plus the configured bonus stacks; a negative bonus counts as zero.
        return 1 + Math.max(0, ObviLinConfig.EXHAUSTED_DAMAGE_FLOOR_MAX_BONUS_STACKS.get());
    }

    private static int exhaustedDamageFloorDecayIntervalTicks() {
        // At least one tick, so the decay countdown always makes progress.
        return Math.max(1, secondsToTicks(ObviLinConfig.EXHAUSTED_DAMAGE_FLOOR_DECAY_INTERVAL_SECONDS.get()));
    }

    private void subtractStamina(LivingEntity entity, double amount, boolean resetRecoveryDelay) {
        // The source is taken from the call stack when the caller names none.
        subtractStamina(entity, amount, resetRecoveryDelay, traceSource());
    }

    private void subtractStamina(LivingEntity entity, double amount, boolean resetRecoveryDelay, String source) {
        // A null or blank source falls back to the stack-derived caller name.
        String sourceName = (source == null || source.isBlank()) ? traceSource() : source;
        double before = stamina;
        stamina = Math.max(0.0D, stamina - amount);
        // Zero-cost calls leave the last-change record untouched unless stamina itself moved.
        if (amount > 0.0D || stamina != before) {
            recordStaminaChange(entity, sourceName, -amount, before, stamina);
        }
        // Only a large enough single loss restarts the recovery delay. It uses the same duration
        // as a break.
        if (resetRecoveryDelay && amount >= getMaxStamina() * ObviLinConfig.STAMINA_DAMAGE_RESET_DELAY_THRESHOLD.get()) {
            recoveryDelayTicks = secondsToTicks(ObviLinConfig.BROKEN_RECOVERY_DELAY_SECONDS.get());
            recordRecoveryDelay(sourceName, recoveryDelayTicks);
        }
        // Reaching zero always breaks the entity and sets the delay, even when the caller asked
        // not to reset it, and even if stamina was already at zero.
        if (stamina <= 0.0D) {
            stamina = 0.0D;
            broken = true;
            recoveryDelayTicks = secondsToTicks(ObviLinConfig.BROKEN_RECOVERY_DELAY_SECONDS.get());
            recordRecoveryDelay(sourceName, recoveryDelayTicks);
        }
    }

    private void recordStaminaChange(LivingEntity entity, String source, double amount, double before, double after) {
        this.lastStaminaChangeSource = source;
        this.lastStaminaChangeAmount = amount;
        this.lastStaminaBefore = before;
        this.lastStaminaAfter = after;
        // Stores -1 when m_9236_() returns null.
        this.lastStaminaChangeGameTime = entity.m_9236_() == null ? -1L : entity.m_9236_().m_46467_();
    }

    private void recordRecoveryDelay(String source, int ticks) {
        this.lastRecoveryDelaySource = source;
        this.lastRecoveryDelaySetTicks = ticks;
    }

    // Describes the calling code as "Class.method:line", preferring the mod's own callers.
    private static String traceSource() {
        // Frames from Thread are skipped because getStackTrace itself shows up on the stack.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            if (className.equals(Thread.class.getName())) {
                continue;
            }
            if (className.equals(ObviLinData.class.getName())) {
                continue;
            }
            if (!className.startsWith("com.obvilin.")) {
                continue;
            }
            return shortClassName(className) + "." + element.getMethodName() + ":" + element.getLineNumber();
        }
        // Reached only when no other com.obvilin frame is on the stack. It takes the first
        // non-JDK frame outside this class.
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            if (className.startsWith("java.") || className.startsWith("jdk.") || className.equals(ObviLinData.class.getName())) {
                continue;
            }
            return shortClassName(className) + "." + element.getMethodName() + ":" + element.getLineNumber();
        }
        return "unknown";
    }

    private static String shortClassName(String className) {
        // "a.b.Outer$Inner" becomes "Outer$Inner"; a name without dots is returned unchanged.
        int index = className.lastIndexOf('.');
        return index >= 0 ? className.substring(index + 1) : className;
    }

    @Override
    public boolean isBroken() { return broken; }
    @Override
    public void setBroken(boolean broken) { this.broken = broken; }
    @Override
    public int getRecoveryDelayTicks() { return recoveryDelayTicks; }
    @Override
    public void setRecoveryDelayTicks(int ticks) {
        // Negative values become 0, and the stack-derived caller is recorded as the delay source.
        recoveryDelayTicks = Math.max(0, ticks);
        recordRecoveryDelay(traceSource(), recoveryDelayTicks);
    }
    @Override
    public String getLastStaminaChangeSource() { return lastStaminaChangeSource; }
    @Override
    public double getLastStaminaChangeAmount() { return lastStaminaChangeAmount; }
    @Override
    public double getLastStaminaBefore() { return lastStaminaBefore; }
    @Override
    public double getLastStaminaAfter() { return lastStaminaAfter; }
    @Override
    public long getLastStaminaChangeGameTime() { return lastStaminaChangeGameTime; }
    @Override
    public String getLastRecoveryDelaySource() { return lastRecoveryDelaySource; }
    @Override
    public int getLastRecoveryDelaySetTicks() { return lastRecoveryDelaySetTicks; }
    @Override
    public int getShakenLevel() { return shakenLevel; }

    @Override
    public boolean applyShaken(int level) {
        // Levels are clamped to 0..3; a zero result changes nothing and returns false.
        level = clampLevel(level);
        if (level <= 0) {
            return false;
        }
        // Returns true only when this call lifts shaken from below 3 to 3.
        boolean enteredShakenThree = level >= 3 && shakenLevel < 3;
        // A higher level replaces the timer with that level's base time, a repeat of the same
        // level adds 1.5 s (30 ticks) up to its max, and a lower level is ignored. For example,
        // level 2 with 100 ticks left goes to min(130, 160) = 130.
        if (level > shakenLevel) {
            shakenLevel = level;
            shakenTicks = shakenBaseTicks(level);
        } else if (level == shakenLevel) {
            shakenTicks = Math.min(shakenTicks + secondsToTicks(1.5D), shakenMaxTicks(level));
        }
        return enteredShakenThree;
    }

    @Override
    public int getWoundedLevel() { return woundedLevel; }

    @Override
    public boolean applyWounded(int level) {
        level = clampLevel(level);
        if (level <= 0) {
            return false;
        }
        // Since levels clamp at 3, the result is true whenever level 3 is applied, whether as a
        // repeat or an upgrade.
        boolean severeTrigger = level >= 3 && woundedLevel >= 3;
        if (level > woundedLevel) {
            woundedLevel = level;
            woundedTicks = woundedBaseTicks(level);
            severeTrigger = level >= 3;
        } else if (level == woundedLevel) {
            // A repeat adds 5 s (100 ticks) up to the level's max time.
            woundedTicks = Math.min(woundedTicks + secondsToTicks(5.0D), woundedMaxTicks(level));
        }
        // A higher wounded level lowers max stamina, so the current stamina is re-capped.
        clampStamina();
        return severeTrigger;
    }

    @Override
    public int getBleedingLevel() { return bleedingLevel; }

    @Override
    public boolean applyBleeding(int level) {
        level = clampLevel(level);
        if (level <= 0) {
            return false;
        }

        // Returns true only when the level rises.
        boolean upgraded = level > bleedingLevel;
        if (upgraded) {
            bleedingLevel = level;
            bleedingTicks = bleedingBaseTicks(level);
        } else if (level == bleedingLevel) {
            // Level 3 keeps the timer at -1, which tickStatusDecay never counts down; lower levels
            // add 5 s up to their max.
            bleedingTicks = bleedingLevel >= 3 ? -1 : Math.min(bleedingTicks + secondsToTicks(5.0D), bleedingMaxTicks(level));
        }
        return upgraded;
    }

    @Override
    public void reduceBleeding(int levels) {
        if (levels <= 0 || bleedingLevel <= 0) {
            return;
        }
        bleedingLevel = Math.max(0, bleedingLevel - levels);
        // The timer resets to the new level's base time. Dropping from 3 by one gives level 2 with
        // 55 s (1100 ticks), and reaching 0 gives 0 ticks.
        bleedingTicks = bleedingBaseTicks(bleedingLevel);
    }

    @Override
    public void reduceWounded(int levels) {
        if (levels <= 0 || woundedLevel <= 0) {
            return;
        }
        woundedLevel = Math.max(0, woundedLevel - levels);
        woundedTicks = woundedBaseTicks(woundedLevel);
        clampStamina();
    }

    @Override
    public boolean isExposed() { return exposedTicks > 0; }
    @Override
    public void expose(int ticks) { exposedTicks = Math.max(exposedTicks, ticks); }
    @Override
    public void exposeCounter(int ticks, double minimumBodyDamageRatio) {
        // Unlike expose, this overwrites the window even if it is shorter.
        exposedTicks = Math.max(0, ticks);
        counterExposedMinimumBodyDamageRatio = Math.max(0.0D, minimumBodyDamageRatio);
        // The first-hit bonus is armed only when both the window and the ratio are positive.
        counterExposedFirstHit = exposedTicks > 0 && counterExposedMinimumBodyDamageRatio > 0.0D;
    }

    @Override
    public double getCounterExposedMinimumBodyDamageRatio() {
        // Returns the ratio only until consumeCounterExposedFirstHit is called, or until the
        // window ends.
        return isExposed() && counterExposedFirstHit ? counterExposedMinimumBodyDamageRatio : 0.0D;
    }

    @Override
    public double getCounterExposedStaminaDamageMultiplier() {
        // Applies for the whole window whether or not the first hit was used. A ratio of 0.25
        // gives 1.25.
        return isExposed() ? 1.0D + counterExposedMinimumBodyDamageRatio : 1.0D;
    }

    @Override
    public boolean hasCounterExposedFirstHit() {
        return isExposed() && counterExposedFirstHit;
    }

    @Override
    public void consumeCounterExposedFirstHit() {
        counterExposedFirstHit = false;
    }

    @Override
    public boolean canExpose() { return exposedCooldownTicks <= 0; }
    /**
     * Keeps the longer cooldown, so a shorter request cannot cut one already running.
     */
    @Override
    public void startExposedCooldown(int ticks) { exposedCooldownTicks = Math.max(exposedCooldownTicks, ticks); }
    @Override
    public long getLastCombatGameTime() { return lastCombatGameTime; }
    /**
     * Left unchanged when m_9236_() returns null.
     */
    @Override
    public void markCombat(LivingEntity entity) { if (entity.m_9236_() != null) lastCombatGameTime = entity.m_9236_().m_46467_(); }
    @Override
    public boolean isVariantInitialized() { return variantInitialized; }

    @Override
    public void setVariant(int sizeTierOrdinal, double sizeScale, double constitutionRoll, double strengthRoll, double agilityRoll) {
        // Rolls are floored so a bad roll cannot zero out stamina; sizeTierOrdinal is stored
        // unclamped.
        this.variantInitialized = true;
        this.sizeTierOrdinal = sizeTierOrdinal;
        this.sizeScale = Math.max(0.25D, sizeScale);
        this.constitutionRoll = Math.max(0.1D, constitutionRoll);
        this.strengthRoll = Math.max(0.1D, strengthRoll);
        this.agilityRoll = Math.max(0.1D, agilityRoll);
        // Resetting the sentinels makes the next initializeIfNeeded rebuild the pool from the new
        // rolls, refilling stamina to the new max.
        this.baseMaxStamina = -1.0D;
        this.stamina = -1.0D;
    }

    @Override
    public int getSizeTierOrdinal() { return sizeTierOrdinal; }
    @Override
    public double getSizeScale() { return sizeScale; }
    @Override
    public double getConstitutionRoll() { return constitutionRoll; }
    @Override
    public double getStrengthRoll() { return strengthRoll; }
    @Override
    public double getAgilityRoll() { return agilityRoll; }
    @Override
    public boolean isSpawnedFromSpawner() { return spawnedFromSpawner; }
    @Override
    public void setSpawnedFromSpawner(boolean spawnedFromSpawner) { this.spawnedFromSpawner = spawnedFromSpawner; }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Every field is written under a fixed key, and deserializeNBT reads the same keys back.
        tag.m_128347_("BaseMaxStamina", baseMaxStamina);
        tag.m_128347_("Stamina", stamina);
        tag.m_128405_("RecoveryDelayTicks", recoveryDelayTicks);
        tag.m_128379_("Broken", broken);
        tag.m_128405_("ShakenLevel", shakenLevel);
        tag.m_128405_("ShakenTicks", shakenTicks);
        tag.m_128405_("WoundedLevel", woundedLevel);
        tag.m_128405_("WoundedTicks", woundedTicks);
        tag.m_128405_("BleedingLevel", bleedingLevel);
        tag.m_128405_("BleedingTicks", bleedingTicks);
        tag.m_128405_("ExposedTicks", exposedTicks);
        tag.m_128405_("ExposedCooldownTicks", exposedCooldownTicks);
        tag.m_128347_("CounterExposedMinimumBodyDamageRatio", counterExposedMinimumBodyDamageRatio);
        tag.m_128379_("CounterExposedFirstHit", counterExposedFirstHit);
        tag.m_128405_("PressureStacks", pressureStacks);
        tag.m_128405_("PressureTicks", pressureTicks);
        tag.m_128405_("ExhaustedDamageFloorStacks", exhaustedDamageFloorStacks);
        tag.m_128405_("ExhaustedDamageFloorGraceTicks", exhaustedDamageFloorGraceTicks);
        tag.m_128405_("ExhaustedDamageFloorDecayTicks", exhaustedDamageFloorDecayTicks);
        tag.m_128356_("LastCombatGameTime", lastCombatGameTime);
        tag.m_128379_("VariantInitialized", variantInitialized);
        tag.m_128405_("SizeTierOrdinal", sizeTierOrdinal);
        tag.m_128347_("SizeScale", sizeScale);
        tag.m_128347_("ConstitutionRoll", constitutionRoll);
        tag.m_128347_("StrengthRoll", strengthRoll);
        tag.m_128347_("AgilityRoll", agilityRoll);
        tag.m_128379_("SpawnedFromSpawner", spawnedFromSpawner);
        // Saving the debt keeps partial food points from being lost across saves.
        tag.m_128347_("RecoveredStaminaFoodDebt", recoveredStaminaFoodDebt);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        baseMaxStamina = tag.m_128459_("BaseMaxStamina");
        stamina = tag.m_128459_("Stamina");
        recoveryDelayTicks = tag.m_128451_("RecoveryDelayTicks");
        broken = tag.m_128471_("Broken");
        shakenLevel = tag.m_128451_("ShakenLevel");
        shakenTicks = tag.m_128451_("ShakenTicks");
        woundedLevel = tag.m_128451_("WoundedLevel");
        woundedTicks = tag.m_128451_("WoundedTicks");
        bleedingLevel = tag.m_128451_("BleedingLevel");
        bleedingTicks = tag.m_128451_("BleedingTicks");
        exposedTicks = tag.m_128451_("ExposedTicks");
        exposedCooldownTicks = tag.m_128451_("ExposedCooldownTicks");
        // Keys tested with m_128441_ fall back to defaults when that check is false, so tags
        // without them still load.
        counterExposedMinimumBodyDamageRatio = tag.m_128441_("CounterExposedMinimumBodyDamageRatio")
            ? Math.max(0.0D, tag.m_128459_("CounterExposedMinimumBodyDamageRatio"))
            : 0.0D;
        // The first-hit flag is restored only if the loaded window and ratio could still arm it.
        counterExposedFirstHit = tag.m_128471_("CounterExposedFirstHit") && exposedTicks > 0 && counterExposedMinimumBodyDamageRatio > 0.0D;
        pressureStacks = tag.m_128451_("PressureStacks");
        pressureTicks = tag.m_128451_("PressureTicks");
        // Damage floor counters are floored at zero on load; the cap is applied later by
        // tickExhaustedDamageFloor.
        exhaustedDamageFloorStacks = Math.max(0, tag.m_128451_("ExhaustedDamageFloorStacks"));
        exhaustedDamageFloorGraceTicks = Math.max(0, tag.m_128451_("ExhaustedDamageFloorGraceTicks"));
        exhaustedDamageFloorDecayTicks = Math.max(0, tag.m_128451_("ExhaustedDamageFloorDecayTicks"));
        lastCombatGameTime = tag.m_128454_("LastCombatGameTime");
        variantInitialized = tag.m_128471_("VariantInitialized");
        sizeTierOrdinal = tag.m_128441_("SizeTierOrdinal") ? tag.m_128451_("SizeTierOrdinal") : 2;
        sizeScale = tag.m_128441_("SizeScale") ? tag.m_128459_("SizeScale") : 1.0D;
        constitutionRoll = tag.m_128441_("ConstitutionRoll") ? tag.m_128459_("ConstitutionRoll") : 1.0D;
        strengthRoll = tag.m_128441_("StrengthRoll") ? tag.m_128459_("StrengthRoll") : 1.0D;
        agilityRoll = tag.m_128441_("AgilityRoll") ? tag.m_128459_("AgilityRoll") : 1.0D;
        spawnedFromSpawner = tag.m_128471_("SpawnedFromSpawner");
        recoveredStaminaFoodDebt = tag.m_128441_("RecoveredStaminaFoodDebt") ? tag.m_128459_("RecoveredStaminaFoodDebt") : 0.0D;
    }

    private void queueRecoveryFoodCost(LivingEntity entity, double recovered) {
        // Only server-side players pay food for recovery.
        if (!(entity instanceof ServerPlayer player) || recovered <= 0.0D) {
            return;
        }
        if (!ObviLinConfig.STAMINA_RECOVERY_FOOD_COST_ENABLED.get()) {
            return;
        }

        double staminaPerFoodPoint = recoveredStaminaPerFoodPoint();
        // A non-positive or non-finite rate would make the loop below meaningless, so nothing is
        // charged.
        if (staminaPerFoodPoint <= 0.0D || !Double.isFinite(staminaPerFoodPoint)) {
            return;
        }

        recoveredStaminaFoodDebt += recovered;
        int foodCost = 0;
        // Whole food points are taken out of the debt, at most 20 per call, and the remainder
        // carries over. With 40 stamina per point, a debt of 35 plus 10 recovered gives 1 point
        // and leaves 5.
        while (recoveredStaminaFoodDebt >= staminaPerFoodPoint && foodCost < 20) {
            recoveredStaminaFoodDebt -= staminaPerFoodPoint;
            foodCost++;
        }

        if (foodCost > 0) {
            FoodExhaustionGuard.queueFoodCost(player, foodCost);
        }
    }

    // Power-law interpolation between the configured base and high max-stamina reference points.
    private double recoveredStaminaPerFoodPoint() {
        double baseMax = Math.max(1.0D, ObviLinConfig.STAMINA_RECOVERY_FOOD_COST_BASE_MAX_STAMINA.get());
        double baseRecovered = Math.max(1.0D, ObviLinConfig.STAMINA_RECOVERY_FOOD_COST_BASE_RECOVERED_STAMINA.get());
        // highMax is forced above baseMax so the log in the exponent's denominator is positive.
        double highMax = Math.max(baseMax + 0.000001D, ObviLinConfig.STAMINA_RECOVERY_FOOD_COST_HIGH_MAX_STAMINA.get());
        double highRecovered = Math.max(1.0D, ObviLinConfig.STAMINA_RECOVERY_FOOD_COST_HIGH_RECOVERED_STAMINA.get());
        // With baseMax 100, baseRecovered 50, highMax 400 and highRecovered 100, the exponent is
        // ln 2 / ln 4 = 0.5.
        double exponent = Math.log(highRecovered / baseRecovered) / Math.log(highMax / baseMax);
        // Uses the unwounded base pool once it is known, and never goes below baseMax. In the
        // example above, a pool of 225 costs one food point per 50 * 1.5 = 75 recovered.
        double scaledMaxStamina = Math.max(baseMax, baseMaxStamina > 0.0D ? baseMaxStamina : getMaxStamina());
        return baseRecovered * Math.pow(scaledMaxStamina / baseMax, exponent);
    }

    private void tickStatusDecay() {
        // Each expiry steps down one level with a shorter fallback timer instead of clearing at
        // once: shaken 3 goes to 2 for 3 s, then 2 goes to 1 for 2 s, then to 0.
        if (shakenTicks > 0 && --shakenTicks <= 0) {
            if (shakenLevel >= 3) {
                shakenLevel = 2;
                shakenTicks = secondsToTicks(3.0D);
            } else if (shakenLevel == 2) {
                shakenLevel = 1;
                shakenTicks = secondsToTicks(2.0D);
            } else {
                shakenLevel = 0;
            }
        }

        // Wounded steps from 3 to 2 for 75 s, then from 2 to 1 for 30 s, then to 0.
        if (woundedTicks > 0 && --woundedTicks <= 0) {
            if (woundedLevel >= 3) {
                woundedLevel = 2;
                woundedTicks = secondsToTicks(75.0D);
            } else if (woundedLevel == 2) {
                woundedLevel = 1;
                woundedTicks = secondsToTicks(30.0D);
            } else {
                woundedLevel = 0;
            }
        }

        // Level 3 bleeding never times out here; it only drops through reduceBleeding.
        if (bleedingLevel < 3 && bleedingTicks > 0 && --bleedingTicks <= 0) {
            if (bleedingLevel == 2) {
                bleedingLevel = 1;
                bleedingTicks = secondsToTicks(25.0D);
            } else {
                bleedingLevel = 0;
            }
        }
    }

    private void clearRecoveredWounded(LivingEntity entity) {
        // Wounded is kept while any bleeding remains.
        if (woundedLevel <= 0 || bleedingLevel > 0) {
            return;
        }
        // Compares m_21223_() with m_21233_(), with the divisor floored at 1; at 0.8 or more,
        // wounded is cleared at once rather than stepping down.
        double healthRatio = entity.m_21223_() / Math.max(1.0F, entity.m_21233_());
        if (healthRatio >= 0.80D) {
            woundedLevel = 0;
            woundedTicks = 0;
            clampStamina();
        }
    }

    private double recoveryMultiplier(LivingEntity entity) {
        double multiplier = 1.0D;
        // Factors multiply. For example, shaken 2 and wounded 1 with no bleeding and an armor
        // factor of 1 give 0.70 * 0.90 = 0.63.
        multiplier *= switch (shakenLevel) {
            case 1 -> 0.85D;
            case 2 -> 0.70D;
            case 3 -> 0.50D;
            default -> 1.0D;
        };
        multiplier *= switch (woundedLevel) {
            case 1 -> 0.90D;
            case 2 -> 0.75D;
            case 3 -> 0.60D;
            default -> 1.0D;
        };
        multiplier *= switch (bleedingLevel) {
            case 1 -> 0.90D;
            case 2 -> 0.75D;
            case 3 -> 0.60D;
            default -> 1.0D;
        };
        multiplier *= ArmorWeightResolver.staminaRecoveryMultiplier(entity);
        return multiplier;
    }

    private double incomingStaminaDamageMultiplier() {
        return switch (shakenLevel) {
            case 1 -> 1.10D;
            case 2 -> 1.20D;
            case 3 -> 1.35D;
            default -> 1.0D;
        };
    }

    private double woundedMaxStaminaMultiplier() {
        // With a base of 200, wounded level 3 gives a max of 130.
        return switch (woundedLevel) {
            case 1 -> 0.90D;
            case 2 -> 0.80D;
            case 3 -> 0.65D;
            default -> 1.0D;
        };
    }

    private void clampStamina() {
        // Does nothing until the pool is computed, and only caps from above.
        if (baseMaxStamina > 0.0D && stamina > getMaxStamina()) {
            stamina = getMaxStamina();
        }
    }

    private static int shakenBaseTicks(int level) {
        return switch (level) {
            case 1 -> secondsToTicks(4.0D);
            case 2 -> secondsToTicks(6.0D);
            case 3 -> secondsToTicks(8.0D);
            default -> 0;
        };
    }

    private static int shakenMaxTicks(int level) {
        return switch (level) {
            case 1 -> secondsToTicks(6.0D);
            case 2 -> secondsToTicks(8.0D);
            case 3 -> secondsToTicks(10.0D);
            default -> 0;
        };
    }

    private static int woundedBaseTicks(int level) {
        return switch (level) {
            case 1 -> secondsToTicks(40.0D);
            case 2 -> secondsToTicks(75.0D);
            case 3 -> secondsToTicks(105.0D);
            default -> 0;
        };
    }

    private static int woundedMaxTicks(int level) {
        return switch (level) {
            case 1 -> secondsToTicks(45.0D);
            case 2 -> secondsToTicks(90.0D);
            case 3 -> secondsToTicks(120.0D);
            default -> 0;
        };
    }

    private static int bleedingBaseTicks(int level) {
        return switch (level) {
            case 1 -> secondsToTicks(25.0D);
            case 2 -> secondsToTicks(55.0D);
            // -1 marks level 3 bleeding as untimed; tickStatusDecay only counts down positive
            // values.
            case 3 -> -1;
            default -> 0;
        };
    }

    private static int bleedingMaxTicks(int level) {
        return switch (level) {
            case 1 -> secondsToTicks(30.0D);
            case 2 -> secondsToTicks(60.0D);
            case 3 -> -1;
            default -> 0;
        };
    }

    private static int secondsToTicks(double seconds) {
        // Rounds to the nearest tick at 20 per second, so 1.5 s gives 30 ticks; negative results
        // become 0.
        return Math.max(0, (int) Math.round(seconds * 20.0D));
    }

    private static int clampLevel(int level) {
        return Math.max(0, Math.min(3, level));
    }
}
