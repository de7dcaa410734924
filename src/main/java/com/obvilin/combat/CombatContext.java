/*
 * Holds every input the calculator reads for one hit: weapon stats, raw and floor defense,
 * direction, block type, target status flags, floor ratios, shaken level and stamina, together
 * with both entities and the original damage.
 */
package com.obvilin.combat;

import com.obvilin.api.BlockType;
import com.obvilin.api.DirectionType;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public record CombatContext(
        @Nullable LivingEntity attacker,
        LivingEntity target,
        float originalDamage,
        WeaponStats weaponStats,
        double defense,
        double defenseFloorBase,
        DirectionType direction,
        BlockType blockType,
        boolean targetBroken,
        boolean targetExposed,
        double counterExposedMinimumBodyDamageRatio,
        double exhaustedMinimumBodyDamageRatio,
        int targetShakenLevel,
        double targetStamina,
        double targetMaxStamina) {
    @Nullable
    public LivingEntity attacker() {
        return attacker;
    }
}
