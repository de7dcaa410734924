/*
 * Checks the random size variant a mob gets on joining: its tier, scale and three stat rolls, the
 * attributes and hitbox they change, and the packet sent to tracking players. Each test starts a
 * fresh server with variants on. The tier weights are 2, 10, 75, 10 and 3 from LITTLE to HUGE, the
 * NORMAL band runs from 0.95 to 1.05, and a watcher stands at the origin. Mobs are seeded before
 * joining so each seed's rolls repeat. The sent packets are read back from the channel per player.
 */
package com.obvilin.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.TestHost;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.network.ObviLinNetwork;
import com.obvilin.network.VariantSyncPacket;
import com.obvilin.stamina.IObviLinData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Size variants and their sync packet on the server. */
class EntityVariantTest {
    /**
     * The order LITTLE to HUGE matches tier ordinals 0 to 4 as the tests read them, and weights()
     * sets the values by this index.
     */
    private static final List<ForgeConfigSpec.DoubleValue> WEIGHTS = List.of(ObviLinConfig.LITTLE_WEIGHT,
            ObviLinConfig.SMALL_WEIGHT, ObviLinConfig.NORMAL_WEIGHT, ObviLinConfig.LARGE_WEIGHT, ObviLinConfig.HUGE_WEIGHT);
    @TempDir
    static Path dir;
    MinecraftServer server;
    ServerPlayer watcher;

    @BeforeEach
    void start() {
        server = EntityTests.start(dir);
        ObviLinConfig.ENABLE_SIZE_VARIANTS.set(true);
        weights(2.0D, 10.0D, 75.0D, 10.0D, 3.0D);
        ObviLinConfig.NORMAL_MIN_SCALE.set(0.95D);
        ObviLinConfig.NORMAL_MAX_SCALE.set(1.05D);
        ObviLinConfig.LITTLE_MIN_SCALE.set(0.75D);
        watcher = TestHost.player(server, "Watcher", 0.0D, 0.0D, 0.0F);
    }

    private static void weights(double... weights) {
        // Passing fewer values than tiers leaves the later tiers at whatever they held.
        for (int i = 0; i < weights.length; i++) {
            WEIGHTS.get(i).set(weights[i]);
        }
    }

    private List<Object> variantPackets(ServerPlayer player) {
        // Keeps only the variant packets among the channel's messages to this player.
        return ObviLinNetwork.CHANNEL.messagesTo(player).stream().filter(m -> m instanceof VariantSyncPacket).toList();
    }

    private Zombie join(long seed) {
        Zombie zombie = EntityTests.seeded(server, EntityType.f_20501_, seed);
        server.overworld().addFreshEntity(zombie);
        return zombie;
    }

    @Test
    void aJoiningMobRollsItsSizeAndStatsAndItsTrackersAreSentThem() {
        Zombie zombie = join(1L);
        IObviLinData data = TestHost.data(zombie);
        double s = 0.9910080811492201D;
        assertEquals(2, data.getSizeTierOrdinal());
        assertEquals(s, data.getSizeScale(), 1.0E-12);
        assertEquals(List.of(1.1D, 1.03D, 1.04D), List.of(data.getConstitutionRoll(), data.getStrengthRoll(), data.getAgilityRoll()));

        // 20 base health × s^1.7 × the constitution roll 1.1 is about 20 × 0.9848 × 1.1 ≈ 21.67.
        double health = 20.0D * Math.pow(s, 1.7D) * 1.1D;
        assertEquals(health, zombie.m_21233_(), 1.0E-4);
        // The mob joins at full health under its new maximum.
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        AttributeModifier modifier = zombie.m_21051_(Attributes.f_22276_).m_22122_().iterator().next();
        assertEquals(AttributeModifier.Operation.MULTIPLY_TOTAL, modifier.m_22217_());
        // A single MULTIPLY_TOTAL modifier of health/20 − 1, so 20 × (1 + amount) gives back the
        // same maximum.
        assertEquals(health / 20.0D - 1.0D, modifier.m_22218_(), 1.0E-9);
        // Speed falls with size through s^−1.1 and rises with the agility roll 1.04; damage grows
        // through s^1.25 times the strength roll 1.03.
        assertEquals(0.23F * Math.pow(s, -1.1D) * 1.04D, zombie.m_21133_(Attributes.f_22279_), 1.0E-6);
        assertEquals(3.0D * Math.pow(s, 1.25D) * 1.03D, zombie.m_21133_(Attributes.f_22281_), 1.0E-9);
        assertEquals(0.0D, zombie.m_21133_(Attributes.f_22278_));
        // Width and height scale linearly from 0.6 and 1.95.
        assertEquals(0.6F * (float) s, zombie.m_20205_(), 1.0E-6);
        assertEquals(1.95F * (float) s, zombie.m_20206_(), 1.0E-6);

        // The packet carries the entity id, the tier, the scale and the three rolls.
        VariantSyncPacket expected = new VariantSyncPacket(zombie.m_19879_(), 2, s, 1.1D, 1.03D, 1.04D);
        assertEquals(List.of(expected), variantPackets(watcher));
        // A player who joins later at another spot receives the same single packet.
        ServerPlayer late = TestHost.player(server, "Late", 3.0D, 0.0D, 0.0F);
        assertEquals(List.of(expected), variantPackets(late));
        // Players themselves get no variant.
        assertFalse(TestHost.data(watcher).isVariantInitialized());
    }

