/*
 * Checks combat edge rules on a fresh server per test by driving real entities through attacks,
 * arrows and ticks, then reading the last recorded hit event, the m_21223_ reading and the
 * per-entity stamina record. Each test builds its scene with the inherited helpers and waits until
 * the state the rule needs holds, such as a raised shield or a passed warm-up. Then it acts once
 * and asserts. A test that changes a shared config value sets it back before asserting, because
 * configuration outlives a single test.
 */
package com.obvilin.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.TestHost;
import com.obvilin.api.BlockType;
import com.obvilin.api.DirectionType;
import com.obvilin.api.EffectiveHitType;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.sound.ObviLinSounds;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** The rules and guards combat rests on, each on a path CombatTest does not take. */
class CombatRulesTest extends CombatSetup {
    /** An arrow with no owner (as from a dispenser) at (target x, z) flying at the target. */
    private void ownerlessArrowAt(ServerPlayer target, double z) {
        // The arrow starts level with the target at the given z, so the shot below travels purely
        // along z toward it.
        Arrow arrow = TestHost.spawn(server, EntityType.ARROW, target.m_20185_(), z, 0F);
        // The heading is the z gap to the target, so a start at z -3 fires toward +z and one at z
        // 3 fires toward -z; with no owner, the hit has no attacker to take a direction from.
        arrow.shoot(0.0D, 0.0D, target.m_20189_() - z, 3.0F, 0.0F);
        // Hitting the target directly makes the outcome independent of flight time and ticking.
        arrow.hit(target);
    }

    @Test
    void withoutADistinctLivingAttackerAHitCountsAsFront() {
        ServerPlayer player = player("Alex", 0, 0, 0F);
        // The zombie stands on the player's own spot, so there is no offset to measure a direction
        // from and the hit falls back to FRONT.
        zombie(0, 0, 0F).doHurtTarget(player);
        assertEquals(DirectionType.FRONT, lastHit().getDirection());
        ServerPlayer other = player("Steve", 10, 0, 0F);
        ownerlessArrowAt(other, -3.0D);
        assertEquals(DirectionType.FRONT, lastHit().getDirection());
        // The ownerless arrow is recorded with a null attacker and still lowers the target's
        // m_21223_ reading below 20.
        assertNull(lastHit().getAttacker());
        assertTrue(other.m_21223_() < 20.0F);
    }

    @Test
    void onlyAShieldFacingALivingAttackerIsTheModsBlock() {
        ServerPlayer player = player("Alex", 0, 0, 0F);
        ItemStack shield = give(player, EquipmentSlot.OFFHAND, Items.SHIELD);
        Zombie behind = zombie(0, -1.5, 0F);
        player.useItem(InteractionHand.OFF_HAND);
        // Six ticks let the raised shield become active before the zombie strikes.
        tick(6);
        // The zombie at z -1.5 is behind a player facing +z, so the shield faces away: the hit
        // lands, leaving 14, and the zombie is not left exposed as a blocked attacker would be.
        behind.doHurtTarget(player);
        assertEquals(14.0F, player.m_21223_());
        assertFalse(data(behind).isExposed());

        // Clearing the hurt cooldown, the recorded hits and noting stamina lets the arrow be
        // judged on its own.
        player.invulnerableTime = 0;
        HITS.clear();
        double stamina = data(player).getStamina();
        // From z 3 the arrow flies toward -z into the raised shield; with no living attacker the
        // shield simply stops it, so no event is posted, stamina and the m_21223_ reading are
        // unchanged, and only the shield's m_41773_ counter moves, to 7.
        ownerlessArrowAt(player, 3.0D);
        assertEquals(14.0F, player.m_21223_());
        assertTrue(HITS.isEmpty());
        assertEquals(stamina, data(player).getStamina());
        assertEquals(7, shield.m_41773_());
    }

