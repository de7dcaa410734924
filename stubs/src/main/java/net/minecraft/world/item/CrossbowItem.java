// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/**
 * A crossbow: used to charge (25 - 5 x quick charge ticks); released fully charged it loads an
 * arrow and sets "Charged" in its tag. Right-clicked while charged it shoots and clears the flag.
 */
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    public static boolean isCharged(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Charged");
    }

    public static void setCharged(ItemStack stack, boolean charged) {
        stack.getOrCreateTag().m_128379_("Charged", charged);
    }

    public static int getChargeDuration(ItemStack stack) {
        int quickCharge = EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
        return quickCharge == 0 ? 25 : 25 - 5 * quickCharge;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return getChargeDuration(stack) + 3;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }

    @Override
    public boolean useOnRelease(ItemStack stack) {
        return stack.m_150930_(this);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (isCharged(stack)) {
            performShooting(level, player, hand, stack);
            setCharged(stack, false);
            return InteractionResultHolder.m_19096_(stack);
        }
        if (!player.getProjectile(stack).m_41619_()) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        int charge = m_8105_(stack) - timeLeft;
        float power = Math.min((float) charge / getChargeDuration(stack), 1.0F);
        // Only the Charged flag records the load; vanilla also stores the loaded projectiles in
        // the tag and shoots those.
        if (power >= 1.0F && !isCharged(stack) && tryLoadProjectile(entity, stack)) {
            setCharged(stack, true);
        }
    }

    private static boolean tryLoadProjectile(LivingEntity entity, ItemStack crossbow) {
        if (!(entity instanceof Player player)) {
            return true;
        }
        ItemStack ammo = player.getProjectile(crossbow);
        if (ammo.m_41619_()) {
            return false;
        }
        if (!player.m_150110_().f_35937_) {
            ammo.m_41774_(1);
        }
        return true;
    }

    private static void performShooting(Level level, Player player, InteractionHand hand, ItemStack stack) {
        if (level.f_46443_) {
            return;
        }
        // Always one plain Arrow, with no Multishot spread of three, no Piercing, no crit flag and
        // no fireworks, all of which vanilla's crossbow shot has.
        Arrow arrow = new Arrow(level, player);
        arrow.shootFromRotation(player, player.getXRot(), player.m_146908_(), 0.0F, 3.15F, 1.0F);
        stack.m_41622_(1, player, p -> p.m_21190_(hand));
        level.addFreshEntity(arrow);
    }
}
