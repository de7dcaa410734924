/*
 * Computes a target's numeric defense from its four worn armor pieces plus its natural armor, and
 * classifies that armor into a response type. Each piece is valued in one of three ways: by an
 * ArmorStatOverrideLoader profile, by a built-in material table, or by its raw attribute modifiers
 * pushed through an exponential curve. A profiled value can be raised toward the raw value when
 * the raw value is much higher. EntityStatOverrideLoader may replace the summed total, and
 * BossProfileResolver receives the result last; -1 serves throughout as the "no known value"
 * signal.
 */
package com.obvilin.combat;

import com.obvilin.config.ObviLinConfig;
import com.obvilin.data.ArmorStatOverrideLoader;
import com.obvilin.data.ArmorStats;
import com.obvilin.data.EntityStatOverrideLoader;
import com.obvilin.data.ObviLinTags;

import java.util.HashSet;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class DefenseResolver {
    /**
     * Maps raw armor values of items without known stats onto a 0..100 defense scale.
     */
    private static final double UNKNOWN_ARMOR_CAP = 100.0;
    /**
     * Raw value at which the curve reaches about 63.2% of the cap: 84.1 raw gives 100 × (1 − e^−1)
     * ≈ 63.2.
     */
    private static final double UNKNOWN_ARMOR_CURVE_DIVISOR = 84.1;
    /**
     * Ratio of raw-converted to profiled defense above which a profile starts being raised; at the
     * full ratio of 2.0 the raise is complete, capped at 2.2 times the profile.
     */
    private static final double PROFILE_RAW_RAISE_START_RATIO = 1.2;
    private static final double PROFILE_RAW_RAISE_FULL_RATIO = 2.0;
    private static final double PROFILE_RAW_MAX_RAISE_MULTIPLIER = 2.2;

    private DefenseResolver() {
    }

    /**
     * Known pieces are scaled by durability one by one, but the raw values of unknown pieces are
     * pooled and converted once, so the curve's diminishing returns apply across pieces: two
     * pieces of raw 42.05 give 63.2 together rather than 2 × 39.3.
     */
    public static double resolveBaseDefense(LivingEntity target) {
        double knownDefense = 0.0;
        double unknownRaw = 0.0;
        for (EquipmentSlot slot : armorSlots()) {
            ItemStack stack = target.m_6844_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            Optional<ArmorStats> override = ArmorStatOverrideLoader.resolve(stack, slot);
            double known = profiledOrKnownDefense(override, stack, slot);
            // A -1 from the table means the piece has no known value, so its raw modifiers are
            // pooled instead; a profile of exactly 0 counts as known.
            if (known >= 0.0) {
                knownDefense += known * DurabilityUtil.effectiveness(stack);
            } else {
                unknownRaw += rawArmorValue(stack, slot);
            }
        }
        double unknownDefense = convertUnknownDefense(unknownRaw);
        double naturalDefense = resolveNaturalDefense(target);

        double total = knownDefense + unknownDefense + naturalDefense;
        // An entity override discards the armor and natural sums entirely rather than adding to
        // them.
        OptionalDouble entityDefense = EntityStatOverrideLoader.defenseOverride(target);
        if (entityDefense.isPresent()) {
            total = entityDefense.getAsDouble();
        }
        // Boss profiles get the final say, after any entity override.
        return BossProfileResolver.defenseOverride(target, total);
    }

    /**
     * Same as resolveBaseDefense but without durability scaling.
     */
    public static double resolveDefenseFloorBase(LivingEntity target) {
        double knownDefense = 0.0;
        double unknownRaw = 0.0;
        for (EquipmentSlot slot : armorSlots()) {
            ItemStack stack = target.m_6844_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            Optional<ArmorStats> override = ArmorStatOverrideLoader.resolve(stack, slot);
            double known = profiledOrKnownDefense(override, stack, slot);
            if (known >= 0.0) {
                knownDefense += known; // no durability scaling
            } else {
                unknownRaw += rawArmorValue(stack, slot);
            }
        }
        double total = knownDefense + convertUnknownDefense(unknownRaw) + resolveNaturalDefense(target);
        OptionalDouble entityDefense = EntityStatOverrideLoader.defenseOverride(target);
        if (entityDefense.isPresent()) {
            total = entityDefense.getAsDouble();
        }
        return BossProfileResolver.defenseOverride(target, total);
    }

    /**
     * Returns HARD as soon as any piece is HARD; otherwise MAIL outranks SOFT, which outranks
     * NONE.
     */
    public static ArmorResponse resolveArmorResponse(LivingEntity target) {
        ArmorResponse response = ArmorResponse.NONE;
        for (EquipmentSlot slot : armorSlots()) {
            ItemStack stack = target.m_6844_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            Optional<ArmorStats> override = ArmorStatOverrideLoader.resolve(stack, slot);
            // A piece with an override always uses the override's response; only pieces without
            // one fall back to the material table.
            ArmorResponse piece = override
                .map(ArmorStats::response)
                .orElseGet(() -> knownArmorResponse(stack));
            // A HARD piece from an override or the table returns at once, as does a piece with
            // raw armor and no override. MAIL replaces whatever was collected so far, and SOFT
            // only replaces NONE.
            if (piece == ArmorResponse.HARD) {
                return ArmorResponse.HARD;
            }
            if (piece == ArmorResponse.MAIL) {
                response = ArmorResponse.MAIL;
            } else if (piece == ArmorResponse.SOFT && response == ArmorResponse.NONE) {
                response = ArmorResponse.SOFT;
            } else if (piece == ArmorResponse.NONE && override.isEmpty() && rawArmorValue(stack, slot) > 0) {
                return ArmorResponse.HARD;
            }
        }
        // With no armor response at all, a positive natural defense, including an entity override
        // value, still counts as HARD.
        if (response == ArmorResponse.NONE && resolveNaturalDefense(target) > 0.0) {
            return ArmorResponse.HARD;
        }
        return response;
    }

    /**
     * Saturating curve: zero or negative raw gives 0, and the result approaches 100 without
     * reaching it; raw 42.05 gives about 39.3 and raw 168.2 about 86.5.
     */
    public static double convertUnknownDefense(double rawDefense) {
        if (rawDefense <= 0.0) {
            return 0.0;
        }
        return UNKNOWN_ARMOR_CAP * (1.0 - Math.exp(-rawDefense / UNKNOWN_ARMOR_CURVE_DIVISOR));
    }

    /**
     * Values one piece on its own, so unknown raw is converted per piece and a sum of this over
     * the slots can exceed the pooled figure from resolveBaseDefense; unknown pieces are also
     * durability-scaled here.
     */
    public static double resolveItemDefense(ItemStack stack, EquipmentSlot slot) {
        if (stack.m_41619_() || !slot.m_254934_()) {
            return 0.0;
        }
        Optional<ArmorStats> override = ArmorStatOverrideLoader.resolve(stack, slot);
        double known = profiledOrKnownDefense(override, stack, slot);
        double defense = known >= 0.0 ? known : convertUnknownDefense(rawArmorValue(stack, slot));
        return defense * DurabilityUtil.effectiveness(stack);
    }

    /**
     * Matches the per-piece branch of resolveArmorResponse: an override's response stands even
     * when it is NONE, and only without an override does a piece with positive raw armor count as
     * HARD.
     */
    public static ArmorResponse resolveItemArmorResponse(ItemStack stack, EquipmentSlot slot) {
        if (stack.m_41619_() || !slot.m_254934_()) {
            return ArmorResponse.NONE;
        }
        return ArmorStatOverrideLoader.resolve(stack, slot)
            .map(ArmorStats::response)
            .orElseGet(() -> {
                ArmorResponse known = knownArmorResponse(stack);
                if (known != ArmorResponse.NONE) {
                    return known;
                }
                return rawArmorValue(stack, slot) > 0.0 ? ArmorResponse.HARD : ArmorResponse.NONE;
            });
    }

    /**
     * Checks run in this order: entity override, then the IGNORE_NATURAL_ARMOR tag, then the
     * config threshold, which the NATURAL_ARMOR_ENTITIES tag bypasses.
     */
    private static double resolveNaturalDefense(LivingEntity target) {
        OptionalDouble override = EntityStatOverrideLoader.naturalDefense(target);
        if (override.isPresent()) {
            return override.getAsDouble();
        }
        if (target.m_6095_().m_204039_(ObviLinTags.IGNORE_NATURAL_ARMOR)) {
            return 0.0;
        }
        double intrinsicArmor = intrinsicAttributeValue(target, Attributes.f_22284_);
        boolean forcedByTag = target.m_6095_().m_204039_(ObviLinTags.NATURAL_ARMOR_ENTITIES);
        if (!forcedByTag && intrinsicArmor < ObviLinConfig.NATURAL_ARMOR_ATTRIBUTE_THRESHOLD.get()) {
            return 0.0;
        }
        double intrinsicToughness = intrinsicAttributeValue(target, Attributes.f_22285_);
        // Uses the same 2.0/1.5 weighting as rawArmorValue, so natural armor sits on the same
        // curve: intrinsic armor 4 and toughness 0 give raw 8 and about 9.1 defense.
        double raw = intrinsicArmor * 2.0 + intrinsicToughness * 1.5;
        return convertUnknownDefense(raw);
    }

    /**
     * Rebuilds the attribute in three stages: ADDITION onto m_22115_, then MULTIPLY_BASE on that
     * sum, then MULTIPLY_TOTAL. Example: base 2 with a +4 addition gives 6, a 0.5 MULTIPLY_BASE
     * adds 3 for 9, and a 0.1 MULTIPLY_TOTAL gives 9.9.
     */
    private static double intrinsicAttributeValue(LivingEntity target, Attribute attribute) {
        AttributeInstance instance = target.m_21051_(attribute);
        // An entity without this attribute contributes nothing.
        if (instance == null) {
            return 0.0;
        }
        // Modifiers contributed by worn armor are excluded so only the entity's own value remains
        Set<UUID> equipmentModifierIds = new HashSet<>();
        for (EquipmentSlot slot : armorSlots()) {
            ItemStack stack = target.m_6844_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            stack.m_41638_(slot).get(attribute).stream()
                .map(AttributeModifier::m_22209_)
                .forEach(equipmentModifierIds::add);
        }
        double base = instance.m_22115_();
        double added = base;
        for (AttributeModifier modifier : instance.m_22122_()) {
            // Matching is by UUID alone, so any modifier sharing a UUID with a worn piece's
            // modifier is skipped.
            if (equipmentModifierIds.contains(modifier.m_22209_())
                || modifier.m_22217_() != AttributeModifier.Operation.ADDITION) {
                continue;
            }
            added += modifier.m_22218_();
        }
        double multipliedBase = added;
        for (AttributeModifier modifier : instance.m_22122_()) {
            if (equipmentModifierIds.contains(modifier.m_22209_())
                || modifier.m_22217_() != AttributeModifier.Operation.MULTIPLY_BASE) {
                continue;
            }
            // Every MULTIPLY_BASE modifier scales the same ADDITION sum, so they add together
            // rather than compound.
            multipliedBase += added * modifier.m_22218_();
        }
        double result = multipliedBase;
        for (AttributeModifier modifier : instance.m_22122_()) {
            if (equipmentModifierIds.contains(modifier.m_22209_())
                || modifier.m_22217_() != AttributeModifier.Operation.MULTIPLY_TOTAL) {
                continue;
            }
            // MULTIPLY_TOTAL modifiers compound with one another.
            result *= 1.0 + modifier.m_22218_();
        }
        // A negative result from large negative modifiers floors at 0.
        return Math.max(0.0, result);
    }

    /**
     * Gives a hard-coded defense for each material and slot; any item or slot outside the table
     * gives -1.
     */
    private static double knownArmorDefense(ItemStack stack, EquipmentSlot slot) {
        // Returns -1 for items without built-in defense values
        if (stack.m_150930_(Items.f_42354_)) {
            // Items.f_42354_ has a value only in HEAD and returns -1 in any other slot without
            // reaching the material checks.
            return slot == EquipmentSlot.HEAD ? 3.0 : -1.0;
        }
        if (isLeather(stack)) {
            return switch (slot) {
                case HEAD -> 1.0;
                case CHEST -> 3.0;
                case LEGS -> 1.0;
                case FEET -> 1.0;
                default -> -1.0;
            };
        }
        if (isGold(stack)) {
            return switch (slot) {
                case HEAD -> 2.0;
                case CHEST -> 4.0;
                case LEGS -> 3.0;
                case FEET -> 1.0;
                default -> -1.0;
            };
        }
        if (isChainmail(stack)) {
            return switch (slot) {
                case HEAD -> 3.0;
                case CHEST -> 7.0;
                case LEGS -> 4.0;
                case FEET -> 2.0;
                default -> -1.0;
            };
        }
        if (isIron(stack)) {
            return switch (slot) {
                case HEAD -> 6.0;
                case CHEST -> 13.0;
                case LEGS -> 8.0;
                case FEET -> 3.0;
                default -> -1.0;
            };
        }
        if (isDiamond(stack)) {
            return switch (slot) {
                case HEAD -> 9.0;
                case CHEST -> 21.0;
                case LEGS -> 11.0;
                case FEET -> 5.0;
                default -> -1.0;
            };
        }
        if (isNetherite(stack)) {
            return switch (slot) {
                case HEAD -> 10.0;
                case CHEST -> 23.0;
                case LEGS -> 13.0;
                case FEET -> 6.0;
                default -> -1.0;
            };
        }
        return -1.0;
    }

    /**
     * Classifies without regard to slot: leather is SOFT, chainmail MAIL, Items.f_42354_ and the
     * gold, iron, diamond and netherite sets HARD, anything else NONE.
     */
    private static ArmorResponse knownArmorResponse(ItemStack stack) {
        if (stack.m_150930_(Items.f_42354_)) {
            return ArmorResponse.HARD;
        }
        if (isLeather(stack)) {
            return ArmorResponse.SOFT;
        }
        if (isChainmail(stack)) {
            return ArmorResponse.MAIL;
        }
        if (isGold(stack) || isIron(stack) || isDiamond(stack) || isNetherite(stack)) {
            return ArmorResponse.HARD;
        }
        return ArmorResponse.NONE;
    }

    /**
     * Sums the m_22218_ values of the stack's Attributes.f_22284_ and f_22285_ modifiers for the
     * slot, weighted 2.0 and 1.5: sums of 6 and 2 give 15.
     */
    private static double rawArmorValue(ItemStack stack, EquipmentSlot slot) {
        var modifiers = stack.m_41638_(slot);
        double armor = modifiers.get(Attributes.f_22284_).stream().mapToDouble(AttributeModifier::m_22218_).sum();
        double toughness = modifiers.get(Attributes.f_22285_).stream().mapToDouble(AttributeModifier::m_22218_).sum();
        return armor * 2.0 + toughness * 1.5;
    }

    private static double profiledOrKnownDefense(Optional<ArmorStats> override, ItemStack stack, EquipmentSlot slot) {
        // Written as !(x >= 0.0), so a NaN or negative profile defense also falls back to the
        // table.
        if (override.isEmpty() || !(override.get().defense() >= 0.0)) {
            return knownArmorDefense(stack, slot);
        }
        return rawCorrectedProfileDefense(override.get().defense(), stack, slot);
    }

    /**
     * Raises a positive profile toward the raw-converted value once their ratio passes 1.2,
     * blending linearly to full at 2.0. Example: profile 10 and raw-converted 16 give ratio 1.6,
     * blend 0.5, target 16, result 13; raw-converted 30 gives blend 1 and target min(30, 22), so
     * 22.
     */
    private static double rawCorrectedProfileDefense(double profiledDefense, ItemStack stack, EquipmentSlot slot) {
        // Zero and negative profiles are returned unchanged, which also keeps the ratio below from
        // dividing by zero.
        if (profiledDefense <= 0.0) {
            return profiledDefense;
        }
        double rawConverted = convertUnknownDefense(rawArmorValue(stack, slot));
        double ratio = rawConverted / profiledDefense;
        if (ratio <= PROFILE_RAW_RAISE_START_RATIO) {
            return profiledDefense;
        }
        double blend = clamp01((ratio - PROFILE_RAW_RAISE_START_RATIO)
            / (PROFILE_RAW_RAISE_FULL_RATIO - PROFILE_RAW_RAISE_START_RATIO));
        double target = Math.min(rawConverted, profiledDefense * PROFILE_RAW_MAX_RAISE_MULTIPLIER);
        return profiledDefense + (target - profiledDefense) * blend;
    }

    private static double clamp01(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }

    /**
     * Builds a fresh array on each call, in HEAD, CHEST, LEGS, FEET order; every loop over armor
     * covers only these four slots.
     */
    private static EquipmentSlot[] armorSlots() {
        return new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    }

    private static boolean isLeather(ItemStack stack) {
        return stack.m_150930_(Items.f_42407_) || stack.m_150930_(Items.f_42408_)
            || stack.m_150930_(Items.f_42462_) || stack.m_150930_(Items.f_42463_);
    }

    private static boolean isGold(ItemStack stack) {
        return stack.m_150930_(Items.f_42476_) || stack.m_150930_(Items.f_42477_)
            || stack.m_150930_(Items.f_42478_) || stack.m_150930_(Items.f_42479_);
    }

    private static boolean isChainmail(ItemStack stack) {
        return stack.m_150930_(Items.f_42464_) || stack.m_150930_(Items.f_42465_)
            || stack.m_150930_(Items.f_42466_) || stack.m_150930_(Items.f_42467_);
    }

    private static boolean isIron(ItemStack stack) {
        return stack.m_150930_(Items.f_42468_) || stack.m_150930_(Items.f_42469_)
            || stack.m_150930_(Items.f_42470_) || stack.m_150930_(Items.f_42471_);
    }

    private static boolean isDiamond(ItemStack stack) {
        return stack.m_150930_(Items.f_42472_) || stack.m_150930_(Items.f_42473_)
            || stack.m_150930_(Items.f_42474_) || stack.m_150930_(Items.f_42475_);
    }

    private static boolean isNetherite(ItemStack stack) {
        return stack.m_150930_(Items.f_42480_) || stack.m_150930_(Items.f_42481_)
            || stack.m_150930_(Items.f_42482_) || stack.m_150930_(Items.f_42483_);
    }
}
