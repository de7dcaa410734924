/*
 * Walks each combat rule through a scene on a fresh server and checks exact numbers: m_21223_
 * readings, stamina on both sides, wear on weapon and armour, hit event fields, sounds, particles,
 * movement and network packets. Tests set up entities with the inherited helpers and advance ticks
 * until the state a rule needs holds. Just before the measured act they clear the level's sound
 * and particle records, then act once and assert. A class-wide listener on the hit event can
 * rewrite damage, guarded by a flag that one test switches on around a single attack.
 */
package com.obvilin.combat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.TestHost;
import com.obvilin.api.BlockType;
import com.obvilin.api.DirectionType;
import com.obvilin.api.EffectiveHitType;
import com.obvilin.api.ObviLinDamageEvent;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.entity.ExhaustedAttackLockGoal;
import com.obvilin.network.ObviLinNetwork;
import com.obvilin.network.StopAttackSoundPacket;
import com.obvilin.particle.ObviLinParticles;
import com.obvilin.sound.ObviLinSounds;
import com.obvilin.stamina.ObviLinCapabilities;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** One test per combat rule, each on a worked scenario. */
class CombatTest extends CombatSetup {
    /**
     * Static because the listener below reads it; it stays false outside
     * aListenerCanSpareTheTarget, so other tests' hits pass unchanged.
     */
    private static boolean spareZombies;

    static {
        // Registered once, when the class loads; it touches only zombie targets, only while the
        // flag is set, and writes a negative hp damage.
        MinecraftForge.EVENT_BUS.addListener((ObviLinDamageEvent hit) -> {
            if (spareZombies && hit.getTarget() instanceof Zombie) {
                hit.setHpDamage(-5.0D);
            }
        });
    }

    @Test
    void everyLivingEntityCarriesATickingRecord() {
        List<LivingEntity> living = List.of(player("Alex", 0, 0, 0F), zombie(4, 0, 0F),
                TestHost.spawn(server, EntityType.VILLAGER, 8, 0, 0F));
        tick(1);
        // Projectiles are not living and carry no record.
        assertFalse(TestHost.spawn(server, EntityType.ARROW, 12, 0, 0F).getCapability(ObviLinCapabilities.IRON_BLOOD_DATA).isPresent());
        // Expected maxima in list order: player, zombie, villager.
        double[] max = {100.0D, 300.0D, 100.0D};
        for (int i = 0; i < living.size(); i++) {
            assertEquals(max[i], data(living.get(i)).getMaxStamina(), 1e-9);
            // Each entity spends 50 at once, so the regeneration below starts from the same gap.
            data(living.get(i)).consumeStamina(living.get(i), 50.0D, false);
        }
        // The zombie's f_19797_ is sampled to prove the twenty server ticks reached the entities.
        int age = living.get(1).f_19797_;
        tick(20);
        assertEquals(age + 20, living.get(1).f_19797_);
        for (int i = 0; i < living.size(); i++) {
            // Over 20 ticks each regains exactly 16, whatever its maximum.
            assertEquals(max[i] - 50.0D + 16.0D, data(living.get(i)).getStamina(), 1e-6);
        }
    }

    @Test
    void aSwordHitOnAnUnarmoredZombieDealsItsLethality() {
        // Turns on the per-hit log so the line checked at the end is written.
        ObviLinConfig.DEBUG_COMBAT_LOG.set(true);
        ServerPlayer player = swordsman("Alex", 0);
        Zombie zombie = zombie(0, 2, 180F);
        tick(40);
        String log = log(() -> player.attack(zombie));
        // Defence 0 lets the whole lethality of 10 through: 20 drops to 10, with no movement from
        // the sword.
        assertEquals(10.0F, zombie.m_21223_(), 1e-5F);
        ObviLinDamageEvent hit = lastHit();
        assertArrayEquals(new double[]{10.0D, 2.0D, 0.0D}, new double[]{hit.getLethality(), hit.getPenetration(), hit.getDefense()}, 1e-9);
        assertEquals(EffectiveHitType.NORMAL, hit.getEffectiveHitType());
        assertEquals(0.0D, zombie.m_20184_().m_82556_());
        // The line gives attacker name, target display name, block type, direction and lethality
        // in that order.
        assertTrue(log.contains("ObviLin hit: Alex -> " + zombie.m_7755_().getString() + ", block=NONE, dir=FRONT, L=10.0"), log);
    }

