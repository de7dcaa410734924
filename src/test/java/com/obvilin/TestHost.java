/*
 * Shared helpers that keep every test class building its world the same way. Loading passes
 * straight through to ModLoader.load. The deterministic set-up changes live config values and
 * never resets them, so they hold for the rest of that class's run. Entities and players are
 * positioned at height 0 with pitch 0 before they are added or placed, so they enter the world
 * already at the requested spot and facing.
 */
package com.obvilin;

import com.obvilin.config.ObviLinConfig;
import com.obvilin.stamina.IObviLinData;
import com.obvilin.stamina.ObviLinCapabilities;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The host's moves the tests share: load the mod through the stand-in loader, start a server,
 * place players and spawn entities, tick. Each test class runs in its own JVM (see pom.xml).
 */
public final class TestHost {
    private TestHost() {
    }

    /**
     * presentMods is passed through unchanged; none of the shown callers pass any.
     */
    public static ModLoader load(Dist dist, Path runDir, String... presentMods) {
        return ModLoader.load(dist, runDir, presentMods);
    }

    /** The deterministic set-up: no size variants, no generated gear. */
    public static void deterministic() {
        ObviLinConfig.ENABLE_SIZE_VARIANTS.set(false);
        ObviLinConfig.HUMANOID_ARMOR_CHANCE.set(0.0D);
        ObviLinConfig.HUMANOID_WEAPON_CHANCE.set(0.0D);
    }

    public static ServerPlayer player(MinecraftServer server, String name, double x, double z, float yRot) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        player.moveTo(x, 0.0D, z, yRot, 0.0F);
        // The move comes before placeNewPlayer, so the player joins already at (x, 0, z).
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    public static <T extends Entity> T spawn(MinecraftServer server, EntityType<T> type, double x, double z, float yRot) {
        T entity = type.create(server.overworld());
        entity.moveTo(x, 0.0D, z, yRot, 0.0F);
        // The position is set before addFreshEntity, so the entity is added at its final spot
        // rather than at its creation default.
        server.overworld().addFreshEntity(entity);
        return entity;
    }

    /**
     * Returns null when the entity has no capability, so a caller that chains a call on the result
     * fails with a NullPointerException.
     */
    public static IObviLinData data(LivingEntity entity) {
        return ObviLinCapabilities.get(entity).orElse(null);
    }

    public static void tick(MinecraftServer server, int ticks) {
        // Only the server is ticked here. Client tests pair each server tick with a client tick
        // themselves.
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }
}
