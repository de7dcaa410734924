/*
 * Checks what the mod does to mobs as they spawn and join: boss health and combat tuning, thinning
 * of natural hostile spawns, the spawner mark, and generated or stripped gear. Each test gets a
 * fresh server with both spawner gear switches off and a player at the origin. spawn() seeds a
 * zombie before it reaches the level, so the accept-or-cancel roll repeats for a given seed. It
 * then checks both what level.spawn returns and whether the zombie is really in the level.
 */
package com.obvilin.entity;

import static com.obvilin.entity.EntityTests.seeded;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.TestHost;
import com.obvilin.combat.DurabilityUtil;
import com.obvilin.config.ObviLinConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Boss health and tuning, spawn thinning and the spawner mark, generated and stripped gear. */
class EntitySpawnGearTest {
    @TempDir
    static Path dir;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void start() {
        server = EntityTests.start(dir);
        level = server.overworld();
        // Both spawner gear switches start off; the stripping test turns the weapon switch back on
        // partway through.
        ObviLinConfig.SPAWNER_EQUIPMENT_ENABLED.set(false);
        ObviLinConfig.SPAWNER_WEAPON_ENABLED.set(false);
        player = TestHost.player(server, "Hunter", 0.0D, 0.0D, 0.0F);
    }

    private Zombie spawn(long seed, MobSpawnType type, boolean added) {
        Zombie zombie = seeded(server, EntityType.f_20501_, seed);
        // The type and seed go into the failure message so a changed roll names the case that
        // moved.
        assertEquals(added, level.spawn(zombie, type), type + " " + seed);
        // A canceled spawn must also leave no entity in the level, not just return false.
        assertEquals(added, level.getEntities().contains(zombie));
        return zombie;
    }

    @Test
    void bossesGetTheirBuiltInHealthAndTuning() {
        WitherBoss wither = TestHost.spawn(server, EntityType.f_20496_, 0.0D, 1.5D, 180.0F);
        // After joining, both the base maximum and the current health read 100.
        assertEquals(100.0D, wither.m_21051_(Attributes.f_22276_).m_22115_());
        assertEquals(100.0F, wither.m_21223_());
        // The 20 ticks before the hit let the attack recharge fully.
        EntityTests.hold(player, Items.f_42383_);
        TestHost.tick(server, 20);
        player.attack(wither);
        // Of a 10-point hit, 10 × 0.65 = 6.5 health is lost.
        assertEquals(100.0F - 10.0F * 0.65F, wither.m_21223_(), 1.0E-4);
        assertEquals(448.0D, TestHost.data(wither).getMaxStamina());
        // The wither is discarded so the dragon test below has only its own boss in the level.
        wither.discard();

        EnderDragon dragon = TestHost.spawn(server, EntityType.f_20565_, 0.0D, 1.5D, 180.0F);
        assertEquals(100.0F, dragon.m_21223_());
        EntityTests.hold(player, Items.f_42386_);
        TestHost.tick(server, 30);
        player.attack(dragon);
        // 0.9021 is the loss from this hit while the dragon flies with its full defense.
        assertEquals(100.0F - 0.9021F, dragon.m_21223_(), 1.0E-4);
        assertEquals(358.0D, TestHost.data(dragon).getMaxStamina());
        // The phase is forced so the next hit, after 30 more ticks, lands on the perched dragon.
        dragon.getPhaseManager().setPhase(EnderDragonPhase.SITTING_SCANNING);
        TestHost.tick(server, 30);
        player.attack(dragon);
        // Perched, its defense of 60 drops to 39.
        assertEquals(100.0F - 0.9021F - 1.2409F, dragon.m_21223_(), 1.0E-4);
    }

    @Test
    void healthOverrideKeepsTheRatioAndLeavesAMatchingMaxAlone() {
        // Before joining, m_21153_ is given 150 on the seeded wither.
        WitherBoss wither = seeded(server, EntityType.f_20496_, 1L);
        wither.m_21153_(150.0F);
        level.addFreshEntity(wither);
        // 150 is half of the wither's vanilla 300, and half of the overriding 100 is 50.
        assertEquals(50.0F, wither.m_21223_());

        wither.m_21153_(40.0F);
        CompoundTag saved = new CompoundTag();
        // The tag carries the current 40 health and the attributes that load reads back below.
        wither.saveWithoutId(saved);
        wither.discard();
        WitherBoss reloaded = seeded(server, EntityType.f_20496_, 1L);
        reloaded.load(saved);
        level.addFreshEntity(reloaded);
        // The reloaded wither already has a maximum of 100, so joining leaves its 40 alone instead
        // of rescaling it.
        assertEquals(40.0F, reloaded.m_21223_());
        assertEquals(100.0F, reloaded.m_21233_());
    }

    @Test
    void naturalHostileSpawnsAreThinnedToThirtyPercent() {
        // The zombie's first rolls: 0.731 with seed 0, 0.0975 with seed 4100.
        spawn(0L, MobSpawnType.NATURAL, false);
        // 0.0975 is under the 0.3 share and is kept, while seed 0's 0.731 is over it and is
        // canceled.
        spawn(4100L, MobSpawnType.NATURAL, true);
    }

