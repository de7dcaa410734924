/*
 * Checks the Paraglider and ParCool bridges on a dedicated server. Its config, written before
 * loading, turns off the Paraglider stamina bus so the direct ParCool path is used. Each test gets
 * a fresh player with Paraglider mirroring on. It then changes the mod's stamina or the other
 * mods' meters and posts ParCool action events through start() and post().
 */
package com.obvilin.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrex.parcool.api.client.gui.ParCoolHUDEvent;
import com.alrex.parcool.api.unstable.action.ParCoolActionEvent;
import com.alrex.parcool.common.action.Action;
import com.alrex.parcool.common.action.impl.Crawl;
import com.alrex.parcool.common.action.impl.Dodge;
import com.alrex.parcool.common.action.impl.FastRun;
import com.obvilin.TestHost;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.stamina.IObviLinData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tictim.paraglider.api.stamina.Stamina;

/** Paraglider and ParCool stamina with their stand-ins present and the direct ParCool bridge chosen. */
class ParkourCompatTest {
    @TempDir
    static Path runDir;
    static MinecraftServer server;
    static int players;

    ServerPlayer player;
    IObviLinData data;

    @BeforeAll
    static void load() throws Exception {
        // The file has to exist before TestHost.load so the setting is picked up when the mod
        // loads.
        Path config = runDir.resolve("config/iron_and_blood-common.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "[compat_stamina]\nprefer_paraglider_stamina_bus = false\n");
        TestHost.load(Dist.DEDICATED_SERVER, runDir, "paraglider", "parcool");
        TestHost.deterministic();
        server = new MinecraftServer(runDir);
    }

    @BeforeEach
    void place() {
        ObviLinConfig.MIRROR_PARAGLIDER_STAMINA.set(true);
        player = TestHost.player(server, "p" + players, 20.0D * players++, 0.0D, 0.0F);
        data = TestHost.data(player);
        TestHost.tick(server, 1);
    }

    private boolean post(ParCoolActionEvent event) {
        // Forge's post returns true when a listener cancelled the event, so true here means the
        // action was refused.
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /**
     * Follows ParCool's own sequence: the start event is posted only if the try-to-start event was
     * not cancelled.
     */
    private boolean start(Action action) {
        boolean allowed = !post(new ParCoolActionEvent.TryToStartEvent(player, action));
        if (allowed) {
            post(new ParCoolActionEvent.StartEvent(player, action));
        }
        return allowed;
    }

    @Test
    void paragliderStaminaFollowsTheModsOrIsImported() {
        Stamina wheel = Stamina.get(player);
        data.setStamina(40.0D);
        TestHost.tick(server, 1);
        // Mirroring maps the mod's 40 to 400 on the wheel. The import below maps 300 wheel points
        // back to 30.
        assertEquals(400, wheel.stamina());

        ObviLinConfig.MIRROR_PARAGLIDER_STAMINA.set(false);
        TestHost.tick(server, 1);
        double before = data.getStamina();
        wheel.setStamina(wheel.stamina() - 300);
        TestHost.tick(server, 1);
        assertEquals(before - 30.0D, data.getStamina(), 1.0E-9);

        // A wheel without a max resets the tracking, so a drop across it is not imported.
        wheel.setMaxStamina(0);
        TestHost.tick(server, 1);
        wheel.setMaxStamina(1000);
        wheel.setStamina(wheel.stamina() - 300);
        before = data.getStamina();
        TestHost.tick(server, 1);
        assertTrue(data.getStamina() >= before);
    }

    @Test
    void parkourNeedsAndSpendsTheModsStaminaAndParCoolsBarMirrorsIt() {
        data.setStamina(15.0D);
        // A dodge costing 20 is refused at 15 and allowed at 30, leaving 10. After a tick,
        // ParCool's bar shows that 10 as 200.
        assertFalse(start(new Dodge()));
        data.setStamina(30.0D);
        assertTrue(start(new Dodge()));
        assertEquals(10.0D, data.getStamina(), 1.0E-9);
        TestHost.tick(server, 1);
        assertEquals(200, com.alrex.parcool.api.Stamina.get(player).getValue());

        FastRun run = new FastRun();
        run.setDoing(true);
        data.setStamina(10.0D);
        // A running fast run costs 0.5 per pre-tick, so 10 drops to 9.5 and the tick is not
        // cancelled. At 0.2 it cannot pay: the tick is cancelled, the flag set by m_6858_ is
        // cleared and nothing is charged.
        assertFalse(post(new ParCoolActionEvent.Tick.Pre(player, run)));
        assertEquals(9.5D, data.getStamina(), 1.0E-9);
        data.setStamina(0.2D);
        player.m_6858_(true);
        assertTrue(post(new ParCoolActionEvent.Tick.Pre(player, run)));
        assertFalse(player.m_20142_());
        assertEquals(0.2D, data.getStamina(), 1.0E-9);
    }

    @Test
    void unlistedActionsAreFreeAndAfterDeathParkourWaitsFiveSeconds() {
        data.setStamina(0.0D);
        // Crawl carries no cost, so it starts even at 0.
        assertTrue(start(new Crawl()));
        data.setStamina(0.2D);
        player.m_6858_(true);
        // Continuing a fast run is checked against the same 0.5 cost, so 0.2 cancels it.
        assertTrue(post(new ParCoolActionEvent.TryToContinueEvent(player, new FastRun())));
        assertFalse(player.m_20142_());

        // A clone marked as a death starts a lockout. Even with 100 stamina a dodge is refused and
        // a crawl cannot continue. The lockout still holds after 100 ticks and lifts on the 101st.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, player, true));
        data.setStamina(100.0D);
        assertFalse(start(new Dodge()));
        assertTrue(post(new ParCoolActionEvent.TryToContinueEvent(player, new Crawl())));
        TestHost.tick(server, 100);
        assertFalse(start(new Dodge()));
        TestHost.tick(server, 1);
        assertTrue(start(new Dodge()));
    }

    @Test
    void parCoolsHudIsHiddenUnlessTheSwitchIsOff() {
        // Cancelling ParCool's HUD render event hides its bar; with the switch off, the event goes
        // through.
        assertTrue(MinecraftForge.EVENT_BUS.post(new ParCoolHUDEvent.RenderEvent()));
        ObviLinConfig.HIDE_EXTERNAL_STAMINA_HUDS.set(false);
        assertFalse(MinecraftForge.EVENT_BUS.post(new ParCoolHUDEvent.RenderEvent()));
    }
}
