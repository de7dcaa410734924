/*
 * Writes an old common config under a temporary run directory and then loads the mod as a
 * dedicated server. It checks both the live config values and the file as rewritten. The file's
 * dodge_stamina_cost of 16.0 is expected to become 20.0. Its no_damage_threshold_min of 1.5 is
 * expected to be put back to 1.0, both in memory and on disk.
 */
package com.obvilin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.config.ObviLinConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An old config is migrated and corrected when the loader reads it. */
class ConfigMigrationTest {
    @TempDir
    Path runDir;

    @Test
    void oldDodgeCostIsMigratedAndAnOutOfRangePercentPutRight() throws Exception {
        Path file = runDir.resolve("config/iron_and_blood-common.toml");
        Files.createDirectories(file.getParent());
        // The file must exist before TestHost.load runs, because the load is what reads and
        // rewrites it.
        Files.writeString(file, "[stamina]\ndodge_stamina_cost = 16.0\n[damage]\nno_damage_threshold_min = 1.5\n");

        TestHost.load(Dist.DEDICATED_SERVER, runDir);

        assertEquals(20.0D, ObviLinConfig.DODGE_STAMINA_COST.get());
        assertEquals(1.0D, ObviLinConfig.NO_DAMAGE_THRESHOLD_MIN.get());
        String written = Files.readString(file);
        assertTrue(written.contains("dodge_stamina_cost = 20.0"), written);
        assertTrue(written.contains("no_damage_threshold_min = 1.0"), written);
    }
}
