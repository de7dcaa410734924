/*
 * Checks what a killed mob leaves behind: its experience total, its rotten flesh count and which
 * equipment drops. Each test starts a new server with the combat score on, a reward multiplier of
 * 3 and a player at the origin. Kills go through EntityTests.kill, which clears old orbs and items
 * first, so xp and drops count only the latest death. A highest-priority drops listener records
 * the loot's flesh count in lootFlesh, and tests compare it with what lies on the ground.
 */
package com.obvilin.entity;

import static com.obvilin.entity.EntityTests.kill;
import static com.obvilin.entity.EntityTests.seeded;
import static com.obvilin.entity.EntityTests.xp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.TestHost;
import com.obvilin.config.ObviLinConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** XP scaled by combat score, drop counts scaled by size and spawner drops stripped. */
class EntityDeathRewardTest {
    /**
     * Shared by every test; only the first EntityTests.start call loads the mod from it.
     */
    @TempDir
    static Path dir;
    /** The rotten flesh of the last death as the loot gave it, before the mod's listener. */
    static int lootFlesh;
    MinecraftServer server;
    ServerPlayer player;

    @BeforeAll
    static void listen() {
        // This first start loads the mod; each test then starts a server of its own in the same
        // folder.
        EntityTests.start(dir);
        // Highest priority with receiveCanceled false, so it runs ahead of lower-priority
        // listeners on uncanceled drops and overwrites lootFlesh on every death.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingDropsEvent.class,
                event -> lootFlesh = flesh(event.getDrops().stream().map(drop -> drop.m_32055_()).toList()));
    }

    @BeforeEach
    void start() {
        server = EntityTests.start(dir);
        // Config values outlive each server, so every test resets the two it relies on.
        ObviLinConfig.USE_COMBAT_SCORE_FOR_XP.set(true);
        ObviLinConfig.BASE_REWARD_MULTIPLIER.set(3.0D);
        player = TestHost.player(server, "Hunter", 0.0D, 0.0D, 0.0F);
    }

    private static int flesh(List<ItemStack> drops) {
        // Counts items, not stacks: a stack of 3 and a stack of 2 give 5.
        return drops.stream().filter(s -> s.m_150930_(Items.ROTTEN_FLESH)).mapToInt(ItemStack::m_41613_).sum();
    }

    /** A zombie of scale exactly 1.5: only the HUGE tier, its band closed at 1.5. */
    private Zombie huge(long seed) {
        ObviLinConfig.ENABLE_SIZE_VARIANTS.set(true);
        ObviLinConfig.LITTLE_WEIGHT.set(0.0D);
        ObviLinConfig.SMALL_WEIGHT.set(0.0D);
        ObviLinConfig.NORMAL_WEIGHT.set(0.0D);
        ObviLinConfig.LARGE_WEIGHT.set(0.0D);
        ObviLinConfig.HUGE_MIN_SCALE.set(1.5D);
        // The seed is set before the zombie is added, so its size and stat rolls on joining repeat
        // for the same seed.
        Zombie zombie = seeded(server, EntityType.f_20501_, seed);
        server.overworld().addFreshEntity(zombie);
        return zombie;
    }

    @Test
    void aKilledZombieDropsTripleXp() {
        kill(server, player, TestHost.spawn(server, EntityType.f_20501_, 0.0D, 1.5D, 180.0F));
        // With the score switched off, a plain zombie gives 5 below, so 15 is that base times the
        // multiplier 3.
        assertEquals(15, xp(server));
    }

    @Test
    void xpFollowsTheCombatScoreWithinItsBoundsUnlessSwitchedOff() {
        // Scale 1.5 with rolls 1.1/1.03/1.04 scores 1.5505: 5 x 4.65 = 23.
        kill(server, player, huge(1L));
        assertEquals(23, xp(server));

        // A new server gives the next kills an empty world; the reward multiplier then drops to
        // 0.5 for them.
        server = EntityTests.start(dir);
        player = TestHost.player(server, "Hunter", 0.0D, 0.0D, 0.0F);
        ObviLinConfig.BASE_REWARD_MULTIPLIER.set(0.5D);
        kill(server, player, TestHost.spawn(server, EntityType.f_20501_, 0.0D, 1.5D, 180.0F));
        assertEquals(12, xp(server));

        // With the score off, the base 5 comes through unscaled even though the multiplier is
        // still 0.5.
        ObviLinConfig.USE_COMBAT_SCORE_FOR_XP.set(false);
        kill(server, player, TestHost.spawn(server, EntityType.f_20501_, 0.0D, 1.5D, 180.0F));
        assertEquals(5, xp(server));
    }

    @Test
    void aHugeZombieDropsItsLootTimesScaleToTheTwoAndAHalf() {
        kill(server, player, huge(5L));
        // The loot gives 2 flesh for this seed; the scaling to the ground count happens after the
        // listener has read it.
        assertEquals(2, lootFlesh);
        int dropped = flesh(EntityTests.drops(server));
        // 1.5 raised to 2.5 is about 2.756, which is the factor applied to the loot's 2 flesh.
        assertTrue(dropped == 5 || dropped == 6, "2 x 2.756 rounds to 5 or 6, not " + dropped);
    }

    @Test
    void spawnerMobsDropNothingDamageableAndGearOrNeutralMobsKeepTheirCounts() {
        Zombie spawned = seeded(server, EntityType.f_20501_, 4100L);
        // Spawned as SPAWNER, which marks the mob even when the spawn is canceled (see
        // EntitySpawnGearTest), so the return of spawn is not checked.
        server.overworld().spawn(spawned, MobSpawnType.SPAWNER);
        // The helmet is fitted after spawning, with m_21409_ given 2.0 for its slot. The assertion
        // then expects no dropped stack to pass m_41763_.
        spawned.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        spawned.m_21409_(EquipmentSlot.HEAD, 2.0F);
        kill(server, player, spawned);
        assertTrue(EntityTests.drops(server).stream().noneMatch(ItemStack::m_41763_));

        Zombie neutral = TestHost.spawn(server, EntityType.f_20501_, 0.0D, 1.5D, 180.0F);
        // This zombie is spawned normally, and the flesh on the ground must equal what its loot
        // gave.
        neutral.m_217043_().setSeed(5L);
        kill(server, player, neutral);
        assertEquals(lootFlesh, flesh(EntityTests.drops(server)));

        // Another new server, so the drops counted next come from the geared huge zombie alone.
        server = EntityTests.start(dir);
        player = TestHost.player(server, "Hunter", 0.0D, 0.0D, 0.0F);
        Zombie geared = huge(5L);
        geared.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        geared.m_21409_(EquipmentSlot.HEAD, 2.0F);
        kill(server, player, geared);
        // Exactly one helmet drops, even though this zombie's flesh is multiplied by the size
        // factor.
        assertEquals(1, EntityTests.drops(server).stream().filter(s -> s.m_150930_(Items.f_42468_)).mapToInt(ItemStack::m_41613_).sum());
    }
}
