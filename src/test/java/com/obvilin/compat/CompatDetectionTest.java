/*
 * Loads the host with one extra mod id and checks that only the bridge for that mod acts. One
 * server, built once after determinism is set, is shared by both tests. The first test empties
 * ObviLin stamina and confirms that other mods' stamina and ParCool events are untouched. The
 * second spawns two zombies with equipment chances at full and checks the warnings and the pool
 * they are equipped from.
 */
package com.obvilin.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrex.parcool.api.client.gui.ParCoolHUDEvent;
import com.alrex.parcool.api.unstable.action.ParCoolActionEvent;
import com.alrex.parcool.common.action.impl.Dodge;
import com.obvilin.TestHost;
import com.obvilin.config.ObviLinConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tictim.paraglider.api.stamina.Stamina;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/** Mod detection: only Epic Knights is present, under its second id "epicknights", without its content. */
class CompatDetectionTest {
    @TempDir
    static Path runDir;
    static MinecraftServer server;

    @BeforeAll
    static void load() {
        // The third argument adds "epicknights" as the only extra mod id.
        TestHost.load(Dist.DEDICATED_SERVER, runDir, "epicknights");
        TestHost.deterministic();
        server = new MinecraftServer(runDir);
    }

    @Test
    void onlyThePresentModsBridgesAct() {
        ServerPlayer player = TestHost.player(server, "p", 0.0D, 0.0D, 0.0F);
        TestHost.tick(server, 1);
        TestHost.data(player).setStamina(0.0D);
        // A tick after emptying stamina gives any bridge its chance to pass the zero on.
        TestHost.tick(server, 1);
        // Epic Fight still reads 15 and Paraglider 1000, so neither bridge copied the zero.
        assertEquals(15.0F, EpicFightCapabilities.getServerPlayerPatch(player).getStamina());
        assertEquals(1000, Stamina.get(player).stamina());
        // post returns false: neither ParCool event was cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new ParCoolActionEvent.TryToStartEvent(player, new Dodge())));
        assertFalse(MinecraftForge.EVENT_BUS.post(new ParCoolHUDEvent.RenderEvent()));
    }

    @Test
    void epicKnightsWithoutItsItemsOrConfigLeavesZombiesTheVanillaPool() {
        // Both chances at 1.0 give every spawned zombie armour and a weapon.
        ObviLinConfig.HUMANOID_ARMOR_CHANCE.set(1.0D);
        ObviLinConfig.HUMANOID_WEAPON_CHANCE.set(1.0D);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is captured around both spawns and restored in finally.
        System.setOut(new PrintStream(log, true));
        Zombie first = EntityType.f_20501_.create(server.overworld());
        Zombie second = EntityType.f_20501_.create(server.overworld());
        try {
            server.overworld().spawn(first, MobSpawnType.COMMAND);
            server.overworld().spawn(second, MobSpawnType.COMMAND);
        } finally {
            System.setOut(out);
        }
        String lines = log.toString();
        // With limit -1 split keeps trailing empty pieces, so pieces minus one counts every
        // occurrence, even one at the very end; the suppression warning appears once, the
        // incomplete-registry warning once per zombie.
        assertEquals(1, lines.split("Could not suppress Epic Knights' native mob equipment pass", -1).length - 1, lines);
        assertEquals(2, lines.split("rusted equipment registry is incomplete; using the vanilla equipment pool", -1).length - 1);
        // The fallback pool gives a chest item from the minecraft namespace and a main-hand item
        // whose path starts with iron_.
        assertEquals("minecraft", ForgeRegistries.ITEMS.getKey(first.m_6844_(EquipmentSlot.CHEST).m_41720_()).m_135827_());
        assertTrue(ForgeRegistries.ITEMS.getKey(second.m_21205_().m_41720_()).m_135815_().startsWith("iron_"));
    }
}
