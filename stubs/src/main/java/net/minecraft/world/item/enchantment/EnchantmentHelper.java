// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** getDamageBonus(stack, mobType): the sum of the stack's enchantment bonuses against the mob type. */
    public static float m_44833_(ItemStack stack, MobType mobType) {
        float bonus = 0.0F;
        for (Map.Entry<Enchantment, Integer> entry : stack.getAllEnchantments().entrySet()) {
            bonus += entry.getKey().getDamageBonus(entry.getValue(), mobType);
        }
        return bonus;
    }

    /** getItemEnchantmentLevel(enchantment, stack) */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.m_41619_() ? 0 : stack.getEnchantmentLevel(enchantment);
    }

    public static float getSweepingDamageRatio(LivingEntity entity) {
        int level = m_44843_(Enchantments.SWEEPING_EDGE, entity.m_21205_());
        return level > 0 ? SweepingEdgeEnchantment.getSweepingDamageRatio(level) : 0.0F;
    }
}
