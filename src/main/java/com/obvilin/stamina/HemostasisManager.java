/*
 * Runs a timed bleeding treatment started by a player. start checks config, player state, empty
 * hands and bleeding level, plus a stamina threshold at level 3 or above, then stores a Channel
 * and adds a movement modifier. tick must run every server tick for each player: it cancels on
 * failed checks, counts down, then complete charges stamina and lowers bleeding. CHANNELS is a
 * plain HashMap with no locking.
 */
package com.obvilin.stamina;

import com.obvilin.config.ObviLinConfig;
import com.obvilin.effect.ObviLinEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class HemostasisManager {
    /**
     * A fixed modifier id lets applyMovementSlow detect an existing modifier and lets
     * removeMovementSlow find it.
     */
    private static final UUID MOVEMENT_MODIFIER_ID = UUID.fromString("6966af6e-8bd1-4544-8c74-9fdc05299f5b");
    private static final Map<UUID, Channel> CHANNELS = new HashMap<>();

    private HemostasisManager() {
    }

    public static boolean start(ServerPlayer player) {
        if (!ObviLinConfig.ENABLE_STAMINA.get() || !ObviLinConfig.ENABLE_MANUAL_HEMOSTASIS.get()) {
            return false;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return false;
        }
        // Both hands must hold empty stacks; tick interrupts on the same check.
        if (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_()) {
            return false;
        }

        IObviLinData data = ObviLinCapabilities.get(player).orElse(null);
        if (data == null) {
            return false;
        }
        data.initializeIfNeeded(player);
        int bleedingLevel = data.getBleedingLevel();
        if (bleedingLevel <= 0) {
            return false;
        }
        // At level 3 or above, stamina must reach max times the ratio. With max 100 and ratio 0.5,
        // 49 plays a failure sound and starts nothing, while 50 starts.
        if (bleedingLevel >= 3) {
            double requiredStamina = data.getMaxStamina()
                    * ObviLinConfig.HEMOSTASIS_BLEEDING_3_START_REQUIREMENT_RATIO.get();
            if (data.getStamina() < requiredStamina) {
                player.m_9236_().m_5594_(
                        null,
                        player.m_20183_(),
                        SoundEvents.f_12639_,
                        SoundSource.PLAYERS,
                        0.45F,
                        0.75F
                );
                return false;
            }
        }

        // put replaces any existing channel, which restarts the timer at the current level.
        CHANNELS.put(player.m_20148_(), new Channel(bleedingLevel, channelTicks(bleedingLevel)));
        // Repeated in tick so the flag stays false throughout the channel.
        player.m_6858_(false);
        applyMovementSlow(player);
        player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_12642_,
                SoundSource.PLAYERS,
                0.45F,
                0.85F
        );
        return true;
    }

    public static void tick(ServerPlayer player) {
        Channel channel = CHANNELS.get(player.m_20148_());
        if (channel == null) {
            // With no channel the modifier is removed each tick, clearing one left behind after a
            // channel ends.
            removeMovementSlow(player);
            return;
        }

        IObviLinData data = ObviLinCapabilities.get(player).orElse(null);
        // Losing all bleeding or m_21224_ becoming true ends the channel through interrupt, which
        // plays the failure sound.
        if (data == null || data.getBleedingLevel() <= 0 || player.m_21224_()) {
            interrupt(player);
            return;
        }
        if (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_() || player.m_6117_()) {
            interrupt(player);
            return;
        }

        player.m_6858_(false);
        applyMovementSlow(player);
        // Post-decrement: with 40 ticks, 40 calls return early, and the 41st sees 0, leaves -1 and
        // completes. With 0 ticks the first call completes.
        if (channel.remainingTicks-- > 0) {
            return;
        }

        complete(player, data, channel.bleedingLevel);
    }

    public static boolean isChanneling(LivingEntity entity) {
        return CHANNELS.containsKey(entity.m_20148_());
    }

    public static void interrupt(LivingEntity entity) {
        // Only an entity with an active channel loses the modifier and hears the sound; other
        // calls do nothing.
        if (CHANNELS.remove(entity.m_20148_()) != null) {
            removeMovementSlow(entity);
            entity.m_9236_().m_5594_(
                    null,
                    entity.m_20183_(),
                    SoundEvents.f_12639_,
                    SoundSource.PLAYERS,
                    0.55F,
                    0.8F
            );
        }
    }

    private static void complete(ServerPlayer player, IObviLinData data, int startedBleedingLevel) {
        CHANNELS.remove(player.m_20148_());
        removeMovementSlow(player);

        int currentLevel = data.getBleedingLevel();
        // Uses the lower of the starting and current levels, so bleeding that worsened during the
        // channel is treated at the starting level. If it fell to zero, nothing is charged.
        int level = Math.min(startedBleedingLevel, currentLevel);
        if (level <= 0) {
            return;
        }

        double maxStamina = data.getMaxStamina();
        // Levels above 3 use the level-3 ratio.
        double costRatio = switch (level) {
            case 1 -> ObviLinConfig.HEMOSTASIS_BLEEDING_1_COST_RATIO.get();
            case 2 -> ObviLinConfig.HEMOSTASIS_BLEEDING_2_COST_RATIO.get();
            default -> ObviLinConfig.HEMOSTASIS_BLEEDING_3_COST_RATIO.get();
        };
        double cost = maxStamina * costRatio;

        // Level 3 or above sets stamina directly with a floor of 1: max 100, ratio 0.6 and stamina
        // 50 give max(1, -10) = 1. It then sets the recovery delay and lowers bleeding by 3, while
        // lower levels go through consumeStamina and lower it by 1.
        if (level >= 3) {
            data.setStamina(Math.max(1.0D, data.getStamina() - cost));
            data.setRecoveryDelayTicks(secondsToTicks(ObviLinConfig.BROKEN_RECOVERY_DELAY_SECONDS.get()));
            data.reduceBleeding(3);
        } else {
            data.consumeStamina(player, cost, true);
            data.reduceBleeding(1);
        }

        // Removes the BLEEDING effect and two vanilla effects even when some bleeding level
        // remains.
        clearStaleVisibleEffects(player);
        player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_12642_,
                SoundSource.PLAYERS,
                0.8F,
                1.15F
        );
    }

    private static int channelTicks(int bleedingLevel) {
        // Levels 3 and above share the level-3 duration.
        double seconds = switch (bleedingLevel) {
            case 1 -> ObviLinConfig.HEMOSTASIS_BLEEDING_1_SECONDS.get();
            case 2 -> ObviLinConfig.HEMOSTASIS_BLEEDING_2_SECONDS.get();
            default -> ObviLinConfig.HEMOSTASIS_BLEEDING_3_SECONDS.get();
        };
        return secondsToTicks(seconds);
    }

    private static void applyMovementSlow(LivingEntity entity) {
        AttributeInstance movement = entity.m_21051_(Attributes.f_22279_);
        // Returns early when the modifier is already there, so calling every tick adds it once.
        if (movement == null || movement.m_22111_(MOVEMENT_MODIFIER_ID) != null) {
            return;
        }
        // MULTIPLY_TOTAL with multiplier minus 1: a config value of 0.4 gives -0.6, leaving 0.4
        // times the attribute value.
        double multiplier = ObviLinConfig.HEMOSTASIS_MOVEMENT_MULTIPLIER.get();
        movement.m_22118_(new AttributeModifier(
                MOVEMENT_MODIFIER_ID,
                "Iron and Blood hemostasis",
                multiplier - 1.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }

    private static void removeMovementSlow(LivingEntity entity) {
        AttributeInstance movement = entity.m_21051_(Attributes.f_22279_);
        if (movement != null) {
            movement.m_22120_(MOVEMENT_MODIFIER_ID);
        }
    }

    private static void clearStaleVisibleEffects(LivingEntity entity) {
        entity.m_21195_(ObviLinEffects.BLEEDING.get());
        entity.m_21195_(MobEffects.f_19597_);
        entity.m_21195_(MobEffects.f_19613_);
    }

    private static int secondsToTicks(double seconds) {
        // Converts at 20 ticks per second with rounding and a floor of 0: 1.52 s is 30.4, giving
        // 30, and negative seconds give 0.
        return Math.max(0, (int) Math.round(seconds * 20.0D));
    }

    private static final class Channel {
        /**
         * bleedingLevel is fixed at start, while remainingTicks is decremented in place by tick.
         */
        private final int bleedingLevel;
        private int remainingTicks;

        private Channel(int bleedingLevel, int remainingTicks) {
            this.bleedingLevel = bleedingLevel;
            this.remainingTicks = remainingTicks;
        }
    }
}
