/*
 * Drives the wound system end to end on the test server. Players and mobs are spawned with the
 * helpers, hit or given wound and bleeding levels directly, then advanced with tick(n) while
 * health, levels and effects are checked. Every test reads the same per-entity data through
 * data(), so a level set by applyBleeding or applyWounded is the one the server then ticks down.
 * Config values that tests change are put back before each test, so no test depends on run order.
 */
package com.obvilin.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.TestHost;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.effect.ObviLinEffects;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Wound statuses, bleeding damage and slowed healing. */
class WoundsTest extends StaminaHost {
    @BeforeEach
    void defaults() {
        // Other tests set these three values; without this reset a changed bleeding rate or regen
        // switch would carry into whichever test runs next.
        reset(ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_1);
        reset(ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_2);
        reset(ObviLinConfig.NATURAL_REGEN_SLOWED);
    }

    /** A player with an iron sword, its attack fully charged. */
    private static ServerPlayer swordsman() {
        ServerPlayer attacker = player();
        hold(attacker, InteractionHand.MAIN_HAND, Items.f_42383_, 1);
        // Waits 15 ticks after arming so the first attack() lands fully charged, which the exact
        // health values below rely on.
        tick(15);
        return attacker;
    }

    @Test
    void aFrontalSwordHitWoundsAndBleedsAnUnarmoredPlayer() {
        ServerPlayer attacker = swordsman();
        // This placement, 1.5 away on the same m_20185_ value and turned 180.0F, gives the frontal
        // hit the test name describes.
        ServerPlayer target = player(attacker.m_20185_(), 1.5D, 180.0F);
        attacker.attack(target);

        assertEquals(10.0F, target.m_21223_());
        // A frontal hit on an unarmored player gives the top wound and bleeding level, 3, and no
        // shaken level.
        assertEquals(List.of(3, 3, 0), List.of(data(target).getWoundedLevel(), data(target).getBleedingLevel(), data(target).getShakenLevel()));
        // Each effect is checked as the two-number list effect() returns for it.
        assertEquals(List.of(0, 35), effect(target, MobEffects.f_19604_));
        assertEquals(List.of(3, 60), effect(target, MobEffects.f_19597_));
        assertEquals(List.of(1, 45), effect(target, MobEffects.f_19613_));
        assertEquals(List.of(2, 45), effect(target, ObviLinEffects.WOUNDED.get()));
        assertEquals(List.of(2, 45), effect(target, ObviLinEffects.BLEEDING.get()));
        // Sixty ticks later the first number of the f_19597_ pair has dropped from 3 to 2, so that
        // effect steps down over time.
        tick(60);
        assertEquals(2, effect(target, MobEffects.f_19597_).get(0));
    }

    @Test
    void bleedingCostsHealthEverySecondUntilItLapses() {
        ServerPlayer player = player();
        player.m_36324_().m_38705_(17);
        // Steps until f_19797_ is a multiple of 20, so bleeding starts on a 20-tick boundary and
        // each check below falls just after a hit.
        while (player.f_19797_ % 20 != 0) {
            tick(1);
        }
        data(player).applyBleeding(1);
        tick(1);
        // Level 1 costs 0.2 per hit: one tick later 19.8, and 20 ticks after that 19.6.
        assertEquals(19.8F, player.m_21223_(), EPS);
        tick(20);
        assertEquals(19.6F, player.m_21223_(), EPS);
        tick(479);
        assertEquals(0, data(player).getBleedingLevel());
        // Hits at ticks 1, 21, ..., 481 make 25 hits of 0.2, the 5.0 lost; by tick 500 the level
        // has run out.
        assertEquals(15.0F, player.m_21223_(), EPS);
        // With bleeding gone, 40 more ticks change nothing.
        tick(40);
        assertEquals(15.0F, player.m_21223_(), EPS);
    }

