/*
 * Base for the combat tests: loads the mod host once per test class, starts a new server and level
 * before every test, and gathers every posted combat hit into a shared list read through lastHit.
 * The helpers wrap the host to place players and zombies, equip items, advance ticks, read a
 * living entity's stamina record and capture log output. Every test acts through the server and
 * level fields that start sets.
 */
package com.obvilin.combat;

import com.obvilin.TestHost;
import com.obvilin.api.ObviLinDamageEvent;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.stamina.IObviLinData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Shared set-up of the combat tests: the mod on a dedicated server, a fresh server per test, every hit recorded. */
abstract class CombatSetup {
    /**
     * Static and shared by every test of a class, because the host is loaded once in load and each
     * new server runs in this same directory.
     */
    @TempDir
    static Path runDir;
    /**
     * Static so the listener added in load can fill it; start clears it, so during a test it holds
     * only that test's hits, in posting order.
     */
    static final List<ObviLinDamageEvent> HITS = new ArrayList<>();
    MinecraftServer server;
    ServerLevel level;

    @BeforeAll
    static void load() {
        TestHost.load(Dist.DEDICATED_SERVER, runDir);
        MinecraftForge.EVENT_BUS.addListener((ObviLinDamageEvent hit) -> HITS.add(hit));
    }

    @BeforeEach
    void start() {
        // Determinism, the debug log flag and the hit list are reset before the server is built,
        // keeping an earlier test's state out of this one.
        TestHost.deterministic();
        // Off by default; a test that checks the log line turns it on itself.
        ObviLinConfig.DEBUG_COMBAT_LOG.set(false);
        HITS.clear();
        server = new MinecraftServer(runDir);
        level = server.overworld();
    }

    ServerPlayer player(String name, double x, double z, float yRot) {
        return TestHost.player(server, name, x, z, yRot);
    }

    /** A player at (x, 0) facing +z with a new iron sword. */
    ServerPlayer swordsman(String name, double x) {
        ServerPlayer player = player(name, x, 0.0D, 0.0F);
        give(player, EquipmentSlot.MAINHAND, Items.f_42383_);
        return player;
    }

    /** A zombie at (x, z); yRot 180 faces a swordsman at z 0, 90 shows him its side, 0 its back. */
    Zombie zombie(double x, double z, float yRot) {
        return TestHost.spawn(server, EntityType.f_20501_, x, z, yRot);
    }

    static ItemStack give(LivingEntity entity, EquipmentSlot slot, Item item) {
        // A new stack every time, returned so the caller can later read its wear or other
        // counters.
        ItemStack stack = new ItemStack(item);
        entity.m_8061_(slot, stack);
        return stack;
    }

    static void ironArmor(LivingEntity entity) {
        give(entity, EquipmentSlot.HEAD, Items.f_42468_);
        give(entity, EquipmentSlot.CHEST, Items.f_42469_);
        give(entity, EquipmentSlot.LEGS, Items.f_42470_);
        give(entity, EquipmentSlot.FEET, Items.f_42471_);
    }

    void tick(int ticks) {
        TestHost.tick(server, ticks);
    }

    static IObviLinData data(LivingEntity entity) {
        return TestHost.data(entity);
    }

    static int wear(ItemStack stack) {
        // Reads the integer Wear inside the ObviLin compound of the stack's tag.
        return stack.m_41783_().m_128469_("ObviLin").m_128451_("Wear");
    }

    static ObviLinDamageEvent lastHit() {
        // Fails with an index error when no hit has been posted since the list was last cleared,
        // so the caller must first cause a hit.
        return HITS.get(HITS.size() - 1);
    }

    List<SoundEvent> sounds() {
        return level.playedSounds().stream().map(ServerLevel.PlayedSound::sound).toList();
    }

    /** What the action writes to the log (the host's slf4j-simple writes to System.out). */
    static String log(Runnable action) {
        // System.out is swapped for a buffer and put back in finally, so an exception in the
        // action still restores the console.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        // Holds everything written to System.out while the action ran, not only the mod's lines.
        return out.toString();
    }
}
