// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;

/** A trident: +8 damage / -2.9 speed in the main hand; charged for 10+ ticks and released, it is thrown. */
public class TridentItem extends Item {
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public TridentItem(Properties properties) {
        super(properties);
        this.defaultModifiers = mainHandModifiers("Tool modifier", 8.0D, -2.9F);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.getDefaultAttributeModifiers(slot);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Vanilla also fails here when the trident has Riptide and the player is not in water or
        // rain; this stub does not.
        if (stack.m_41773_() >= stack.m_41776_() - 1) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Unlike vanilla, Riptide is ignored: the trident is always thrown at speed 2.5, with no
        // throw sound and no creative-only pickup.
        if (!(entity instanceof Player player) || m_8105_(stack) - timeLeft < 10 || level.f_46443_) {
            return;
        }
        InteractionHand hand = player.m_7655_();
        stack.m_41622_(1, player, p -> p.m_21190_(hand));
        ThrownTrident trident = new ThrownTrident(level, player, stack);
        trident.shootFromRotation(player, player.getXRot(), player.m_146908_(), 0.0F, 2.5F, 1.0F);
        level.addFreshEntity(trident);
        if (!player.m_150110_().f_35937_) {
            player.setItemInHand(hand, ItemStack.f_41583_);
        }
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, entity -> entity.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }
}