    @Test
    void woundLevelsFollowHitsHealthAndTime() {
        // Zero bleeding damage keeps health from moving, so only the levels change in this test.
        ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_1.set(0.0D);
        ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_2.set(0.0D);
        ServerPlayer player = player();
        zombieHit(player);
        // One zombie hit gives wound level 2 but no bleeding.
        assertEquals(List.of(2, 0), List.of(data(player).getWoundedLevel(), data(player).getBleedingLevel()));

        ServerPlayer floor = player();
        for (int level = 1; level <= 3; level++) {
            // Health 10, 5 and 2 raise the wound level to 1, 2 and 3, each after one tick.
            floor.m_21153_(new float[] {10.0F, 5.0F, 2.0F}[level - 1]);
            tick(1);
            assertEquals(level, data(floor).getWoundedLevel());
        }
        // Back at 16 the level falls to 0 after one tick.
        floor.m_21153_(16.0F);
        tick(1);
        assertEquals(0, data(floor).getWoundedLevel());
        // applyWounded caps at 3: asking for 9 gives 3.
        data(floor).applyWounded(9);
        assertEquals(3, data(floor).getWoundedLevel());

        data(player).applyBleeding(2);
        // Bleeding level 2 holds for 1100 ticks from applyBleeding, then falls to 1, which lasts
        // 500 more before reaching 0.
        tick(1099);
        assertEquals(2, data(player).getBleedingLevel());
        tick(1);
        assertEquals(1, data(player).getBleedingLevel());
        tick(500);
        assertEquals(0, data(player).getBleedingLevel());
    }

    @Test
    void undeadGolemsAndSlimesNeverBleed() {
        for (EntityType<? extends LivingEntity> type : List.of(EntityType.f_20501_, EntityType.IRON_GOLEM, EntityType.SLIME)) {
            ServerPlayer attacker = swordsman();
            LivingEntity target = TestHost.spawn(server, type, attacker.m_20185_(), 1.5D, 180.0F);
            attacker.attack(target);
            // Losing health proves the hit landed; the bleeding level must still be 0 for each of
            // these types.
            assertTrue(target.m_21223_() < target.m_21233_(), type.toString());
            assertEquals(0, data(target).getBleedingLevel(), type.toString());
            target.discard();
        }
        Zombie zombie = TestHost.spawn(server, EntityType.f_20501_, -1000.0D, 0.0D, 0.0F);
        LivingEntity villager = TestHost.spawn(server, EntityType.VILLAGER, -2000.0D, 0.0D, 0.0F);
        // Set directly to level 3, the villager loses 1.8 over 40 ticks while the Zombie keeps 20,
        // so undead are exempt from the ticking, not just from hits.
        data(zombie).applyBleeding(3);
        data(villager).applyBleeding(3);
        tick(40);
        assertEquals(20.0F, zombie.m_21223_());
        assertEquals(20.0F - 1.8F, villager.m_21223_(), EPS);
    }

    @Test
    void woundsSlowNaturalRegeneration() {
        ServerPlayer player = player();
        zombieHit(player);
        // With m_38717_(0.0F) applied, the single rise comes on the 80th tick: 14.0 after 79, 14.3
        // after 80, a gain of 0.3.
        player.m_36324_().m_38717_(0.0F);
        tick(79);
        assertEquals(14.0F, player.m_21223_());
        tick(1);
        assertEquals(14.3F, player.m_21223_(), EPS);
    }

    @Test
    void onlySmallHealsAreSlowedAndTheWorstWoundWins() {
        ServerPlayer player = player();
        IObviLinData data = data(player);
        data.applyBleeding(2);
        // Bleeding 2 blocks a 1.0 heal entirely, yet a 2.0 heal passes in full, so whether a heal
        // is slowed depends on its size.
        assertEquals(0.0F, healed(player, 1.0F));
        assertEquals(2.0F, healed(player, 2.0F), EPS);
        data.reduceBleeding(1);
        // Bleeding 1 lets 0.3 of a 1.0 heal through.
        assertEquals(0.3F, healed(player, 1.0F), EPS);
        data.applyWounded(3);
        // With wound 3 added the heal drops to 0.05, the smaller of the two statuses' shares.
        assertEquals(0.05F, healed(player, 1.0F), EPS);
        data.reduceBleeding(1);
        data.reduceWounded(2);
        // With bleeding 0 and wound 1 the heal keeps 0.6.
        assertEquals(0.6F, healed(player, 1.0F), EPS);
        // Turning NATURAL_REGEN_SLOWED off restores the full heal even with wound 1 still set.
        ObviLinConfig.NATURAL_REGEN_SLOWED.set(false);
        assertEquals(1.0F, healed(player, 1.0F), EPS);
    }

    /** What one heal of that amount gives a player at 10 HP. */
    private static float healed(ServerPlayer player, float amount) {
        // Resetting to 10 on every call makes each result the change from this one heal alone.
        player.m_21153_(10.0F);
        player.heal(amount);
        return player.m_21223_() - 10.0F;
    }
}
