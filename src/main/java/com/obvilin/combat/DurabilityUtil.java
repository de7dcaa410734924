/*
 * Keeps a synthetic wear counter per item in the Wear integer of the ObviLin compound tag. Its
 * synthetic maximum comes from the item kind, a per-slot or per-category iron baseline and a
 * material multiplier. The counter is seeded from vanilla damage on first read, and each write
 * mirrors it back proportionally onto vanilla damage. Condition is wear relative to that maximum,
 * and effectiveness turns condition into the 0.3..1.0 factor that DefenseResolver multiplies into
 * armor defense.
 */
package com.obvilin.combat;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolActions;

public final class DurabilityUtil {
    private static final String ROOT = "ObviLin";
    private static final String WEAR = "Wear";
    private static final int SHIELD_BASE_DURABILITY = 900;
    private static final double ARMOR_SYNTHETIC_DURABILITY_MULTIPLIER = 3.0;
    private static final double SHIELD_SYNTHETIC_DURABILITY_MULTIPLIER = 3;
    private static final double WEAPON_SYNTHETIC_DURABILITY_MULTIPLIER = 5.0;
    private static final double TOOL_SYNTHETIC_DURABILITY_MULTIPLIER = 3.0;

    private DurabilityUtil() {
    }

    /**
     * Floors at 0.3: condition 0 gives 0.3, condition 1 gives 1.0, and condition 0.5 gives 0.3 +
     * 0.7 × 0.5^0.85 ≈ 0.69.
     */
    public static double effectiveness(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41763_()) {
            return 1.0;
        }
        double condition = condition(stack);
        return 0.3 + 0.7 * Math.pow(condition, 0.85);
    }

    /**
     * The first call on a stack writes the seeded wear into its tag, so reading condition can
     * modify the stack; Math.max guards against a zero maximum.
     */
    public static double condition(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41763_()) {
            return 1.0;
        }
        int max = syntheticMaxDurability(stack);
        int wear = getOrInitializeWear(stack, max);
        return clamp01(1.0 - (double) wear / Math.max(1, max));
    }

    /**
     * The shield check comes first, so a shield is never classed by armor slot; shields and armor
     * both use the ARMOR material multiplier. Example: a CHEST piece with multiplier 1.0 gets 1800
     * × 3 = 5400.
     */
    public static int syntheticMaxDurability(ItemStack stack) {
        if (stack.canPerformAction(ToolActions.SHIELD_BLOCK)) {
            return Math.max(1, (int) Math.round(SHIELD_BASE_DURABILITY * SHIELD_SYNTHETIC_DURABILITY_MULTIPLIER * durabilityMaterialMultiplier(stack, DurabilityUse.ARMOR)));
        }
        EquipmentSlot armorSlot = armorSlot(stack);
        if (armorSlot != null) {
            return Math.max(1, (int) Math.round(ironArmorDurability(armorSlot) * ARMOR_SYNTHETIC_DURABILITY_MULTIPLIER * durabilityMaterialMultiplier(stack, DurabilityUse.ARMOR)));
        }
        WeaponCategory category = WeaponStatsResolver.resolveCategory(stack);
        DurabilityUse use = durabilityUseFor(stack, category);
        return Math.max(1, (int) Math.round(category.ironDurability() * syntheticDurabilityMultiplier(use) * durabilityMaterialMultiplier(stack, use)));
    }

    public static void applyWear(ItemStack stack, int wear, LivingEntity owner) {
        if (stack.m_41619_() || !stack.m_41763_() || wear <= 0) {
            return;
        }
        int max = syntheticMaxDurability(stack);
        int nextWear = Math.min(max, getOrInitializeWear(stack, max) + wear);
        CompoundTag root = stack.m_41698_(ROOT);
        root.m_128405_(WEAR, nextWear);
        // Vanilla damage tracks the same fraction of its own maximum: wear 2700 of 5400 on a
        // 240-durability item gives 120, capped at max − 1 so this write alone does not break the
        // item.
        int vanillaDamage = (int) Math.round((double) nextWear / max * stack.m_41776_());
        stack.m_41721_(Math.min(stack.m_41776_() - 1, vanillaDamage));
        // Breaking goes through m_41622_ with the full vanilla maximum once wear reaches the
        // synthetic maximum.
        if (nextWear >= max) {
            // Worn armor breaks in its own slot, anything else in the hand last used.
            EquipmentSlot slot = armorSlot(stack);
            stack.m_41622_(stack.m_41776_(), owner, living -> {
                if (slot != null) {
                    living.m_21166_(slot);
                } else {
                    living.m_21190_(living.m_7655_());
                }
            });
        }
    }

    public static boolean repairByFraction(ItemStack stack, double fraction) {
        if (stack.m_41619_() || !stack.m_41763_() || fraction <= 0.0) {
            return false;
        }
        int max = syntheticMaxDurability(stack);
        int current = getOrInitializeWear(stack, max);
        // At least one point is repaired however small the fraction, and 0.1 of 5400 restores 540;
        // false means the wear was already 0.
        int repaired = Math.max(1, (int) Math.round(max * fraction));
        int next = Math.max(0, current - repaired);
        if (next == current) {
            return false;
        }
        setWear(stack, max, next);
        return true;
    }

    public static boolean restoreToFull(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41763_()) {
            return false;
        }
        int max = syntheticMaxDurability(stack);
        int current = getOrInitializeWear(stack, max);
        // Reports a restore if either the synthetic wear or the vanilla damage was nonzero, since
        // rounding can leave the two out of step.
        if (current <= 0 && stack.m_41773_() <= 0) {
            return false;
        }
        setWear(stack, max, 0);
        return true;
    }

    public static void setCondition(ItemStack stack, double condition) {
        if (stack.m_41619_() || !stack.m_41763_()) {
            return;
        }
        int max = syntheticMaxDurability(stack);
        // Condition is clamped first: 0.75 on a 5400 maximum gives wear 1350.
        int wear = (int) Math.round(max * (1.0 - clamp01(condition)));
        setWear(stack, max, wear);
    }

    public static boolean isBelowFull(ItemStack stack) {
        // Also checks vanilla damage, which can be nonzero while the synthetic condition is still
        // full.
        return stack.m_41763_() && (condition(stack) < 1.0 || stack.m_41773_() > 0);
    }

    private static int getOrInitializeWear(ItemStack stack, int syntheticMax) {
        CompoundTag root = stack.m_41698_(ROOT);
        if (root.m_128441_(WEAR)) {
            return root.m_128451_(WEAR);
        }
        // Seed the synthetic wear from the current vanilla damage ratio
        int wear = stack.m_41776_() <= 0 ? 0 : (int) Math.round((double) stack.m_41773_() / stack.m_41776_() * syntheticMax);
        root.m_128405_(WEAR, wear);
        return wear;
    }

    private static void setWear(ItemStack stack, int syntheticMax, int wear) {
        CompoundTag root = stack.m_41698_(ROOT);
        // Both the stored wear and the mirrored vanilla damage are clamped into range.
        int clamped = Math.max(0, Math.min(syntheticMax, wear));
        root.m_128405_(WEAR, clamped);
        int vanillaDamage = (int) Math.round((double) clamped / syntheticMax * stack.m_41776_());
        stack.m_41721_(Math.max(0, Math.min(stack.m_41776_() - 1, vanillaDamage)));
    }

    private static double clamp01(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }

    private static int ironArmorDurability(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> 800;
            case CHEST -> 1800;
            case LEGS -> 1300;
            case FEET -> 700;
            // Non-armor slots fall back to the HEAD baseline.
            default -> 800;
        };
    }

    private enum DurabilityUse {
        WEAPON,
        TOOL,
        ARMOR
    }

    /**
     * Pickaxes and items in any of the three ItemTags count as tools; everything else reaching
     * here counts as a weapon.
     */
    private static DurabilityUse durabilityUseFor(ItemStack stack, WeaponCategory category) {
        if (category == WeaponCategory.PICKAXE
            || stack.m_204117_(ItemTags.f_271360_)
            || stack.m_204117_(ItemTags.f_271138_)
            || stack.m_204117_(ItemTags.f_271298_)) {
            return DurabilityUse.TOOL;
        }
        return DurabilityUse.WEAPON;
    }

    private static double syntheticDurabilityMultiplier(DurabilityUse use) {
        return switch (use) {
            case WEAPON -> WEAPON_SYNTHETIC_DURABILITY_MULTIPLIER;
            case TOOL -> TOOL_SYNTHETIC_DURABILITY_MULTIPLIER;
            case ARMOR -> ARMOR_SYNTHETIC_DURABILITY_MULTIPLIER;
        };
    }

    /**
     * Returns null unless the stack is Equipable and its slot passes m_254934_;
     * syntheticMaxDurability and the break callback in applyWear treat null as a held item.
     */
    private static EquipmentSlot armorSlot(ItemStack stack) {
        Equipable equipable = Equipable.m_269088_(stack);
        if (equipable == null || !equipable.m_40402_().m_254934_()) {
            return null;
        }
        return equipable.m_40402_();
    }

    private static double durabilityMaterialMultiplier(ItemStack stack, DurabilityUse use) {
        MaterialProfile material = MaterialProfile.resolve(stack);
        if (material != null) {
            return switch (use) {
                case WEAPON -> material.weaponDurabilityMultiplier();
                case TOOL -> material.toolDurabilityMultiplier();
                case ARMOR -> material.armorDurabilityMultiplier();
            };
        }
        // Without a MaterialProfile, falls back to substring tests on the lower-cased item string
        // in this order, so the first match wins; unmatched items use 1.0.
        String key = stack.m_41720_().toString().toLowerCase(Locale.ROOT);
        if (key.contains("gold") || key.contains("golden")) {
            return 0.15;
        }
        if (key.contains("wood")) {
            return 0.25;
        }
        if (key.contains("diamond")) {
            return switch (use) {
                case WEAPON -> 0.60;
                case TOOL -> 1.25;
                case ARMOR -> 0.70;
            };
        }
        if (key.contains("netherite")) {
            return 5.0;
        }
        return 1.0;
    }
}
