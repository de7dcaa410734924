/*
 * Gives mobs that implement Enemy randomly rolled armor and weapons. Gear comes from a configured
 * equipment pool if one resolves, else an Epic Knights pool when that compat is enabled and
 * loaded, else the default pool. maybeEquip resolves the pool and its chances, then places items
 * through equipGenerated or replaceWithGenerated, which mark each stack as generated and roll a
 * worn durability first. Entity-type tags and built-in type lists decide which mobs may hold armor
 * or weapons, and sanitizeGeneratedEquipment uses the same checks plus the marker to strip only
 * gear placed here.
 */
package com.obvilin.entity;

import com.obvilin.combat.DurabilityUtil;
import com.obvilin.compat.CompatManager;
import com.obvilin.compat.EpicKnightsEquipmentCompat;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.data.EquipmentPool;
import com.obvilin.data.EquipmentPoolLoader;
import com.obvilin.data.ObviLinTags;

import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;

/**
 * Static-only helper with no instances. Gear it places is flagged with a boolean under the
 * ObviLin compound, so later passes can tell it apart from gear the mob already had.
 */
public final class HumanoidEquipmentManager {
    /**
     * markGenerated writes under these keys and isGeneratedEquipment reads them, so renaming
     * either stops stacks marked under the old names from being recognized.
     */
    private static final String ROOT = "ObviLin";
    private static final String GENERATED = "GeneratedEquipment";
    /**
     * Used only on the Epic Knights path, for a skeleton that already holds a main-hand item.
     */
    private static final double SKELETON_RUSTED_WEAPON_REPLACEMENT_CHANCE = 0.5D;
    /**
     * Used only on the Epic Knights path, and only when the offhand is empty.
     */
    private static final double RUSTED_SHIELD_CHANCE = 0.30D;

    private HumanoidEquipmentManager() {
    }

    public static void prepareCompatibility() {
        if (ObviLinConfig.USE_EPIC_KNIGHTS_IF_INSTALLED.get() && CompatManager.isEpicKnightsLoaded()) {
            EpicKnightsEquipmentCompat.suppressNativeMobEquipment();
        }
    }

    /**
     * A slot for which m_254934_ is true is cleared only with clearArmor, and MAINHAND or OFFHAND
     * only with clearWeapons. Each cleared slot also gets its float reset to 0.0F, the same
     * setting equipGenerated fills from EQUIPMENT_DROP_CHANCE.
     */
    public static void clearSpawnerEquipment(Mob mob, boolean clearArmor, boolean clearWeapons) {
        for (EquipmentSlot slot : allEquipmentSlots()) {
            if ((!slot.m_254934_() || clearArmor) && ((slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) || clearWeapons)) {
                mob.m_8061_(slot, ItemStack.f_41583_);
                mob.m_21409_(slot, 0.0F);
            }
        }
    }

    /**
     * Removes only stacks carrying the generated marker, and only from slot groups the mob's type
     * is not allowed, so gear without the marker stays.
     */
    public static void sanitizeGeneratedEquipment(Mob mob) {
        if (!canSpawnWithArmor(mob)) {
            for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                ItemStack stack = mob.m_6844_(slot);
                if (isGeneratedEquipment(stack)) {
                    mob.m_8061_(slot, ItemStack.f_41583_);
                    mob.m_21409_(slot, 0.0F);
                }
            }
        }

