/*
 * Keeps per-player state in two concurrent maps keyed by UUID: a food snapshot from snapshot() and
 * a running sum of queued food costs. The restore call removes both entries, so a snapshot is
 * applied at most once. Each half of the restore is switched on or off by its own config flag.
 */
package com.obvilin.stamina;

import com.obvilin.config.ObviLinConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;

/**
 * Undoes food loss applied to a player between a snapshot and the following restore call, then applies any
 * food cost queued by stamina recovery.
 */
public final class FoodExhaustionGuard {
    private static final Map<UUID, FoodSnapshot> FOOD_SNAPSHOTS = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> PENDING_FOOD_COSTS = new ConcurrentHashMap<>();

    private FoodExhaustionGuard() {
    }

    public static void snapshot(ServerPlayer player) {
        // Players for whom m_7500_ or m_5833_ is true get no snapshot, so a later restore finds
        // nothing to undo.
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        FOOD_SNAPSHOTS.put(player.m_20148_(), FoodSnapshot.capture(player.m_36324_()));
    }

    public static void queueFoodCost(ServerPlayer player, int foodPoints) {
        if (foodPoints <= 0 || player.m_7500_() || player.m_5833_()) {
            return;
        }
        // Costs queued before a restore add up: queuing 1 and then 2 leaves a pending cost of 3.
        PENDING_FOOD_COSTS.merge(player.m_20148_(), foodPoints, Integer::sum);
    }

    public static void restoreExternalExhaustionAndApplyQueuedCost(ServerPlayer player) {
        // The same exemption drops any leftover snapshot or cost, so they are not applied on a
        // later call.
        if (player.m_7500_() || player.m_5833_()) {
            FOOD_SNAPSHOTS.remove(player.m_20148_());
            PENDING_FOOD_COSTS.remove(player.m_20148_());
            return;
        }

        FoodSnapshot snapshot = FOOD_SNAPSHOTS.remove(player.m_20148_());
        // The snapshot is removed even when the flag is off, so an old snapshot can never be
        // applied on a later call.
        if (snapshot != null && ObviLinConfig.DISABLE_DIRECT_FOOD_EXHAUSTION.get()) {
            restoreFoodLoss(player.m_36324_(), snapshot);
        }

        // Pending costs are also removed when the flag is off, so they are discarded rather than
        // saved up.
        Integer pendingCost = PENDING_FOOD_COSTS.remove(player.m_20148_());
        if (pendingCost != null && pendingCost > 0 && ObviLinConfig.STAMINA_RECOVERY_FOOD_COST_ENABLED.get()) {
            consumeFoodPoints(player.m_36324_(), pendingCost);
        }
    }

    private static void restoreFoodLoss(FoodData food, FoodSnapshot snapshot) {
        // Food level and saturation are only raised back, never lowered, while exhaustion is reset
        // in either direction. Example: snapshot food 18 and current 17 gives 18; current 19 stays
        // 19.
        if (food.m_38702_() < snapshot.foodLevel) {
            food.m_38705_(snapshot.foodLevel);
        }
        if (food.m_38722_() < snapshot.saturationLevel) {
            food.m_38717_(snapshot.saturationLevel);
        }
        if (food.m_150380_() != snapshot.exhaustionLevel) {
            food.m_150378_(snapshot.exhaustionLevel);
        }
    }

    private static void consumeFoodPoints(FoodData food, int foodPoints) {
        if (foodPoints <= 0 || food.m_38702_() <= 0) {
            return;
        }
        // Clamped at zero: food 3 with a cost of 5 leaves 0. Saturation and exhaustion are left as
        // they are.
        food.m_38705_(Math.max(0, food.m_38702_() - foodPoints));
    }

    private record FoodSnapshot(int foodLevel, float saturationLevel, float exhaustionLevel) {
        private static FoodSnapshot capture(FoodData food) {
            return new FoodSnapshot(food.m_38702_(), food.m_38722_(), food.m_150380_());
        }
    }
}
