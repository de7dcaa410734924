/*
 * A top-priority AI goal that freezes a mob's attack behavior while its stamina is spent. install
 * adds it to the mob's goal selector once, and m_8036_ then decides each time whether it runs. It
 * runs when stamina is enabled, the target passes m_6084_, and the capability data is broken or at
 * zero stamina. While running, the goal holds MOVE and LOOK, stops navigation and the attack state
 * on every tick, and only keeps facing the target.
 */
package com.obvilin.entity;

import com.obvilin.compat.ExternalStaminaCompat;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.stamina.IObviLinData;
import com.obvilin.stamina.ObviLinCapabilities;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;

public final class ExhaustedAttackLockGoal extends Goal {
    /**
     * Priority 0 puts it ahead of goals with higher numbers that also want MOVE or LOOK.
     */
    private static final int PRIORITY = 0;

    private final Mob mob;

    private ExhaustedAttackLockGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public static void install(Mob mob) {
        // Scanning the existing goals means a second install call for the same mob adds no second
        // lock.
        for (WrappedGoal wrapped : mob.f_21345_.m_148105_()) {
            if (wrapped.m_26015_() instanceof ExhaustedAttackLockGoal) {
                return;
            }
        }

        mob.f_21345_.m_25352_(PRIORITY, new ExhaustedAttackLockGoal(mob));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        if (!ObviLinConfig.ENABLE_STAMINA.get() || target == null || !target.m_6084_()) {
            return false;
        }

        IObviLinData data = ObviLinCapabilities.get(mob).orElse(null);
        if (data == null) {
            return false;
        }
        // initializeIfNeeded runs first, so the stamina read below happens on initialized data.
        data.initializeIfNeeded(mob);
        return data.isBroken() || data.getStamina() <= 0.0D;
    }

    @Override
    public boolean m_8045_() {
        // Reusing the start condition ends the lock as soon as stamina is above zero and the break
        // clears, or the target is gone.
        return this.m_8036_();
    }

    @Override
    public boolean m_6767_() {
        return false;
    }

    @Override
    public void m_8056_() {
        stopAttackMovement();
    }

    @Override
    public void m_8037_() {
        // Repeated on every tick, so anything restarted since the previous tick is stopped again.
        stopAttackMovement();
        LivingEntity target = mob.m_5448_();
        if (target != null) {
            mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }
    }

    @Override
    public void m_8041_() {
        // On stop, only m_21561_(false) runs; the other goals take over movement from there.
        mob.m_21561_(false);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    private void stopAttackMovement() {
        mob.m_21573_().m_26573_();
        mob.m_21561_(false);
        mob.m_5810_();
        ExternalStaminaCompat.interruptMobAttackAnimation(mob);
    }
}