        if (!canSpawnWithWeapon(mob)) {
            for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
                ItemStack stack = mob.m_6844_(slot);
                if (isGeneratedEquipment(stack)) {
                    mob.m_8061_(slot, ItemStack.f_41583_);
                    mob.m_21409_(slot, 0.0F);
                }
            }
        }
    }

    /**
     * Mobs that are not Enemy return before any random draw. equipGenerated skips occupied slots,
     * so the order of armor, main hand, then offhand decides what each step can still fill.
     */
    public static void maybeEquip(Mob mob) {
        if (!(mob instanceof Enemy)) {
            return;
        }
        prepareCompatibility();

        RandomSource random = mob.m_217043_();
        Optional<EquipmentPool> configuredPool = EquipmentPoolLoader.resolve(mob);
        // Built only when no configured pool resolves, so usingEpicKnightsPool below is true only
        // in that case. If createBalancedPool is also empty, the default pool is used.
        Optional<EquipmentPool> epicKnightsPool = configuredPool.isEmpty()
            && ObviLinConfig.USE_EPIC_KNIGHTS_IF_INSTALLED.get()
            && CompatManager.isEpicKnightsLoaded()
            ? EpicKnightsEquipmentCompat.createBalancedPool()
            : Optional.empty();
        EquipmentPool pool = configuredPool.orElseGet(() -> epicKnightsPool.orElseGet(EquipmentPool::defaultPool));
        boolean usingEpicKnightsPool = epicKnightsPool.isPresent();
        // A NaN chance in the pool is the signal to fall back to the config chance.
        double armorChance = Double.isNaN(pool.armorChance()) ? ObviLinConfig.HUMANOID_ARMOR_CHANCE.get() : pool.armorChance();
        double weaponChance = Double.isNaN(pool.weaponChance()) ? ObviLinConfig.HUMANOID_WEAPON_CHANCE.get() : pool.weaponChance();

        // Without this, the Epic Knights set would be skipped wherever armor already sits. The
        // armor is cleared even if the roll below then fails, leaving the mob with no armor.
        if (usingEpicKnightsPool && canSpawnWithArmor(mob)) {
            clearArmorForReplacement(mob);
        }

        if (canSpawnWithArmor(mob) && pool.hasArmor() && random.m_188500_() < armorChance) {
            equipArmorSet(mob, random, pool, usingEpicKnightsPool);
        }

        // A skeleton with an empty main hand falls through to the else branch and uses
        // weaponChance instead of the fixed 0.5.
        if (usingEpicKnightsPool && isSkeletonOrWitherSkeleton(mob) && pool.hasWeapons() && !mob.m_21205_().m_41619_()) {
            if (random.m_188500_() < SKELETON_RUSTED_WEAPON_REPLACEMENT_CHANCE) {
                replaceWithGenerated(mob, EquipmentSlot.MAINHAND, pool.selectWeapon(random).stack(), random);
            }
        } else if (canSpawnWithWeapon(mob) && pool.hasWeapons() && mob.m_21205_().m_41619_() && random.m_188500_() < weaponChance) {
            equipGenerated(mob, EquipmentSlot.MAINHAND, pool.selectWeapon(random).stack(), random);
        }

        if (usingEpicKnightsPool && canSpawnWithWeapon(mob) && mob.m_21206_().m_41619_() && random.m_188500_() < RUSTED_SHIELD_CHANCE) {
            EpicKnightsEquipmentCompat.createRustedShield()
                .ifPresent(stack -> equipGenerated(mob, EquipmentSlot.OFFHAND, stack, random));
        }
    }

    public static boolean isGeneratedEquipment(ItemStack stack) {
        // The tag check runs before the compound lookup, so untagged stacks are rejected first. The
        // lookup only reads, so the stack's data is left as it was.
        return !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128469_(ROOT).m_128471_(GENERATED);
    }

    /**
     * Set and layout are drawn separately: the layout picks the slots, the set supplies each
     * slot's stack, and slots where the set's stack is empty are skipped.
     */
    private static void equipArmorSet(Mob mob, RandomSource random, EquipmentPool pool, boolean usingEpicKnightsPool) {
        EquipmentPool.ArmorSet set = pool.selectArmorSet(random);
        EquipmentPool.ArmorLayout layout = pool.selectArmorLayout(random);
        // Skeletons using the Epic Knights pool never get a lone chestplate.
        if (usingEpicKnightsPool && isSkeletonOrWitherSkeleton(mob) && layout.slots().size() == 1 && layout.slots().contains(EquipmentSlot.CHEST)) {
            return;
        }

        for (EquipmentSlot slot : layout.slots()) {
            ItemStack stack = set.stackFor(slot);
            if (!stack.m_41619_()) {
                equipGenerated(mob, slot, stack, random);
            }
        }
    }

    /**
     * Never overwrites. markGenerated and applyLowDurability change the passed stack itself before
     * it is placed.
     */
    private static void equipGenerated(Mob mob, EquipmentSlot slot, ItemStack stack, RandomSource random) {
        if (!mob.m_6844_(slot).m_41619_()) {
            return;
        }

        markGenerated(stack);
        applyLowDurability(stack, random);
        mob.m_8061_(slot, stack);
        mob.m_21409_(slot, ObviLinConfig.EQUIPMENT_DROP_CHANCE.get().floatValue());
    }

    /**
     * Unlike equipGenerated, overwrites whatever is in the slot, but does nothing when the new
     * stack is empty.
     */
    private static void replaceWithGenerated(Mob mob, EquipmentSlot slot, ItemStack stack, RandomSource random) {
        if (stack.m_41619_()) {
            return;
        }

        markGenerated(stack);
        applyLowDurability(stack, random);
        mob.m_8061_(slot, stack);
        mob.m_21409_(slot, ObviLinConfig.EQUIPMENT_DROP_CHANCE.get().floatValue());
    }

    private static void clearArmorForReplacement(Mob mob) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            mob.m_8061_(slot, ItemStack.f_41583_);
            mob.m_21409_(slot, 0.0F);
        }
    }

    /**
     * Writes the flag that isGeneratedEquipment and sanitizeGeneratedEquipment look for.
     */
    private static void markGenerated(ItemStack stack) {
        stack.m_41698_(ROOT).m_128379_(GENERATED, true);
    }

    private static void applyLowDurability(ItemStack stack, RandomSource random) {
        // Stacks failing this check keep their state and only get the marker.
        if (!stack.m_41763_()) {
            return;
        }

        DurabilityUtil.setCondition(stack, rollCondition(random));
    }

    // Weighted toward worn gear: most rolls land in the lowest condition band.
    private static double rollCondition(RandomSource random) {
        // Band odds are 55%, 30%, 12% and 3%. A roll of 0.90 passes the first two tests and lands
        // in 0.51 to 0.70. The gaps between bands, such as 0.30 to 0.31, cannot be produced.
        double roll = random.m_188500_();
        if (roll < 0.55D) {
            return randomRange(random, 0.10D, 0.30D);
        }

        if (roll < 0.85D) {
            return randomRange(random, 0.31D, 0.50D);
        }

        if (roll < 0.97D) {
            return randomRange(random, 0.51D, 0.70D);
        }

        return randomRange(random, 0.71D, 0.90D);
    }

    /**
     * With a draw of 0.5, min 0.10 and max 0.30 gives 0.10 + 0.5 × 0.20 = 0.20.
     */
    private static double randomRange(RandomSource random, double min, double max) {
        return min + random.m_188500_() * (max - min);
    }

    /**
     * The CANNOT tag wins over both the CAN tag and the built-in list.
     */
    private static boolean canSpawnWithArmor(Mob mob) {
        if (mob.m_6095_().m_204039_(ObviLinTags.CANNOT_SPAWN_WITH_ARMOR)) {
            return false;
        }

        return mob.m_6095_().m_204039_(ObviLinTags.CAN_SPAWN_WITH_ARMOR)
            || isDefaultArmorHumanoid(mob.m_6095_());
    }

    /**
     * Same precedence as canSpawnWithArmor, with the weapon tags.
     */
    private static boolean canSpawnWithWeapon(Mob mob) {
        if (mob.m_6095_().m_204039_(ObviLinTags.CANNOT_SPAWN_WITH_WEAPON)) {
            return false;
        }

        return mob.m_6095_().m_204039_(ObviLinTags.CAN_SPAWN_WITH_WEAPON)
            || isDefaultWeaponHumanoid(mob.m_6095_());
    }

    private static boolean isDefaultArmorHumanoid(EntityType<?> type) {
        return type == EntityType.f_20501_
            || type == EntityType.f_20458_
            || type == EntityType.f_20562_
            || type == EntityType.f_20531_
            || type == EntityType.f_20524_
            || type == EntityType.f_20481_
            || type == EntityType.f_20497_
            || type == EntityType.f_20511_
            || type == EntityType.f_20512_;
    }

    private static boolean isDefaultWeaponHumanoid(EntityType<?> type) {
        // Every default armor type may also get a weapon, plus these two types.
        return isDefaultArmorHumanoid(type)
            || type == EntityType.f_20513_
            || type == EntityType.f_20493_;
    }

    private static boolean isSkeletonOrWitherSkeleton(Mob mob) {
        return mob.m_6095_() == EntityType.f_20524_ || mob.m_6095_() == EntityType.f_20497_;
    }

    private static EquipmentSlot[] allEquipmentSlots() {
        // A new array is built on each call, so callers cannot alter a shared copy.
        return new EquipmentSlot[]{
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
        };
    }
}
