/*
 * Each constant pairs an exposure length in ticks with a minimum body damage ratio. applyTo writes
 * both into the attacker's capability data as a counter exposure. It does nothing if the attacker
 * is null or exposure is disabled in config.
 */
package com.obvilin.combat;

import com.obvilin.config.ObviLinConfig;
import com.obvilin.stamina.IObviLinData;
import com.obvilin.stamina.ObviLinCapabilities;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public enum CounterExposedType {
    SHIELD_BLOCK(16, 0.20D),
    WEAPON_GUARD(20, 0.25D),
    ARMOR_DEFLECTION(12, 0.10D),
    PERFECT_BLOCK(30, 0.30D);

    private final int durationTicks;
    private final double minimumBodyDamageRatio;

    CounterExposedType(int durationTicks, double minimumBodyDamageRatio) {
        this.durationTicks = durationTicks;
        this.minimumBodyDamageRatio = minimumBodyDamageRatio;
    }

    public void applyTo(@Nullable LivingEntity attacker) {
        if (attacker == null || !ObviLinConfig.ENABLE_EXPOSED.get()) {
            return;
        }
        // Data is initialized before the exposure is written, so it is ready even if the entity
        // has no stored state yet; entities without the capability are skipped.
        ObviLinCapabilities.get(attacker).ifPresent((IObviLinData data) -> {
            data.initializeIfNeeded(attacker);
            data.exposeCounter(durationTicks, minimumBodyDamageRatio);
        });
    }
}
