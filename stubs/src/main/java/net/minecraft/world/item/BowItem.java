// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

/** A bow: drawn while used; on release ArrowLooseEvent (charge = ticks drawn) and, with power of at least 0.1, an arrow. */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean hasAmmo = !player.getProjectile(stack).m_41619_();
        // Only creative mode allows drawing without ammo; vanilla also accepts Infinity and posts
        // ArrowNockEvent first.
        if (!player.m_150110_().f_35937_ && !hasAmmo) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) {
            return;
        }
        boolean creative = player.m_150110_().f_35937_;
        ItemStack ammo = player.getProjectile(stack);
        int charge = m_8105_(stack) - timeLeft;
        ArrowLooseEvent event = new ArrowLooseEvent(player, stack, level, charge, !ammo.m_41619_() || creative);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        charge = event.getCharge();
        if (charge < 0 || ammo.m_41619_() && !creative) {
            return;
        }
        float power = getPowerForTime(charge);
        if (power < 0.1D) {
            return;
        }
        if (!level.f_46443_) {
            // Always a plain Arrow, with no crit at full power and none of the Power, Punch or
            // Flame effects that vanilla adds.
            Arrow arrow = new Arrow(level, player);
            arrow.shootFromRotation(player, player.getXRot(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            InteractionHand hand = player.m_7655_();
            stack.m_41622_(1, player, p -> p.m_21190_(hand));
            level.addFreshEntity(arrow);
        }
        if (!creative) {
            ammo.m_41774_(1);
        }
    }

    public static float getPowerForTime(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }
}