    @Test
    void hitsWithoutAnEntityOrWithoutDamageAreLeftAlone() {
        Zombie zombie = zombie(0, 2, 180F);
        tick(1);
        // The damage is applied with no attacking entity, so all 5 lands (20 to 15) and the
        // zombie's stamina stays at its 300 maximum.
        zombie.m_6469_(level.damageSources().m_269425_(), 5.0F);
        assertEquals(15.0F, zombie.m_21223_());
        assertEquals(300.0D, data(zombie).getStamina());

        Villager villager = TestHost.spawn(server, EntityType.VILLAGER, 0, 4, 0F);
        // Zero attack damage and zero stamina: a hit that carries no damage is not processed, so
        // even an emptied zombie is not broken by swinging.
        zombie.m_21051_(Attributes.f_22281_).m_22100_(0.0D);
        data(zombie).setStamina(0.0D);
        zombie.doHurtTarget(villager);
        assertFalse(data(zombie).isBroken());

        ServerPlayer player = swordsman("Alex", 10);
        Zombie absorbing = zombie(10, 2, 180F);
        // Absorption soaks the whole sword blow: the m_21223_ reading stays 20, absorption drops
        // by 5.904, no hit event is posted and the swing costs no stamina.
        absorbing.setAbsorptionAmount(20.0F);
        tick(40);
        player.attack(absorbing);
        assertEquals(20.0F, absorbing.m_21223_());
        assertEquals(20.0F - 5.904F, absorbing.getAbsorptionAmount(), 1e-5F);
        assertTrue(HITS.isEmpty());
        assertEquals(100.0D, data(player).getStamina(), 1e-6);
    }

    @Test
    void anExecutionNeedsAnUnblockedHitWithEnoughLethality() {
        ServerPlayer blocker = player("Alex", 0, 0, 0F);
        give(blocker, EquipmentSlot.OFFHAND, Items.SHIELD);
        Zombie zombie = zombie(0, 1.5, 180F);
        ServerPlayer fist = player("Steve", 10, 0, 0F);
        Villager weak = TestHost.spawn(server, EntityType.VILLAGER, 10, 1.5, 180F);
        Villager broken = TestHost.spawn(server, EntityType.VILLAGER, 20, 1.5, 180F);
        blocker.useItem(InteractionHand.OFF_HAND);
        tick(20);
        blocker.m_21153_(3.0F);
        data(blocker).applyWounded(3);
        // Three points and wound level 3 would be executed by an open hit, but the shield facing
        // the zombie at z 1.5 takes it, so hp damage is 0 and the zombie is left exposed.
        zombie.doHurtTarget(blocker);
        assertEquals(0.0D, lastHit().getHpDamage());
        assertTrue(data(zombie).isExposed());

        weak.m_21153_(2.5F);
        data(weak).applyWounded(3);
        // At 2.5 with wound level 3 the villager only drops to 1.5 from a bare fist, so a weak hit
        // lacks the lethality to execute.
        fist.attack(weak);
        assertEquals(1.5F, weak.m_21223_(), 1e-5F);

        broken.m_21153_(7.0F);
        data(broken).setBroken(true);
        data(broken).applyShaken(2);
        // The broken, shaken villager at 7 takes 8 hp damage, one more than it has, and dies.
        zombie(20, 3, 180F).doHurtTarget(broken);
        assertEquals(8.0D, lastHit().getHpDamage(), 1e-6);
        assertTrue(broken.isDeadFlag());
    }

    @Test
    void aFallingMarkCountsForItsTargetThroughTwoTicks() {
        ServerPlayer player = swordsman("Alex", 0);
        Zombie marked = zombie(0, 2, 180F);
        Zombie other = zombie(3, 2, 180F);
        tick(40);
        player.fallDistance = 1.0F;
        player.setOnGround(false);
        // Airborne with a fall distance, the swing scores 15 lethality instead of the grounded 10
        // and marks its target.
        assertEquals(15.0D, swing(player, marked), 1e-9);
        player.setOnGround(true);
        // A grounded swing at another zombie scores the plain 10, so the bonus belongs to the
        // marked target, not the player.
        assertEquals(10.0D, swing(player, other), 1e-9);
        tick(2);
        // Two ticks later the marked zombie still gets 15 although the player has landed; one tick
        // more ends the mark.
        assertEquals(15.0D, swing(player, marked), 1e-9);
        tick(1);
        assertEquals(10.0D, swing(player, marked), 1e-9);
    }

