/*
 * Turns worn armor into a weight and then into multipliers for movement speed, stamina costs and
 * stamina recovery, all tuned by config values. An item's weight comes from a data override first,
 * then from built-in tables for known item sets, then from a formula on defense that is scaled by
 * a material guess from the item's registry id and capped. Equipped weight sums the four armor
 * slots, loadFactor maps that weight to a load relative to the configured baseline, and each
 * public multiplier applies its own config weight to that load. Nothing is cached, so each
 * multiplier call reads all four slots again.
 */
package com.obvilin.combat;

import com.google.common.collect.Multimap;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.data.ArmorStatOverrideLoader;
import com.obvilin.data.ArmorStats;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class ArmorWeightResolver {
    private ArmorWeightResolver() {
    }

    /**
     * Returns 0 for every entity while armor weight is disabled; otherwise sums the weights of the
     * four armor slots.
     */
    public static double resolveEquippedWeight(LivingEntity entity) {
        if (!ObviLinConfig.ENABLE_ARMOR_WEIGHT.get()) {
            return 0.0;
        }

        double weight = 0.0;
        for (EquipmentSlot slot : armorSlots()) {
            weight += resolveItemWeight(entity.m_6844_(slot), slot);
        }
        return Math.max(0.0, weight);
    }

    public static double resolveItemWeight(ItemStack stack, EquipmentSlot slot) {
        // Empty stacks and slots that fail the armor-slot check weigh nothing.
        if (stack.m_41619_() || !slot.m_254934_()) {
            return 0.0;
        }

        Optional<ArmorStats> override = ArmorStatOverrideLoader.resolve(stack, slot);
        // An override that sets a weight wins outright, floored at 0.
        if (override.isPresent() && override.get().weight().isPresent()) {
            return Math.max(0.0, override.get().weight().getAsDouble());
        }

        // The table weights for the built-in sets come before any override defense, so an override
        // that supplies only a defense does not change their weight; -1 means the item or slot is
        // not in the tables.
        double known = knownArmorWeight(stack, slot);
        if (known >= 0.0) {
            return known;
        }

        // Defense comes from the override when one exists, otherwise from the built-in table; a
        // negative value on either path falls through to converting the stack's raw attribute
        // values.
        double defense = override.map(ArmorStats::defense).orElseGet(() -> knownArmorDefense(stack, slot));
        if (defense < 0.0) {
            defense = DefenseResolver.convertUnknownDefense(rawArmorValue(stack, slot));
        }
        if (defense <= 0.0) {
            return 0.0;
        }

        // Weight grows with defense relative to 30 by a power of 0.9: defense 30 gives exactly the
        // baseline and defense 15 about 0.536 of it, before the material multiplier and the clamp
        // to 0..fallback cap.
        double baseWeight = ObviLinConfig.ARMOR_WEIGHT_BASELINE.get() * Math.pow(defense / 30.0, 0.90);
        double finalWeight = baseWeight * materialWeightMultiplier(stack);
        return Mth.m_14008_(finalWeight, 0.0, ObviLinConfig.ARMOR_WEIGHT_FALLBACK_CAP.get());
    }

    public static double loadFactor(double weight) {
        if (!ObviLinConfig.ENABLE_ARMOR_WEIGHT.get() || weight <= 0.0) {
            return 0.0;
        }
        // Load is (weight / baseline) raised to the configured exponent, with the baseline floored
        // at 1e-6 so it never divides by zero; weight 20, baseline 10 and exponent 1.5 give about
        // 2.83.
        return Math.pow(weight / Math.max(0.000001, ObviLinConfig.ARMOR_WEIGHT_BASELINE.get()),
                ObviLinConfig.ARMOR_WEIGHT_LOAD_EXPONENT.get());
    }

    public static double movementSpeedMultiplier(LivingEntity entity) {
        double load = loadFactor(resolveEquippedWeight(entity));
        // With penalty 0.1 and load 2.83 the value is about 0.717; it is then floored at the
        // configured minimum and capped at 1, so armor never raises speed.
        double value = 1.0 - ObviLinConfig.ARMOR_WEIGHT_MOVEMENT_PENALTY.get() * load;
        return Mth.m_14008_(value, ObviLinConfig.ARMOR_WEIGHT_MIN_MOVEMENT_MULTIPLIER.get(), 1.0);
    }

    public static double sprintStaminaCostMultiplier(LivingEntity entity) {
        // Sprint, jump and dodge all go through burstCostMultiplier, so one config weight tunes
        // all three.
        return burstCostMultiplier(entity);
    }

    public static double jumpStaminaCostMultiplier(LivingEntity entity) {
        return burstCostMultiplier(entity);
    }

    public static double dodgeStaminaCostMultiplier(LivingEntity entity) {
        return burstCostMultiplier(entity);
    }

    public static double attackStaminaCostMultiplier(LivingEntity entity) {
        // Cost multipliers are 1 plus a config weight times load, so with no armor or with the
        // feature off they are exactly 1.
        return 1.0 + ObviLinConfig.ARMOR_WEIGHT_ATTACK_COST_WEIGHT.get()
                * loadFactor(resolveEquippedWeight(entity));
    }

    public static double blockGuardStaminaCostMultiplier(LivingEntity entity) {
        return 1.0 + ObviLinConfig.ARMOR_WEIGHT_BLOCK_COST_WEIGHT.get()
                * loadFactor(resolveEquippedWeight(entity));
    }

    public static double staminaRecoveryMultiplier(LivingEntity entity) {
        double load = loadFactor(resolveEquippedWeight(entity));
        // Same shape as the movement multiplier, but with the recovery penalty and the recovery
        // minimum.
        double value = 1.0 - ObviLinConfig.ARMOR_WEIGHT_RECOVERY_PENALTY.get() * load;
        return Mth.m_14008_(value, ObviLinConfig.ARMOR_WEIGHT_MIN_RECOVERY_MULTIPLIER.get(), 1.0);
    }

    private static double burstCostMultiplier(LivingEntity entity) {
        return 1.0 + ObviLinConfig.ARMOR_WEIGHT_BURST_COST_WEIGHT.get()
                * loadFactor(resolveEquippedWeight(entity));
    }

    /**
     * Returns -1 as a not-known marker for items outside the six checked sets and for slots a set
     * has no entry for; the first item checked has a value only for the head.
     */
    private static double knownArmorWeight(ItemStack stack, EquipmentSlot slot) {
        if (stack.m_150930_(Items.f_42354_)) {
            return slot == EquipmentSlot.HEAD ? 2.0 : -1.0;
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
                case HEAD -> 8.0;
                case CHEST -> 18.0;
                case LEGS -> 10.0;
                case FEET -> 4.0;
                default -> -1.0;
            };
        }
        if (isChainmail(stack)) {
            return switch (slot) {
                case HEAD -> 4.0;
                case CHEST -> 8.0;
                case LEGS -> 4.0;
                case FEET -> 2.0;
                default -> -1.0;
            };
        }
        if (isIron(stack)) {
            return switch (slot) {
                case HEAD -> 5.0;
                case CHEST -> 11.0;
                case LEGS -> 6.0;
                case FEET -> 3.0;
                default -> -1.0;
            };
        }
        if (isDiamond(stack)) {
            return switch (slot) {
                case HEAD -> 5.0;
                case CHEST -> 10.0;
                case LEGS -> 6.0;
                case FEET -> 2.0;
                default -> -1.0;
            };
        }
        if (isNetherite(stack)) {
            return switch (slot) {
                case HEAD -> 7.0;
                case CHEST -> 16.0;
                case LEGS -> 9.0;
                case FEET -> 3.0;
                default -> -1.0;
            };
        }
        return -1.0;
    }

    /**
     * Uses the same -1 marker and the same item checks as knownArmorWeight.
     */
    private static double knownArmorDefense(ItemStack stack, EquipmentSlot slot) {
        if (stack.m_150930_(Items.f_42354_)) {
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

    private static double rawArmorValue(ItemStack stack, EquipmentSlot slot) {
        // Sums the amounts of every modifier the stack gives in this slot for the two attributes,
        // whatever their operation, and weighs armor by 2 and toughness by 1.5: 6 armor and 2
        // toughness give 15, which DefenseResolver then converts.
        Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(slot);
        double armor = modifiers.get(Attributes.f_22284_).stream().mapToDouble(AttributeModifier::m_22218_).sum();
        double toughness = modifiers.get(Attributes.f_22285_).stream().mapToDouble(AttributeModifier::m_22218_).sum();
        return armor * 2.0 + toughness * 1.5;
    }

    private static double materialWeightMultiplier(ItemStack stack) {
        // An item missing from the registry gets the neutral multiplier 1.
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) {
            return 1.0;
        }
        // Matches plain substrings of the lowercased namespace:path, and the first matching group
        // wins, so order matters: an id with both diamond and gold gets 0.65, and one with both
        // obsidian and chain gets 1.60.
        String value = (key.m_135827_() + ":" + key.m_135815_()).toLowerCase(Locale.ROOT);
        if (containsAny(value, "mythril", "mithril")) {
            return 0.45;
        }
        if (containsAny(value, "diamond")) {
            return 0.65;
        }
        if (containsAny(value, "jade")) {
            return 0.80;
        }
        if (containsAny(value, "bone", "chitin", "scale", "scales")) {
            return 0.80;
        }
        if (containsAny(value, "netherite")) {
            return 0.90;
        }
        if (containsAny(value, "padded", "gambeson", "linen")) {
            return 0.90;
        }
        if (containsAny(value, "golden", "gold", "aurum")) {
            return 4.75;
        }
        if (containsAny(value, "hematite")) {
            return 1.10;
        }
        if (containsAny(value, "ignitium", "cursium", "crystallized_blood")) {
            return 1.25;
        }
        if (containsAny(value, "obsidian", "heavy_stone")) {
            return 1.60;
        }
        if (containsAny(value, "chainmail", "chain", "mail", "ring")) {
            return 1.25;
        }
        if (containsAny(value, "bronze", "copper")) {
            return 1.05;
        }
        if (containsAny(value, "leather", "cloth", "hide")) {
            return 1.00;
        }
        if (containsAny(value, "iron", "steel")) {
            return 1.00;
        }
        return 1.0;
    }

    private static boolean containsAny(String value, String... needles) {
        for (String needle : needles) {
            if (value.contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new array on each call, so no caller shares or alters another's copy.
     */
    private static EquipmentSlot[] armorSlots() {
        return new EquipmentSlot[] {
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        };
    }

    /**
     * Each of the six set checks tests the stack against four fixed items.
     */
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