    @Test
    void anIronChestplateDeflectsTheSwordWithSoundAndSparks() {
        ServerPlayer player = swordsman("Alex", 0);
        Zombie zombie = zombie(0, 2, 180F);
        ItemStack chestplate = give(zombie, EquipmentSlot.CHEST, Items.f_42469_);
        tick(40);
        // Cleared after the warm-up so only the swing's sounds and particles remain.
        level.clearRecords();
        player.attack(zombie);
        assertEquals(20.0F, zombie.m_21223_());
        // 2/13 is about 0.154, under the 0.1662 no-damage threshold, so the hit is deflected and
        // the zombie's m_21223_ reading stays 20.
        assertEquals(2.0D / 13.0D, lastHit().getAttackPenetrationRatio(), 1e-9);
        assertEquals(0.1662D, lastHit().getNoDamageThreshold(), 1e-4);
        // The zombie loses 4.5 of its 300 stamina and the swinger 8 of 100 for the swing.
        assertEquals(295.5D, data(zombie).getStamina(), 1e-9);
        assertEquals(92.0D, data(player).getStamina(), 1e-6);
        assertEquals(0.1D, data(player).getCounterExposedMinimumBodyDamageRatio());
        // One deflection adds 40 wear to the sword and 2 to the chest item.
        assertEquals(40, wear(player.m_21205_()));
        assertEquals(2, wear(chestplate));
        assertEquals(List.of(ObviLinSounds.ARMOR_SWORD_GLANCE.get()), sounds());
        List<ServerLevel.SentParticles> sparks = level.sentParticles();
        // The spark count is checked as a range of 5 to 7, not an exact number.
        assertTrue(sparks.size() >= 5 && sparks.size() <= 7, sparks::toString);
        assertTrue(sparks.stream().allMatch(spark -> spark.type() == ObviLinParticles.ARMOR_GLANCING_SPARK.get()));
        // The deflected swinger stays exposed for 11 ticks after the swing but not for 12.
        tick(11);
        assertTrue(data(player).isExposed());
        tick(1);
        assertFalse(data(player).isExposed());
    }

    @Test
    void aShieldRaisedTowardTheZombieTakesItsHit() {
        ServerPlayer player = player("Alex", 0, 0, 0F);
        ItemStack shield = give(player, EquipmentSlot.OFFHAND, Items.SHIELD);
        Zombie zombie = zombie(0, 1.5, 180F);
        player.useItem(InteractionHand.OFF_HAND);
        // Six ticks raise the shield before the zombie at z 1.5, facing the player, strikes.
        tick(6);
        level.clearRecords();
        zombie.doHurtTarget(player);
        // The block costs no m_21223_, no movement, 1.92 stamina and 4 shield wear, and plays only
        // the block sound.
        assertEquals(20.0F, player.m_21223_());
        assertEquals(0.0D, player.m_20184_().m_82556_());
        assertEquals(100.0D - 1.92D, data(player).getStamina(), 1e-9);
        assertEquals(4, wear(shield));
        assertEquals(List.of(SoundEvents.f_12346_), sounds());
        // The blocked zombie's counter floor is 0.30 after the first block and 0.20 after a second
        // block ten ticks later.
        assertEquals(0.30D, data(zombie).getCounterExposedMinimumBodyDamageRatio());
        tick(10);
        zombie.doHurtTarget(player);
        assertEquals(BlockType.SHIELD, lastHit().getBlockType());
        assertEquals(0.20D, data(zombie).getCounterExposedMinimumBodyDamageRatio());
    }