    @Test
    void eachSpawnTypeKeepsItsShareAndSpawnerMobsAreMarkedEvenWhenCanceled() {
        // Seed 6400 is canceled as NATURAL but kept as STRUCTURE, so the thinning applies only to
        // the natural type.
        spawn(6400L, MobSpawnType.NATURAL, false);
        spawn(6400L, MobSpawnType.STRUCTURE, true);
        // Seed 0 was canceled as NATURAL in the test above but is kept when COMMAND.
        spawn(0L, MobSpawnType.COMMAND, true);
        // As a SPAWNER spawn the same seed is canceled, yet the zombie still carries the spawner
        // mark.
        Zombie canceled = spawn(0L, MobSpawnType.SPAWNER, false);
        assertTrue(TestHost.data(canceled).isSpawnedFromSpawner());
        Villager villager = seeded(server, EntityType.VILLAGER, 0L);
        // A villager joins from a NATURAL spawn and gets no spawner mark.
        assertTrue(level.spawn(villager, MobSpawnType.NATURAL));
        assertFalse(TestHost.data(villager).isSpawnedFromSpawner());
    }

    @Test
    void summonedHumanoidsGetWornGeneratedGearThatTheyAlwaysDrop() {
        // With both chances at 1 every slot gets gear, so which gear appears depends only on the
        // seed.
        ObviLinConfig.HUMANOID_ARMOR_CHANCE.set(1.0D);
        ObviLinConfig.HUMANOID_WEAPON_CHANCE.set(1.0D);
        Zombie zombie = spawn(3L, MobSpawnType.COMMAND, true);
        List<ItemStack> gear = List.of(zombie.m_6844_(EquipmentSlot.HEAD), zombie.m_6844_(EquipmentSlot.CHEST),
                zombie.m_6844_(EquipmentSlot.LEGS), zombie.m_6844_(EquipmentSlot.FEET), zombie.m_21205_());
        // Seed 3 gives a full chainmail set and an iron axe; each stack prints as count then item
        // name.
        assertEquals("[1 chainmail_helmet, 1 chainmail_chestplate, 1 chainmail_leggings, 1 chainmail_boots, 1 iron_axe]",
                gear.toString());
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND)) {
            ItemStack stack = zombie.m_6844_(slot);
            assertTrue(HumanoidEquipmentManager.isGeneratedEquipment(stack));
            double condition = DurabilityUtil.condition(stack);
            // Generated gear arrives worn, with a condition from 0.10 up to but not including
            // 0.90.
            assertTrue(condition >= 0.10D && condition < 0.90D, stack + " " + condition);
            // A drop chance of 1 in every slot is why the gear always drops.
            assertEquals(1.0F, zombie.getEquipmentDropChance(slot));
        }
        // The axe's exact condition for seed 3 pins the durability roll.
        assertEquals(0.318D, DurabilityUtil.condition(zombie.m_21205_()), 1.0E-9);
        EntityTests.kill(server, player, zombie);
        // Compared by item only, so the condition and tags of the dropped stacks play no part.
        assertTrue(EntityTests.drops(server).stream().map(ItemStack::m_41720_).toList()
                .containsAll(gear.stream().map(ItemStack::m_41720_).toList()));
    }

    @Test
    void occupiedSlotsAreKeptAndSpawnerOrDisallowedMobsLoseTheirGearOnJoin() {
        ObviLinConfig.HUMANOID_ARMOR_CHANCE.set(1.0D);
        ObviLinConfig.HUMANOID_WEAPON_CHANCE.set(1.0D);
        Zombie zombie = seeded(server, EntityType.f_20501_, 3L);
        // The head slot is filled before joining, so generation must leave it untouched.
        zombie.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
        level.spawn(zombie, MobSpawnType.COMMAND);
        assertFalse(HumanoidEquipmentManager.isGeneratedEquipment(zombie.m_6844_(EquipmentSlot.HEAD)));
        assertTrue(zombie.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42407_));

        Skeleton stripped = seeded(server, EntityType.f_20524_, 4100L);
        // With spawner weapons off, seed 4100's spawner spawn still succeeds, but the skeleton
        // joins with an empty main hand.
        assertTrue(level.spawn(stripped, MobSpawnType.SPAWNER));
        assertTrue(stripped.m_21205_().m_41619_());
        // Turning the weapon switch on keeps the skeleton's weapon for the same seed.
        ObviLinConfig.SPAWNER_WEAPON_ENABLED.set(true);
        Skeleton armed = seeded(server, EntityType.f_20524_, 4100L);
        assertTrue(level.spawn(armed, MobSpawnType.SPAWNER));
        assertTrue(armed.m_21205_().m_150930_(Items.f_42411_));

        Villager villager = seeded(server, EntityType.VILLAGER, 0L);
        ItemStack generated = new ItemStack(Items.f_42383_);
        // The sword is marked by hand with a GeneratedEquipment flag under the ObviLin tag,
        // without going through the generator.
        generated.m_41698_("ObviLin").m_128379_("GeneratedEquipment", true);
        villager.m_8061_(EquipmentSlot.MAINHAND, generated);
        villager.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        // The villager joins through addFreshEntity. Its marked sword is removed while the
        // unmarked helmet stays.
        level.addFreshEntity(villager);
        assertTrue(villager.m_21205_().m_41619_());
        assertTrue(villager.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42468_));
    }
}