    /**
     * Resets target and attacker so each call returns only the new hit's lethality: zero
     * invulnerableTime lets back-to-back swings land, and full stamina plus a fresh sword keep
     * cost and wear from carrying over; the swing must post an event or lastHit fails.
     */
    private static double swing(ServerPlayer player, Zombie target) {
        target.invulnerableTime = 0;
        target.m_21153_(20.0F);
        data(player).setStamina(100.0D);
        give(player, EquipmentSlot.MAINHAND, Items.f_42383_);
        player.attack(target);
        return lastHit().getLethality();
    }

    @Test
    void theNoDamageSoundIsMutedNearAMarkedPlayerForTwoTicks() {
        ServerPlayer creative = swordsman("Alex", 0);
        creative.setGameMode(GameType.CREATIVE);
        Zombie armored = zombie(0, 2, 180F);
        give(armored, EquipmentSlot.CHEST, Items.f_42469_);
        ServerPlayer survivor = swordsman("Steve", 1);
        Zombie hurt = zombie(4, 2, 180F);
        tick(40);
        // An opening swing is made before records are cleared, so only the sounds after it are
        // inspected.
        survivor.attack(hurt);
        level.clearRecords();
        // The creative player's swing into the chest item starts the muting; the survivor one
        // block away hits in the same tick without f_12315_, and three ticks later it plays again.
        creative.attack(armored);
        survivor.attack(hurt);
        assertFalse(sounds().contains(SoundEvents.f_12315_));
        tick(3);
        survivor.attack(hurt);
        assertTrue(sounds().contains(SoundEvents.f_12315_));
    }

    @Test
    void unarmedDeflectionsStrikeWithoutSparks() {
        ServerPlayer player = player("Alex", 0, 0, 0F);
        Zombie zombie = zombie(0, 2, 180F);
        give(zombie, EquipmentSlot.CHEST, Items.f_42469_);
        tick(20);
        level.clearRecords();
        // A bare fist deflected by the chest item plays only ARMOR_STRIKE and sends no particles.
        player.attack(zombie);
        assertEquals(EffectiveHitType.DEFLECTED, lastHit().getEffectiveHitType());
        assertEquals(List.of(ObviLinSounds.ARMOR_STRIKE.get()), sounds());
        assertTrue(level.sentParticles().isEmpty());
    }

    @Test
    void aSlimePushesAPlayerWhoseShieldTakesItsHit() {
        ServerPlayer player = player("Alex", 0, 0, 0F);
        give(player, EquipmentSlot.OFFHAND, Items.SHIELD);
        player.useItem(InteractionHand.OFF_HAND);
        tick(6);
        Slime slime = EntityType.SLIME.create(level);
        slime.setSize(4, true);
        // The slime sits 1.5 ahead facing the player, and one tick lets it touch and attack; the
        // shield takes the hit, the m_21223_ reading stays 20, and the player is still pushed to
        // -0.6 along z.
        slime.moveTo(0, 0, 1.5, 180F, 0F);
        level.addFreshEntity(slime);
        tick(1);
        assertEquals(BlockType.SHIELD, lastHit().getBlockType());
        assertEquals(20.0F, player.m_21223_());
        assertEquals(-0.6D, player.m_20184_().f_82481_, 1e-6);
    }

    @Test
    void aMisconfiguredAttackSpeedCostCapIsRaisedToItsMinimum() {
        // 0.5 is below the minimum the cap may take.
        ObviLinConfig.ATTACK_SPEED_STAMINA_MAX_MULTIPLIER.set(0.5D);
        ServerPlayer player = swordsman("Alex", 0);
        Zombie zombie = zombie(0, 2, 180F);
        tick(40);
        player.attack(zombie);
        // Restored to 1.2 before asserting, so a failing assertion does not leave 0.5 in place for
        // later tests.
        ObviLinConfig.ATTACK_SPEED_STAMINA_MAX_MULTIPLIER.set(1.2D);
        // The cost is the plain 8-point sword swing scaled by 0.85, the value expected once 0.5
        // has been raised.
        assertEquals(100.0D - 8.0D * 0.85D, data(player).getStamina(), 1e-6);
    }
}