    @Test
    void sideAndBackHitsGetPastTheChestplate() {
        ServerPlayer player = swordsman("Alex", 0);
        // Yaw 90 turns this zombie side-on to the swordsman; the later zombie at yaw 0 shows its
        // back.
        Zombie side = zombie(0, 2, 90F);
        give(side, EquipmentSlot.CHEST, Items.f_42469_);
        tick(40);
        level.clearRecords();
        player.attack(side);
        assertEquals(DirectionType.SIDE, lastHit().getDirection());
        // From the side the sword gets past the chest item for 1.0833 and drains 6.075 stamina,
        // 1.35 times the 4.5 a front deflection drains.
        assertEquals(20.0F - 1.0833F, side.m_21223_(), 1e-4F);
        assertEquals(300.0D - 6.075D, data(side).getStamina(), 1e-9);
        // The armour-damage sound plays, followed by f_12313_.
        assertEquals(List.of(ObviLinSounds.ARMOR_SWORD_DAMAGE.get(), SoundEvents.f_12313_), sounds());

        ServerPlayer other = swordsman("Steve", 20);
        Zombie back = zombie(20, 2, 0F);
        give(back, EquipmentSlot.CHEST, Items.f_42469_);
        tick(40);
        other.attack(back);
        assertEquals(EffectiveHitType.BACK_ATTACK, lastHit().getEffectiveHitType());
        assertEquals(20.0F - 4.595F, back.m_21223_(), 1e-3F);
        // A back hit drains 8.1, 1.8 times the front 4.5, and leaves wound level 2 with no
        // bleeding.
        assertEquals(8.1D, lastHit().getStaminaDamage(), 1e-9);
        assertEquals(2, data(back).getWoundedLevel());
        assertEquals(0, data(back).getBleedingLevel());
    }

    @Test
    void aFallingAttackReplacesTheCriticalHit() {
        ServerPlayer player = swordsman("Alex", 0);
        Zombie zombie = zombie(0, 2, 180F);
        tick(40);
        level.clearRecords();
        // A positive fall distance while off the ground makes the swing a falling attack.
        player.fallDistance = 1.0F;
        player.setOnGround(false);
        player.attack(zombie);
        // It deals 15, 1.5 times the grounded 10, costs 14.4 stamina, 1.8 times the plain 8, and
        // plays no f_12313_.
        assertEquals(5.0F, zombie.m_21223_(), 1e-5F);
        assertEquals(100.0D - 14.4D, data(player).getStamina(), 1e-6);
        assertFalse(sounds().contains(SoundEvents.f_12313_));
    }

    @Test
    void axesKnockBackAndSlimesPushArmoredPlayers() {
        ServerPlayer axeman = player("Alex", 0, 0, 0F);
        give(axeman, EquipmentSlot.MAINHAND, Items.f_42386_);
        Zombie zombie = zombie(0, 2, 180F);
        tick(40);
        axeman.attack(zombie);
        // The axe leaves the zombie moving 0.4 along +z, away from the axeman at z 0.
        assertEquals(0.4D, zombie.m_20184_().f_82481_, 1e-6);

        ServerPlayer knight = player("Steve", 20, 0, 0F);
        ironArmor(knight);
        Slime slime = EntityType.SLIME.create(level);
        slime.setSize(4, true);
        slime.moveTo(20, 0, 1.5, 180F, 0F);
        level.addFreshEntity(slime);
        // One tick lets the slime at z 1.5 reach the armoured player, who loses 0.7646 and is
        // pushed to -0.6 along z, away from it.
        tick(1);
        assertEquals(20.0F - 0.7646F, knight.m_21223_(), 1e-4F);
        assertEquals(-0.6D, knight.m_20184_().f_82481_, 1e-6);
    }

    @Test
    void pressureStacksAndTheExhaustedFloor() {
        ServerPlayer attacker = swordsman("Alex", 0);
        ServerPlayer knight = player("Steve", 0, 2, 180F);
        ironArmor(knight);
        tick(40);
        double[] losses = new double[3];
        for (int i = 0; i < 3; i++) {
            double before = data(knight).getStamina();
            attacker.attack(knight);
            losses[i] = before - data(knight).getStamina();
            // Thirteen ticks separate the hits; each loss grows, 4.5 then 4.668 then 4.823, while
            // the knight's m_21223_ reading stays 20.
            tick(13);
        }
        assertArrayEquals(new double[]{4.5D, 4.668D, 4.823D}, losses, 1e-3);
        assertEquals(20.0F, knight.m_21223_());

        Zombie zombie = zombie(0, 3, 180F);
        tick(1);
        // At zero stamina the zombie's blow gets through the full armour for a floor of 0.6;
        // twenty ticks later the same blow takes 0.8953.
        data(knight).setStamina(0.0D);
        zombie.doHurtTarget(knight);
        assertEquals(20.0F - 0.6F, knight.m_21223_(), 1e-5F);
        tick(20);
        float health = knight.m_21223_();
        zombie.doHurtTarget(knight);
        assertEquals(0.8953F, health - knight.m_21223_(), 1e-4F);
    }

