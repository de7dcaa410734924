/*
 * Runs the inspect command on a real dedicated-server host and checks the exact chat lines it
 * returns. One server starts once for the class. Every test makes its own players or mobs in that
 * shared world, so entities from earlier tests are still present. The entity test's selector
 * therefore takes limit=1 so it matches a single zombie. Packs.run hands back plain strings,
 * successes first, so the assertions compare sublists by index.
 */
package com.obvilin.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obvilin.TestHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /obvilin inspect, registered when the server starts, run as a player or from the console. */
class InspectCommandTest {
    /**
     * The five detail lines that follow the Stamina summary for an entity nothing has changed yet.
     * Both the player test and the zombie test compare against this one list, so a change to that
     * block's layout is made here once.
     */
    private static final List<String> FRESH_STAMINA = List.of(
            "  shaken=0, wounded=0, bleeding=0, exposed=false, pressure_stacks=0, pressure_multiplier=x1.00",
            "  exhausted_floor_stacks=0, exhausted_floor=0%",
            "  last_change=none, amount=0.00, 0.00 -> 0.00, game_time=0",
            "  last_delay=none, set_ticks=0",
            "  size_tier=2, size_scale=1.00, constitution=100%, strength=100%, agility=100%, spawner=false");

    @TempDir
    static Path runDir;
    static MinecraftServer server;

    @BeforeAll
    static void start() {
        // The host is loaded for the dedicated-server side and put in its deterministic set-up
        // before the server is built, so each run asserts the same numbers.
        TestHost.load(Dist.DEDICATED_SERVER, runDir);
        TestHost.deterministic();
        // No pack files are passed, so every profile in the output is a built-in one.
        server = Packs.start(runDir);
    }

    @Test
    void playerWithIronSwordAndIronArmorSeesHandArmorAndStamina() {
        // Four armor items fill head, chest, legs and feet in that order. Packs.player then ticks
        // 20 times before the command runs.
        ServerPlayer player = Packs.player(server, "Steve", Items.f_42383_, Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_);
        CommandSourceStack source = new CommandSourceStack(player);
        // The source is built here rather than inside Packs.run so the test can read the style of
        // the first success afterwards.
        List<String> lines = Packs.run(server, source, "/obvilin inspect");
        // Only the header's colour is checked here; its text is checked with the list below.
        assertEquals(ChatFormatting.GOLD, ((MutableComponent) source.successes().get(0)).getStyle().getColor());
        // Index 0 is the header, 1 to 6 are the hand block and 7 onward is the head piece. The
        // four armor pieces fill indices 7 to 22 at four lines each, so the line at 14 closes the
        // second piece.
        assertEquals(List.of("Iron & Blood Inspect", "Hand: minecraft:iron_sword",
                "  source=tag category + material + raw attack correction", "  category=SWORD, material=IRON",
                "  raw_attack=6.00, raw_attack_speed=1.60", "  condition=100%, effectiveness=100%, synthetic_durability=5000",
                "  lethality=10.00 (10.00 base), penetration=2.00 (2.00 base), bleeding=true",
                "Head: minecraft:iron_helmet", "  source=built-in vanilla armor profile, response=HARD"), lines.subList(0, 9));
        assertEquals("  condition=100%, effectiveness=100%, defense=13.00 (13.00 base), weight=11.00, synthetic_durability=5400",
                lines.get(14));
        assertEquals(List.of("Armor total: defense=30.00, floor_base=30.00, weight=25.00, load=1.00",
                "  movement=90%, sprint/jump/dodge_cost=x2.00, attack_cost=x1.20, block_cost=x1.20, recovery=70%",
                "Stamina: 100.00 / 100.00 base=100.00, broken=false, recovery_delay_ticks=0"), lines.subList(23, 26));
        // The player has just joined, so its stamina details still match the fresh block exactly.
        assertEquals(FRESH_STAMINA, lines.subList(26, 31));
        // Pinning the size makes any extra line appended after the stamina block fail the test.
        assertEquals(31, lines.size());
    }

    @Test
    void inspectEntityOnAZombieShowsItsSections() {
        ServerPlayer player = Packs.player(server, "Alex", Items.f_41852_);
        TestHost.spawn(server, EntityType.f_20501_, 40.0D, 40.0D, 0.0F);
        // The entity form is run by the player and picks the zombie by selector. With nothing
        // worn, the totals are zero and every cost is x1.00.
        List<String> lines = Packs.run(player, "/obvilin inspect entity @e[type=minecraft:zombie,limit=1]");
        assertEquals(List.of("Iron & Blood Entity: entity.minecraft.zombie", "Entity id: minecraft:zombie", "Hand: empty",
                "Armor: empty", "Armor total: defense=0.00, floor_base=0.00, weight=0.00, load=0.00",
                "  movement=100%, sprint/jump/dodge_cost=x1.00, attack_cost=x1.00, block_cost=x1.00, recovery=100%",
                "Stamina: 300.00 / 300.00 base=300.00, broken=false, recovery_delay_ticks=0"), lines.subList(0, 7));
        // The entity report has no per-piece armor lines, so the same fresh block sits at indices
        // 7 to 11 here.
        assertEquals(FRESH_STAMINA, lines.subList(7, 12));
        // The hand sub-command returns just its header and the single hand line.
        assertEquals(List.of("Iron & Blood Hand", "Hand: empty"), Packs.run(player, "/obvilin inspect hand"));
        assertEquals("Iron & Blood Stamina", Packs.run(player, "/obvilin inspect stamina").get(0));
        // The console may inspect an entity, a player named here.
        assertEquals("Entity id: minecraft:player",
                Packs.run(server, new CommandSourceStack(server.overworld()), "/obvilin inspect entity Alex").get(1));
    }

    @Test
    void consoleAndNonLivingTargetsAreRefused() {
        // A source built on the overworld alone has no player, and every sub-command except entity
        // refuses it.
        CommandSourceStack console = new CommandSourceStack(server.overworld());
        assertEquals(List.of("Iron & Blood inspect requires a player."), Packs.run(server, console, "/obvilin inspect"));
        assertEquals(List.of("Iron & Blood hand inspect requires a player."), Packs.run(server, console, "/obvilin inspect hand"));
        assertEquals(List.of("Iron & Blood armor inspect requires a player."), Packs.run(server, console, "/obvilin inspect armor"));
        assertEquals(List.of("Iron & Blood stamina inspect requires a player."),
                Packs.run(server, console, "/obvilin inspect stamina"));
        // An item frame is an entity but not a living one.
        ItemFrame frame = TestHost.spawn(server, EntityType.ITEM_FRAME, 3.0D, 0.0D, 0.0F);
        // The frame is named by the value of its m_20148_ as the target argument, and the refusal
        // is the only line sent back.
        assertEquals(List.of("Target is not a living entity."),
                Packs.run(server, console, "/obvilin inspect entity " + frame.m_20148_()));
    }
}
