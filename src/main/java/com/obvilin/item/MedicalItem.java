/*
 * Item that treats the user's bleeding and wounded levels. Use starts only when canTreat finds a
 * level this item can reduce. Finishing use applies the configured reductions, removes four
 * effects and plays a sound on the server side, then consumes one item. Each instance carries its
 * own use duration and reduction amounts, fixed in the constructor.
 */
package com.obvilin.item;

import com.obvilin.effect.ObviLinEffects;
import com.obvilin.stamina.ObviLinCapabilities;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class MedicalItem extends Item {
    private final int useDurationTicks;
    /**
     * Zero disables a reduction: it is skipped both when finishing and in canTreat.
     */
    private final int bleedingReduction;
    private final int woundedReduction;

    public MedicalItem(Properties properties, int useDurationTicks, int bleedingReduction, int woundedReduction) {
        super(properties);
        this.useDurationTicks = useDurationTicks;
        this.bleedingReduction = bleedingReduction;
        this.woundedReduction = woundedReduction;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Refusing here keeps an item with nothing to reduce from starting its use; for example, a
        // poultice (1, 1) on an entity with bleeding 0 and wounded 2 passes through the wounded
        // check.
        if (!canTreat(player)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Capability changes, effect removal and the sound run only when f_46443_ is false, while
        // the stack shrink below runs on both sides.
        if (!level.f_46443_) {
            ObviLinCapabilities.get(entity).ifPresent(data -> {
                if (bleedingReduction > 0) {
                    data.reduceBleeding(bleedingReduction);
                }
                if (woundedReduction > 0) {
                    data.reduceWounded(woundedReduction);
                }
            });
            // Effects are removed even if a reduced level stays above zero.
            clearStaleVisibleEffects(entity);
            level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12642_, SoundSource.PLAYERS, 0.8F, 1.15F);
        }

        // Only a Player can lose the item, and not when m_150110_().f_35937_ is set; other
        // entities keep the stack.
        if (entity instanceof Player player && !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Returns the per-item duration, for example 80 ticks for the linen bandage.
        return useDurationTicks;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    // Usable only when the item can reduce a level the entity currently has
    private boolean canTreat(LivingEntity entity) {
        // Entities without the capability resolve to false, so they can never start using the
        // item.
        return ObviLinCapabilities.get(entity).map(data -> {
            return bleedingReduction > 0 && data.getBleedingLevel() > 0
                    || woundedReduction > 0 && data.getWoundedLevel() > 0;
        }).orElse(false);
    }

    private static void clearStaleVisibleEffects(LivingEntity entity) {
        entity.m_21195_(ObviLinEffects.BLEEDING.get());
        entity.m_21195_(ObviLinEffects.WOUNDED.get());
        entity.m_21195_(MobEffects.f_19597_);
        entity.m_21195_(MobEffects.f_19613_);
    }
}