    @Test
    void aDeflectedAttackerIsLeftOpenToTheCounter() {
        ServerPlayer player = swordsman("Alex", 0);
        ironArmor(player);
        Zombie zombie = zombie(0, 2, 180F);
        give(zombie, EquipmentSlot.CHEST, Items.f_42469_);
        tick(40);
        player.attack(zombie);
        // Five ticks after the deflected swing the player is still inside its exposure window.
        tick(5);
        double stamina = data(player).getStamina();
        zombie.doHurtTarget(player);
        assertEquals(EffectiveHitType.EXPOSED_TARGET, lastHit().getEffectiveHitType());
        // The exposed player takes 0.5982 and loses 3.2895 stamina.
        assertEquals(20.0F - 0.5982F, player.m_21223_(), 1e-4F);
        assertEquals(3.2895D, stamina - data(player).getStamina(), 1e-4);

        // The counter floor is spent on the first hit of the window.
        player.invulnerableTime = 0;
        float health = player.m_21223_();
        // The second hit in the window is deflected by the armour although the player still counts
        // as exposed, and drains 3.4659 stamina.
        zombie.doHurtTarget(player);
        assertEquals(health, player.m_21223_());
        assertEquals(EffectiveHitType.DEFLECTED, lastHit().getEffectiveHitType());
        assertTrue(lastHit().isExposed());
        assertEquals(3.4659D, lastHit().getStaminaDamage(), 1e-4);
    }

    @Test
    void aHitOnABadlyWoundedTargetExecutesIt() {
        ServerPlayer player = player("Alex", 0, 0, 0F);
        Zombie zombie = zombie(0, 2, 180F);
        tick(1);
        player.m_21153_(8.0F);
        // With the player set to 8 through m_21153_ and at wound level 3, the zombie's hit is 9 hp
        // damage, one above what is left, and kills.
        data(player).applyWounded(3);
        zombie.doHurtTarget(player);
        assertEquals(9.0D, lastHit().getHpDamage(), 1e-6);
        assertTrue(player.isDeadFlag());
    }

    @Test
    void eachSwingCostsStaminaAndTiredSwingsHitSofter() {
        ServerPlayer player = swordsman("Alex", 0);
        Zombie zombie = zombie(0, 2, 180F);
        give(zombie, EquipmentSlot.CHEST, Items.f_42469_);
        tick(40);
        // Five swings one tick apart cost 8 each, 100 down to 60, with no regeneration between
        // them.
        for (int i = 0; i < 5; i++) {
            player.attack(zombie);
            tick(1);
        }
        assertEquals(60.0D, data(player).getStamina(), 1e-5);
        data(player).setStamina(0.0D);
        data(player).setBroken(true);
        // A fresh sword keeps the wear from the five swings out of the result.
        give(player, EquipmentSlot.MAINHAND, Items.f_42383_);
        player.attack(zombie);
        // A broken, empty swinger's sword falls from lethality 10 and penetration 2 to 7 and 1.2,
        // that is 0.7 and 0.6 times.
        assertArrayEquals(new double[]{7.0D, 1.2D}, new double[]{lastHit().getLethality(), lastHit().getPenetration()}, 1e-9);
    }

