// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

/** A sword: main-hand attack damage and speed modifiers, sweeps, loses 1 durability per hit. */
public class SwordItem extends Item {
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    /** attackDamage and attackSpeed are the ADDITION amounts (vanilla: modifier + tier bonus, and speed). */
    public SwordItem(float attackDamage, float attackSpeed, Properties properties) {
        super(properties);
        this.defaultModifiers = mainHandModifiers("Weapon modifier", attackDamage, attackSpeed);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.getDefaultAttributeModifiers(slot);
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // This class adds no mineBlock override, unlike vanilla SwordItem, which costs 2
        // durability for a block that does not break instantly.
        stack.m_41622_(1, attacker, entity -> entity.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return action == ToolActions.SWORD_SWEEP;
    }
}
