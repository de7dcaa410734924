/*
 * Test helpers that start a server in a fresh world folder with an optional data pack, run
 * commands, and set up players and mobs. start writes each pack file into its own new temp folder,
 * then builds the server inside capture. capture swaps System.out for a buffer, keeps the text in
 * the static log and echoes it. run clears the source's successes and failures before each
 * command, so the lines returned belong to that command alone.
 */
package com.obvilin.data;

import com.obvilin.TestHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Data-pack test moves: a data pack in a fresh world folder, commands, players, summons, the log. */
final class Packs {
    /** What the last start or reload printed to the log. */
    static String log;

    /**
     * Never instantiated; the class holds only static helpers.
     */
    private Packs() {
    }

    /**
     * Starts a server in a new folder under base whose data pack "test" holds the given files:
     * pairs of a path below data/ (e.g. "iron_and_blood/weapon_stats/a.json") and its JSON, in
     * which ' stands for ".
     */
    static MinecraftServer start(Path base, String... files) {
        try {
            // A new directory per call keeps each server's world and pack apart when several start
            // under the same base.
            Path dir = Files.createTempDirectory(base, "world");
            // Files come in path/JSON pairs; an odd count makes files[i + 1] throw
            // ArrayIndexOutOfBoundsException on the last path.
            for (int i = 0; i < files.length; i += 2) {
                write(dir, files[i], files[i + 1]);
            }
            return capture(() -> new MinecraftServer(dir));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    static void write(Path serverDir, String file, String json) throws IOException {
        // The path is placed in the pack named test, e.g. iron_and_blood/weapon_stats/a.json ends
        // up at world/datapacks/test/data/iron_and_blood/weapon_stats/a.json.
        Path path = serverDir.resolve("world/datapacks/test/data/" + file);
        Files.createDirectories(path.getParent());
        // Every single quote becomes a double quote, so {'a':1} is written as {"a":1}; the JSON
        // therefore cannot hold a literal apostrophe.
        Files.writeString(path, json.replace('\'', '"'));
    }

    static <T> T capture(Supplier<T> action) {
        // The original stream is kept so the finally block can restore it even when the action
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Auto-flush and UTF-8 put every printed byte in the buffer, and the buffer is decoded
        // with the same charset below.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            return action.get();
        } finally {
            System.setOut(out);
            // log is set even when the action throws, so the output of a failed start can still be
            // read.
            log = buffer.toString(StandardCharsets.UTF_8);
            // Echoing the captured text to the real stdout keeps it visible in the test run.
            out.print(log);
        }
    }

    /** Runs the line for the source; returns the lines sent back, successes then failures. */
    static List<String> run(MinecraftServer server, CommandSourceStack source, String line) {
        // A source can be reused across calls, so clearing both lists first keeps earlier output
        // out of the result.
        source.successes().clear();
        source.failures().clear();
        server.getCommands().performPrefixedCommand(source, line);
        // Successes come before failures whatever order they were sent in, and each component is
        // reduced to plain text without its style.
        return Stream.concat(source.successes().stream(), source.failures().stream()).map(Component::getString).toList();
    }

    static List<String> run(ServerPlayer player, String line) {
        // A new source is built from the player on every call, and the command runs on the
        // player's own server.
        return run(player.getServer(), new CommandSourceStack(player), line);
    }

    /** A player at the origin facing +z, holding main and wearing armor (head first), attack ready. */
    static ServerPlayer player(MinecraftServer server, String name, Item main, Item... armor) {
        ServerPlayer player = TestHost.player(server, name, 0.0D, 0.0D, 0.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(main));
        // Armor fills these slots in order, so a shorter list leaves the later slots empty, and
        // more than four items throw.
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < armor.length; i++) {
            player.m_8061_(slots[i], new ItemStack(armor[i]));
        }
        // These 20 ticks are what leaves the attack ready; they also advance every other entity on
        // the server.
        TestHost.tick(server, 20);
        return player;
    }

    /** A mob summoned (FinalizeSpawn COMMAND, then join) at (0, 1.5), facing the origin. */
    static <T extends Mob> T summon(MinecraftServer server, net.minecraft.world.entity.EntityType<T> type) {
        // The mob is created in the overworld but is not added until the spawn call below.
        T mob = type.create(server.overworld());
        mob.moveTo(0.0D, 0.0D, 1.5D, 180.0F, 0.0F);
        // Spawning with type COMMAND puts the mob through the summoned path; EntitySpawnGearTest
        // expects a COMMAND zombie to be kept.
        server.overworld().spawn(mob, MobSpawnType.COMMAND);
        return mob;
    }
}