    @Test
    void exhaustedMobsNeitherStrikeNorShoot() {
        ServerPlayer player = player("Alex", 0, 0, 0F);
        Zombie zombie = zombie(0, 2, 0F);
        zombie.setTarget(player);
        tick(1);
        data(zombie).setStamina(0.0D);
        // At zero stamina the strike returns false and does nothing, while the zombie becomes
        // broken with a 60-tick recovery delay.
        assertFalse(zombie.doHurtTarget(player));
        assertEquals(20.0F, player.m_21223_());
        assertTrue(data(zombie).isBroken());
        assertEquals(60, data(zombie).getRecoveryDelayTicks());
        tick(1);
        // On the next tick ExhaustedAttackLockGoal is among its running goals.
        assertTrue(zombie.f_21345_.getRunningGoals().anyMatch(goal -> goal.m_26015_() instanceof ExhaustedAttackLockGoal));
        assertEquals(-30.0F, zombie.m_146908_(), 1e-4F);
        tick(130);
        // Still broken 131 ticks after exhaustion, recovered by 141.
        assertTrue(data(zombie).isBroken());
        tick(10);
        assertFalse(data(zombie).isBroken());

        Skeleton skeleton = EntityType.f_20524_.create(level);
        skeleton.moveTo(20, 0, 0, 90F, 0F);
        level.spawn(skeleton, MobSpawnType.COMMAND);
        tick(1);
        int entities = level.getEntities().size();
        // A ranged attack adds one entity and, once its arrow has landed, shows a cost of 10 of
        // 300 stamina; at zero stamina nothing is added and the skeleton breaks.
        skeleton.performRangedAttack(player, 1.0F);
        assertEquals(entities + 1, level.getEntities().size());
        tick(20);
        assertTrue(player.m_21223_() < 20.0F);
        assertEquals(290.0D, data(skeleton).getStamina(), 1e-9);
        entities = level.getEntities().size();
        data(skeleton).setStamina(0.0D);
        skeleton.performRangedAttack(player, 1.0F);
        assertEquals(entities, level.getEntities().size());
        assertTrue(data(skeleton).isBroken());
    }

    @Test
    void aListenerCanSpareTheTarget() {
        ServerPlayer player = swordsman("Alex", 0);
        Zombie zombie = zombie(0, 2, 180F);
        tick(40);
        zombie.m_21153_(15.0F);
        // Set only around this one attack, so the listener spares nothing else.
        spareZombies = true;
        player.attack(zombie);
        spareZombies = false;
        // The negative hp damage leaves 15 in place, neither hurt nor healed, while 4.5 stamina
        // damage and wound level 3 still apply and the swinger is not exposed.
        assertEquals(15.0F, zombie.m_21223_());
        assertEquals(4.5D, lastHit().getStaminaDamage(), 1e-9);
        assertEquals(3, data(zombie).getWoundedLevel());
        assertFalse(data(player).isExposed());
    }

    @Test
    void contactsTellTheAttackerAndItsTrackersToStopTheSwingSound() {
        ServerPlayer player = swordsman("Alex", 0);
        ServerPlayer watcher = player("Steve", 10, 0, 0F);
        Zombie zombie = zombie(0, 2, 180F);
        give(zombie, EquipmentSlot.CHEST, Items.f_42469_);
        tick(40);
        // Packets carry the entity id and this game time, so equality with freshly built packets
        // checks both.
        long time = level.m_46467_();
        player.attack(zombie);
        StopAttackSoundPacket swing = new StopAttackSoundPacket(player.m_19879_(), time);
        // The swinger is told to stop its own swing sound.
        assertEquals(List.of(swing), stopPackets(player));
        data(zombie).setStamina(0.0D);
        // The exhausted zombie's failed strike also sends one; the watcher ten blocks away
        // receives both, in order.
        assertFalse(zombie.doHurtTarget(player));
        assertEquals(List.of(swing, new StopAttackSoundPacket(zombie.m_19879_(), time)), stopPackets(watcher));
        // This direct damage call sends nothing further, so the watcher still has two.
        player.m_6469_(level.damageSources().m_269425_(), 1.0F);
        assertEquals(2, stopPackets(watcher).size());
    }

    private static List<Object> stopPackets(ServerPlayer player) {
        // Keeps only the stop packets among the channel messages recorded for that player.
        return ObviLinNetwork.CHANNEL.messagesTo(player).stream().filter(StopAttackSoundPacket.class::isInstance).toList();
    }
}
