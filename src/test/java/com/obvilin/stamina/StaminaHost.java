/*
 * Shared base for the stamina tests. One dedicated-side MinecraftServer is started once per test
 * class in a temporary run directory. There is a factory for players spaced apart, plus small
 * readers for stamina data, played sounds, attribute modifiers and effects. All state is in static
 * fields, so the server and the placed counter last across every test in a subclass.
 */
package com.obvilin.stamina;

import com.obvilin.TestHost;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** The stamina tests' shared set-up: the mod on a dedicated server, fresh players, records. */
abstract class StaminaHost {
    static final double EPS = 1.0E-4D;
    @TempDir
    static Path runDir;
    static MinecraftServer server;
    private static int placed;

    @BeforeAll
    static void start() {
        TestHost.load(Dist.DEDICATED_SERVER, runDir);
        TestHost.deterministic();
        // The server is built only after the mod is loaded for the dedicated-server side and the
        // host is made deterministic.
        server = new MinecraftServer(runDir);
    }

    /** A new survival player 20 blocks past the last one, facing +z, its combat data set up. */
    static ServerPlayer player() {
        // The counter is pre-incremented, so the first player stands at x = 20 and each later one
        // 20 blocks further along x.
        return player(20.0D * ++placed, 0.0D, 0.0F);
    }

    static ServerPlayer player(double x, double z, float yRot) {
        // Names join the counter and z. This overload does not bump the counter, so a second
        // player at the same x needs a different z to get a distinct name.
        ServerPlayer player = TestHost.player(server, "p" + placed + "_" + z, x, z, yRot);
        // Combat data is set up at once, so tests can read and change stamina before the first
        // tick.
        data(player).initializeIfNeeded(player);
        return player;
    }

    static IObviLinData data(LivingEntity entity) {
        return TestHost.data(entity);
    }

    static void tick(int ticks) {
        TestHost.tick(server, ticks);
    }

    static ItemStack hold(LivingEntity entity, InteractionHand hand, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        entity.setItemInHand(hand, stack);
        return stack;
    }

    /** One bare-handed zombie hit from in front: 6 HP on an unarmored player. */
    static void zombieHit(LivingEntity target) {
        // The zombie appears 1.2 blocks further along z, facing back toward the target. It hits
        // once and is removed right away, so it takes no further part.
        Zombie zombie = TestHost.spawn(server, EntityType.f_20501_, target.m_20185_(), target.m_20189_() + 1.2D, 180.0F);
        zombie.doHurtTarget(target);
        zombie.discard();
    }

    static List<SoundEvent> sounds() {
        return server.overworld().playedSounds().stream().map(ServerLevel.PlayedSound::sound).toList();
    }

    /** The amount of the attribute's modifier with that id, 0 when there is none. */
    static double modifier(LivingEntity entity, Attribute attribute, String id) {
        AttributeModifier modifier = entity.m_21051_(attribute).m_22111_(UUID.fromString(id));
        // A missing modifier and one with amount 0 both give 0, so tests that must tell them apart
        // look the modifier up directly.
        return modifier == null ? 0.0D : modifier.m_22218_();
    }

    static double speedModifier(LivingEntity entity, String id) {
        return modifier(entity, Attributes.f_22279_, id);
    }

    /** Amplifier and duration of the active effect, or null. */
    static List<Integer> effect(LivingEntity entity, MobEffect effect) {
        MobEffectInstance instance = entity.getEffect(effect);
        // The list holds the amplifier first and the duration second, so callers use get(0) for
        // the amplifier.
        return instance == null ? null : List.of(instance.getAmplifier(), instance.getDuration());
    }

    static <T> void reset(ConfigValue<T> value) {
        // Config values are static and outlive a test, so each entry is put back to its spec
        // default here.
        value.set(value.getDefault());
    }
}
