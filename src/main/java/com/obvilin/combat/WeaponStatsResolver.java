/*
 * Turns a damage event or an item stack into WeaponStats: lethality, penetration, whether it can
 * cause bleeding, and a category. The DamageSource overload picks a case from the direct entity
 * and the attacking entity. It either builds stats itself or passes a held or launching item to
 * the ItemStack overload. That overload uses a loaded override when one exists. Otherwise it maps
 * the stack to a WeaponCategory by tags and items, scales the category's base values by attack
 * damage and material on a saturating curve, caps them, and multiplies both by durability
 * effectiveness.
 */
package com.obvilin.combat;

import com.google.common.collect.Multimap;
import com.obvilin.data.ObviLinTags;
import com.obvilin.data.WeaponStatOverrideLoader;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class WeaponStatsResolver {
    /**
     * These caps apply only inside fromCategory; overrides, unarmed, naturalAttack and the fixed
     * f_20498_ values are never capped by them.
     */
    private static final double AUTO_LETHALITY_CAP = 35.0;
    private static final double AUTO_PENETRATION_CAP = 60.0;

    /**
     * Material correction is (curve scale / material multiplier)^0.55 clamped to [0.75, 1.75];
     * e.g. curve 2.0 over material 1.0 gives about 1.46, while 4.0 over 1.0 gives about 2.14 and
     * clamps to 1.75.
     */
    private static final double MATERIAL_ORIGINAL_DAMAGE_CORRECTION_EXPONENT = 0.55;
    private static final double MATERIAL_ORIGINAL_DAMAGE_MIN_CORRECTION = 0.75;
    private static final double MATERIAL_ORIGINAL_DAMAGE_MAX_CORRECTION = 1.75;

    private WeaponStatsResolver() {
    }

    /**
     * Cases are tried in a fixed order: entity type f_20498_, ThrownTrident, AbstractArrow, any
     * living attacker, then fallback; the first match returns.
     */
    public static WeaponStats resolve(DamageSource source, float originalDamage) {
        Entity directEntity = source.m_7640_();
        // Fixed values bypass the curve: 16 lethality and 46 penetration when isDangerous reports
        // true, else 14 and 34, never bleeding.
        if (directEntity != null && directEntity.m_6095_() == EntityType.f_20498_) {
            boolean dangerous = isDangerousWitherSkull(directEntity);
            return new WeaponStats(dangerous ? 16.0 : 14.0, dangerous ? 46.0 : 34.0, false, WeaponCategory.FALLBACK);
        }

        if (directEntity instanceof ThrownTrident) {
            // Damage is floored at the reference damage, and the curve is exactly 1 at the
            // reference, so a thrown trident always gets at least TRIDENT's base values.
            return fromCategory(WeaponCategory.TRIDENT, null, Math.max(originalDamage, WeaponCategory.TRIDENT.referenceDamage()));
        }

        if (directEntity instanceof AbstractArrow) {
            // The launcher's stack decides arrow stats, durability included; originalDamage then
            // matters only if its modifiers total 1 or less, and without a living shooter or a
            // matching launcher BOW stats at reference damage or more are used.
            if (source.m_7639_() instanceof LivingEntity shooter) {
                ItemStack projectileWeapon = projectileWeapon(shooter);
                if (!projectileWeapon.m_41619_()) {
                    return resolve(projectileWeapon, originalDamage);
                }
            }
            return fromCategory(WeaponCategory.BOW, null, Math.max(originalDamage, WeaponCategory.BOW.referenceDamage()));
        }

        if (source.m_7639_() instanceof LivingEntity attacker) {
            ItemStack stack = attacker.m_21205_();
            if (stack.m_41619_()) {
                // Only players fall to unarmed stats with an empty main hand; every other living
                // attacker is scaled from its attack attribute.
                return attacker instanceof Player ? unarmed(originalDamage) : naturalAttack(attacker, originalDamage);
            }
            return resolve(stack, originalDamage);
        }

        return fallback(originalDamage);
    }

    /**
     * Override stats are scaled by durability effectiveness but not by the curve or the caps.
     */
    public static WeaponStats resolve(ItemStack stack, float originalDamage) {
        WeaponStats override = WeaponStatOverrideLoader.resolve(stack).orElse(null);
        if (override != null) {
            double effectiveness = DurabilityUtil.effectiveness(stack);
            return new WeaponStats(
                    override.lethality() * effectiveness,
                    override.penetration() * effectiveness,
                    override.bleedingCapable(),
                    override.category()
            );
        }

        WeaponCategory category = resolveCategory(stack);
        MaterialProfile material = MaterialProfile.resolve(stack);
        // The curve input comes from the stack's main-hand modifiers; originalDamage is used only
        // when those total 1 or less.
        WeaponStats stats = fromCategory(category, material, resolveItemAttackDamage(stack, originalDamage));
        double effectiveness = DurabilityUtil.effectiveness(stack);
        return new WeaponStats(
                stats.lethality() * effectiveness,
                stats.penetration() * effectiveness,
                stats.bleedingCapable(),
                stats.category()
        );
    }

    public static boolean isBleedingCapable(ItemStack stack) {
        return resolveCategory(stack).bleedingCapable();
    }

    private static WeaponStats unarmed(float originalDamage) {
        // Damage is floored at 1 and penetration is a quarter of it, e.g. 4 damage gives 4
        // lethality and 1 penetration.
        double lethality = Math.max(1.0, originalDamage);
        return new WeaponStats(lethality, lethality * 0.25, false, WeaponCategory.FALLBACK);
    }

    private static WeaponStats naturalAttack(LivingEntity attacker, float originalDamage) {
        // 只输出两项标准化攻击力：杀伤（6 × 倍率）与穿甲（2 × 倍率）。
        // 原版攻击力 3 时倍率为 1，即约 a=6、c=2；攻击力越高倍率沿非线性曲线缓慢递增，永不超过 4。
        double originalAttackDamage = attacker.m_21051_(Attributes.f_22281_) == null
                ? Math.max(1.0, originalDamage)
                : attacker.m_21133_(Attributes.f_22281_);
        // Attribute 3 gives ratio 1 and scale 4 × (1 − 0.75) = 1, so 6 and 2; attribute 6 gives
        // scale 4 × (1 − 0.5625) = 1.75, so 10.5 and 3.5.
        double ratio = originalAttackDamage / 3.0;
        double maxScale = 4.0;
        // k makes the curve pass exactly 1 at ratio 1 while approaching maxScale.
        double k = -Math.log(1.0 - (1.0 / maxScale));
        double scale = maxScale * (1.0 - Math.exp(-k * ratio));
        return new WeaponStats(6.0 * scale, 2.0 * scale, false, WeaponCategory.FALLBACK);
    }

    private static WeaponStats fallback(float originalDamage) {
        // Damage is floored at 1 so an unattributed hit still gets a positive scale.
        return fromCategory(WeaponCategory.FALLBACK, null, Math.max(1.0, originalDamage));
    }

    private static WeaponStats fromCategory(WeaponCategory category, MaterialProfile material, double attackDamage) {
        // Only the ItemStack path passes a material; trident, bow and fallback results use the
        // curve alone.
        double scale = material == null ? nonlinearScale(category, attackDamage) : materialScale(category, material, attackDamage);
        return new WeaponStats(
                Math.min(AUTO_LETHALITY_CAP, category.baseLethality() * scale),
                Math.min(AUTO_PENETRATION_CAP, category.basePenetration() * scale),
                category.bleedingCapable(),
                category
        );
    }

    private static double materialScale(WeaponCategory category, MaterialProfile material, double attackDamage) {
        double materialScale = material.damageMultiplier();
        double attackDamageScale = nonlinearScale(category, attackDamage);
        // A non-positive multiplier, near-zero damage or a non-positive curve returns the bare
        // multiplier, which keeps the division and the power below well defined.
        if (materialScale <= 0.0 || attackDamage <= 1.0E-6 || attackDamageScale <= 0.0) {
            return materialScale;
        }

        double correction = Math.pow(attackDamageScale / materialScale, MATERIAL_ORIGINAL_DAMAGE_CORRECTION_EXPONENT);
        correction = clamp(correction, MATERIAL_ORIGINAL_DAMAGE_MIN_CORRECTION, MATERIAL_ORIGINAL_DAMAGE_MAX_CORRECTION);
        return materialScale * correction;
    }

    private static double nonlinearScale(WeaponCategory category, double attackDamage) {
        // Negative damage counts as 0, giving scale 0; the formula needs maxScale above 1, or k is
        // not a finite positive number.
        double ratio = Math.max(0.0, attackDamage) / category.referenceDamage();
        double maxScale = category.maxScale();
        double k = -Math.log(1.0 - (1.0 / maxScale));
        return maxScale * (1.0 - Math.exp(-k * ratio));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The first match wins, so the order is precedence: a stack tagged both DAGGER and SWORD
     * resolves to DAGGER, and every mod tag except PICKAXE, AXE and SWORD is checked before the
     * vanilla tag and item checks.
     */
    public static WeaponCategory resolveCategory(ItemStack stack) {
        if (stack.m_204117_(ObviLinTags.HEAVY_SWORD)) {
            return WeaponCategory.HEAVY_SWORD;
        }
        if (stack.m_204117_(ObviLinTags.DAGGER)) {
            return WeaponCategory.DAGGER;
        }
        if (stack.m_204117_(ObviLinTags.HEAVY_AXE)) {
            return WeaponCategory.HEAVY_AXE;
        }
        if (stack.m_204117_(ObviLinTags.SPEAR)) {
            return WeaponCategory.SPEAR;
        }
        if (stack.m_204117_(ObviLinTags.RAPIER)) {
            return WeaponCategory.RAPIER;
        }
        if (stack.m_204117_(ObviLinTags.HAMMER)) {
            return WeaponCategory.HAMMER;
        }
        if (stack.m_204117_(ObviLinTags.STAFF)) {
            return WeaponCategory.STAFF;
        }
        if (stack.m_204117_(ObviLinTags.BOW) || stack.m_150930_(Items.f_42411_)) {
            return WeaponCategory.BOW;
        }
        if (stack.m_204117_(ObviLinTags.CROSSBOW) || stack.m_150930_(Items.f_42717_)) {
            return WeaponCategory.CROSSBOW;
        }
        if (stack.m_204117_(ObviLinTags.TRIDENT) || stack.m_150930_(Items.f_42713_)) {
            return WeaponCategory.TRIDENT;
        }
        if (stack.m_204117_(ObviLinTags.PICKAXE) || stack.m_204117_(ItemTags.f_271360_)) {
            return WeaponCategory.PICKAXE;
        }
        if (stack.m_204117_(ObviLinTags.AXE) || stack.m_204117_(ItemTags.f_271207_)) {
            return WeaponCategory.AXE;
        }
        if (stack.m_204117_(ObviLinTags.SWORD) || stack.m_204117_(ItemTags.f_271388_)) {
            return WeaponCategory.SWORD;
        }
        // 原版锄与锹作为长柄类物品，在兜底解析中归入 STAFF。
        if (isVanillaHoe(stack) || isVanillaShovel(stack)) {
            return WeaponCategory.STAFF;
        }
        return WeaponCategory.FALLBACK;
    }

    /**
     * 只读取主手装备中的 ATTACK_DAMAGE 属性修饰符，不调用玩家攻势衰减、暴击等动态倍率。
     * 这使填表基准是物品本身的近战攻击力，而非一次具体攻击的瞬时结算结果。
     */
    public static double resolveItemAttackDamage(ItemStack stack, float fallbackDamage) {
        // Mirrors the attribute formula (base + additions) × (1 + sum of MULTIPLY_BASE) × product
        // of (1 + MULTIPLY_TOTAL); e.g. addition 6 and MULTIPLY_BASE 0.5 give (1 + 6) × 1.5 =
        // 10.5.
        double base = 1.0;
        double addition = 0.0;
        double multiplyBase = 0.0;
        double multiplyTotal = 1.0;
        Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(EquipmentSlot.MAINHAND);
        for (AttributeModifier modifier : modifiers.get(Attributes.f_22281_)) {
            switch (modifier.m_22217_()) {
                case ADDITION -> addition += modifier.m_22218_();
                case MULTIPLY_BASE -> multiplyBase += modifier.m_22218_();
                case MULTIPLY_TOTAL -> multiplyTotal *= 1.0 + modifier.m_22218_();
            }
        }
        double withAdditions = base + addition;
        double total = (withAdditions + withAdditions * multiplyBase) * multiplyTotal;
        // A stack with no such modifiers totals exactly 1, so it falls back to max(1,
        // fallbackDamage).
        return total > 1.0 ? total : Math.max(1.0, fallbackDamage);
    }

    private static boolean isDangerousWitherSkull(Entity entity) {
        try {
            // getMethod finds only public methods; a missing method, a failed call or a
            // non-Boolean result all count as not dangerous.
            Object result = entity.getClass().getMethod("isDangerous").invoke(entity);
            return result instanceof Boolean dangerous && dangerous;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static ItemStack projectileWeapon(LivingEntity shooter) {
        // The main hand is checked before the off hand, so with both hands holding a match the
        // main-hand stack wins; otherwise ItemStack.f_41583_ is returned.
        if (shooter.m_21205_().m_150930_(Items.f_42717_) || shooter.m_21205_().m_150930_(Items.f_42411_)) {
            return shooter.m_21205_();
        }
        if (shooter.m_21206_().m_150930_(Items.f_42717_) || shooter.m_21206_().m_150930_(Items.f_42411_)) {
            return shooter.m_21206_();
        }
        return ItemStack.f_41583_;
    }

    /**
     * Matches exactly six listed items; used only after every category tag has failed.
     */
    private static boolean isVanillaHoe(ItemStack stack) {
        return stack.m_150930_(Items.f_42424_) || stack.m_150930_(Items.f_42429_) || stack.m_150930_(Items.f_42387_)
                || stack.m_150930_(Items.f_42434_) || stack.m_150930_(Items.f_42392_) || stack.m_150930_(Items.f_42397_);
    }

    private static boolean isVanillaShovel(ItemStack stack) {
        // Same six-item shape as isVanillaHoe; both lists map to STAFF.
        return stack.m_150930_(Items.f_42421_) || stack.m_150930_(Items.f_42426_) || stack.m_150930_(Items.f_42384_)
                || stack.m_150930_(Items.f_42431_) || stack.m_150930_(Items.f_42389_) || stack.m_150930_(Items.f_42394_);
    }
}