    @Test
    void aStoredVariantIsKeptOnRejoinAndTheMobHealsOnlyOnItsFirstJoin() {
        Zombie zombie = EntityTests.seeded(server, EntityType.f_20501_, 1L);
        // A variant stored before joining is used as is: tier 3, scale 1.2 and neutral rolls, with
        // no new roll.
        TestHost.data(zombie).setVariant(3, 1.2D, 1.0D, 1.0D, 1.0D);
        server.overworld().addFreshEntity(zombie);
        // 20 × 1.2^1.7 ≈ 20 × 1.3634 ≈ 27.27.
        assertEquals(27.27D, zombie.m_21233_(), 0.01D);
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        // 0.6 × 1.2 = 0.72 and 1.95 × 1.2 = 2.34; the eye height 1.74 is scaled by the same 1.2.
        assertEquals(0.72F, zombie.m_20205_(), 1.0E-6);
        assertEquals(2.34F, zombie.m_20206_(), 1.0E-5);
        assertEquals(1.74F * 1.2F, zombie.getEyeHeight(), 1.0E-5);
        // A slime's eye height follows its body height, and is still scaled once.
        Slime slime = EntityTests.seeded(server, EntityType.SLIME, 1L);
        TestHost.data(slime).setVariant(3, 1.2D, 1.0D, 1.0D, 1.0D);
        server.overworld().addFreshEntity(slime);
        assertEquals(0.625F * slime.m_20206_(), slime.getEyeHeight(), 1.0E-5);

        // Health is cut to 5 before saving so the reload can show that it is not refilled.
        zombie.m_21153_(5.0F);
        CompoundTag saved = new CompoundTag();
        zombie.saveWithoutId(saved);
        zombie.discard();
        // Seed 99 would roll differently, so getting 1.2 back proves the stored variant wins.
        Zombie reloaded = EntityTests.seeded(server, EntityType.f_20501_, 99L);
        reloaded.load(saved);
        server.overworld().addFreshEntity(reloaded);
        assertEquals(1.2D, TestHost.data(reloaded).getSizeScale());
        // Exactly one health modifier, so rejoining does not stack a second one.
        assertEquals(1, reloaded.m_21051_(Attributes.f_22276_).m_22122_().size());
        assertEquals(zombie.m_21233_(), reloaded.m_21233_(), 1.0E-4);
        assertEquals(5.0F, reloaded.m_21223_());
    }

    @Test
    void tierWeightsAndScaleBandsFollowTheirConfiguredGuards() {
        // Weights that are all zero or negative fall back to NORMAL, and an inverted band with
        // 1.02 over 0.9 yields its minimum, 1.02.
        weights(0.0D, 0.0D, 0.0D, 0.0D, -5.0D);
        ObviLinConfig.NORMAL_MIN_SCALE.set(1.02D);
        ObviLinConfig.NORMAL_MAX_SCALE.set(0.9D);
        IObviLinData allZero = TestHost.data(join(1L));
        assertEquals(2, allZero.getSizeTierOrdinal());
        assertEquals(1.02D, allZero.getSizeScale());

        weights(1.0D, 0.0D, 0.0D, 0.0D, 0.0D);
        ObviLinConfig.LITTLE_MIN_SCALE.set(0.1D);
        ObviLinConfig.LITTLE_MAX_SCALE.set(0.1D);
        IObviLinData floored = TestHost.data(join(1L));
        assertEquals(0, floored.getSizeTierOrdinal());
        // A LITTLE band set at 0.1 is lifted to the floor of 0.25.
        assertEquals(0.25D, floored.getSizeScale());
        // The LITTLE maximum goes back to 0.85 before the next case.
        ObviLinConfig.LITTLE_MAX_SCALE.set(0.85D);

        weights(0.0D, 0.0D, 0.0D, 1.0D, 1.0D);
        // First rolls 0.0975 and 0.7309 of the two seeds, times a total weight of 2.
        assertEquals(3, TestHost.data(join(4100L)).getSizeTierOrdinal());
        // 0.7309 × 2 ≈ 1.46 falls past 1, in HUGE's share.
        assertEquals(4, TestHost.data(join(1L)).getSizeTierOrdinal());
    }

    @Test
    void bossesAndTheDisabledSwitchLeaveMobsAtVanillaSize() {
        // Bosses skip variants: the wither has no initialized variant and keeps its 0.9 width.
        WitherBoss wither = TestHost.spawn(server, EntityType.f_20496_, 4.0D, 4.0D, 0.0F);
        assertFalse(TestHost.data(wither).isVariantInitialized());
        assertEquals(0.9F, wither.m_20205_());

        // With the switch off, a zombie gets no variant, no health modifier and its vanilla 0.6
        // width, and no packet is sent.
        ObviLinConfig.ENABLE_SIZE_VARIANTS.set(false);
        Zombie plain = join(1L);
        assertFalse(TestHost.data(plain).isVariantInitialized());
        assertTrue(plain.m_21051_(Attributes.f_22276_).m_22122_().isEmpty());
        assertEquals(0.6F, plain.m_20205_());
        assertTrue(variantPackets(watcher).isEmpty());
    }
}
