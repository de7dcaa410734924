// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** A tool (axe, hoe, shovel, pickaxe): main-hand modifiers, loses 2 durability per hit. */
public class DiggerItem extends Item {
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    /**
     * Unlike vanilla, no tier or mineable-block tag is taken, so attackDamage is the whole
     * modifier with no tier bonus added, and digging speed and mining-block wear are absent.
     */
    public DiggerItem(float attackDamage, float attackSpeed, Properties properties) {
        super(properties);
        this.defaultModifiers = mainHandModifiers("Tool modifier", attackDamage, attackSpeed);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.getDefaultAttributeModifiers(slot);
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, entity -> entity.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }
}
