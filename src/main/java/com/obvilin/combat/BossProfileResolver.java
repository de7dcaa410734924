/*
 * Supplies boss tuning values for each entity type, read from a loaded BossProfile when one exists
 * for the entity's type and otherwise from built-in profiles for two specific entity types or a
 * default profile. Most public methods read one field of that profile; the two override methods
 * turn a null field into an empty OptionalDouble. defenseOverride also scales defense when a
 * reflective look at the entity's current phase suggests it is landing or sitting.
 */
package com.obvilin.combat;

import com.obvilin.data.BossProfile;
import com.obvilin.data.BossProfileLoader;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.OptionalDouble;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class BossProfileResolver {
    private BossProfileResolver() {
    }

    public static double defenseOverride(LivingEntity entity, double fallbackDefense) {
        BossProfile profile = profile(entity);
        // A null defense means the profile sets none, so the caller's value is returned unscaled.
        if (profile.defense() == null) {
            return fallbackDefense;
        }
        return profile.defense() * (isDragonPerched(entity) ? profile.perchedDefenseMultiplier() : 1.0);
    }

    public static double damageTakenMultiplier(LivingEntity entity) {
        return profile(entity).damageTakenMultiplier();
    }

    public static double staminaDamageTakenMultiplier(LivingEntity entity) {
        return profile(entity).staminaDamageTakenMultiplier();
    }

    public static double shakenThresholdMultiplier(LivingEntity entity) {
        return profile(entity).shakenThresholdMultiplier();
    }

    public static double woundedThresholdMultiplier(LivingEntity entity) {
        return profile(entity).woundedThresholdMultiplier();
    }

    public static double bleedingMultiplier(LivingEntity entity) {
        return profile(entity).bleedingMultiplier();
    }

    public static OptionalDouble maxHealthOverride(LivingEntity entity) {
        Double maxHealth = profile(entity).maxHealth();
        return maxHealth == null ? OptionalDouble.empty() : OptionalDouble.of(maxHealth);
    }

    public static OptionalDouble finalStaminaOverride(LivingEntity entity) {
        Double finalStamina = profile(entity).finalStamina();
        return finalStamina == null ? OptionalDouble.empty() : OptionalDouble.of(finalStamina);
    }

    public static double staminaMultiplier(LivingEntity entity) {
        return profile(entity).staminaMultiplier();
    }

    public static boolean hasProfile(LivingEntity entity) {
        // True for loaded profiles and for the two types with built-in profiles; other entities
        // still get the default profile from the getters.
        return BossProfileLoader.get(entity.m_6095_()).isPresent()
                || entity.m_6095_() == EntityType.f_20496_
                || entity.m_6095_() == EntityType.f_20565_;
    }

    private static BossProfile profile(LivingEntity entity) {
        return BossProfileLoader.get(entity.m_6095_()).orElseGet(() -> builtinProfile(entity));
    }

    private static BossProfile builtinProfile(LivingEntity entity) {
        if (entity.m_6095_() == EntityType.f_20496_) {
            // Arguments are positional in BossProfile's constructor order, so check that order
            // before changing any value.
            return new BossProfile(
                    0.0,
                    1.00,
                    0.65,
                    0.90,
                    2.0,
                    3.0,
                    0.0,
                    100.0,
                    448.0,
                    3.0
            );
        }
        if (entity.m_6095_() == EntityType.f_20565_) {
            return new BossProfile(
                    60.0,
                    0.65,
                    0.85,
                    0.85,
                    2.5,
                    2.0,
                    0.20,
                    100.0,
                    358.0,
                    2.4
            );
        }
        return BossProfile.defaultProfile();
    }

    private static boolean isDragonPerched(LivingEntity entity) {
        try {
            // Looks up public methods by name, so any entity without getPhaseManager and
            // getCurrentPhase throws a reflective exception and counts as not perched.
            Method getPhaseManager = entity.getClass().getMethod("getPhaseManager");
            Object phaseManager = getPhaseManager.invoke(entity);
            Method getCurrentPhase = phaseManager.getClass().getMethod("getCurrentPhase");
            Object phase = getCurrentPhase.invoke(phaseManager);
            // Matches on the phase object's string form, so the result depends on how that phase
            // prints itself.
            String text = String.valueOf(phase).toLowerCase(Locale.ROOT);
            return text.contains("sitting") || text.contains("landing");
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
