/*
 * Tests manual hemostasis and medical items on the shared StaminaHost server. A channel starts
 * from a sneaking right-click on the block underfoot, or from a StartHemostasisPacket whose work
 * is queued onto the server tick. It slows the player and, if nothing interrupts it, clears
 * bleeding for a stamina cost; hits, jumps, attacks and item use cut it short. LINEN_BANDAGE,
 * BOILED_BANDAGE and HERBAL_POULTICE are used like ordinary items and finish after a fixed number
 * of ticks. Played-sound records are cleared before each test, so sounds() shows only that test's
 * sounds.
 */
package com.obvilin.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.effect.ObviLinEffects;
import com.obvilin.item.ObviLinItems;
import com.obvilin.network.ObviLinNetwork;
import com.obvilin.network.StartHemostasisPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Manual hemostasis, its start packet on the server, and medical items. */
class TreatmentTest extends StaminaHost {
    /**
     * This is the id of the speed modifier added while channeling; the tests expect -0.85 during
     * the channel and 0 afterwards.
     */
    private static final String HEMOSTASIS_SLOW = "6966af6e-8bd1-4544-8c74-9fdc05299f5b";

    @BeforeEach
    void defaults() {
        // Only the level's records are cleared; players from earlier tests stay in the world, but
        // each test makes new ones.
        server.overworld().clearRecords();
    }

    private static ServerPlayer bleeding(int level) {
        ServerPlayer player = player();
        data(player).applyBleeding(level);
        return player;
    }

    /** Sneaking right-click on the block under the player, main hand. */
    private static InteractionResult sneakClick(ServerPlayer player) {
        player.setShiftKeyDown(true);
        // The click targets y = -1 under the player's feet. The sneak flag stays set after the
        // call.
        return player.useItemOn(BlockPos.containing(player.m_20185_(), -1.0D, player.m_20189_()), InteractionHand.MAIN_HAND);
    }

    /** A StartHemostasisPacket arriving from that player's client; its work is queued for the server tick. */
    private static NetworkEvent.Context receive(ServerPlayer sender) {
        // With server::execute as the executor, the handler's work does not run now but with the
        // server's next tick.
        NetworkEvent.Context context = new NetworkEvent.Context(sender, server::execute);
        ObviLinNetwork.CHANNEL.handleMessage(new StartHemostasisPacket(), context);
        return context;
    }

    @Test
    void aSneakClickWithEmptyHandsStopsBleedingAfterTheChannel() {
        ServerPlayer player = bleeding(1);
        player.m_6858_(true);
        // At bleeding level 1 the click succeeds, applies the -0.85 slow, cancels the sprint and
        // plays the start sound.
        assertEquals(InteractionResult.SUCCESS, sneakClick(player));
        assertEquals(-0.85D, speedModifier(player, HEMOSTASIS_SLOW), EPS);
        assertFalse(player.m_20142_());
        assertEquals(List.of(SoundEvents.f_12642_), sounds());
        // Sixty ticks are not enough. The 61st tick clears the bleeding and its effect, charges 10
        // stamina, removes the slow and plays the same sound again.
        tick(60);
        assertEquals(1, data(player).getBleedingLevel());
        tick(1);
        assertEquals(List.of(0, 90.0D), List.of(data(player).getBleedingLevel(), data(player).getStamina()));
        assertNull(effect(player, ObviLinEffects.BLEEDING.get()));
        assertEquals(0.0D, speedModifier(player, HEMOSTASIS_SLOW));
        assertEquals(List.of(SoundEvents.f_12642_, SoundEvents.f_12642_), sounds());
    }

    @Test
    void hitsJumpsAttacksAndItemUseInterruptTheChannel() {
        ServerPlayer bled = bleeding(1);
        sneakClick(bled);
        tick(20);
        assertTrue(HemostasisManager.isChanneling(bled));
        // A zombie hit mid-channel ends it and plays SoundEvents.f_12639_, the same sound heard
        // when a start is refused.
        zombieHit(bled);
        assertFalse(HemostasisManager.isChanneling(bled));
        assertTrue(sounds().contains(SoundEvents.f_12639_));

        ServerPlayer jumper = bleeding(1);
        sneakClick(jumper);
        jumper.jumpFromGround();
        // A jump mid-channel gives only 0.105 upward speed, costs no stamina and removes the slow.
        assertEquals(0.105D, jumper.m_20184_().f_82480_, EPS);
        assertEquals(100.0D, data(jumper).getStamina());
        assertEquals(0.0D, speedModifier(jumper, HEMOSTASIS_SLOW));

        ServerPlayer fighter = bleeding(1);
        ServerPlayer target = player(fighter.m_20185_(), 1.5D, 180.0F);
        sneakClick(fighter);
        // An attack while channeling leaves the target at full health and ends the channel.
        fighter.attack(target);
        assertEquals(20.0F, target.m_21223_());
        assertFalse(HemostasisManager.isChanneling(fighter));

        ServerPlayer user = bleeding(1);
        sneakClick(user);
        hold(user, InteractionHand.MAIN_HAND, ObviLinItems.LINEN_BANDAGE.get(), 1);
        // Using a bandage mid-channel returns FAIL and does not start use, and the channel is gone
        // after the next tick.
        assertEquals(InteractionResult.FAIL, user.useItem(InteractionHand.MAIN_HAND));
        assertFalse(user.m_6117_());
        tick(1);
        assertFalse(HemostasisManager.isChanneling(user));
    }

    @Test
    void onlyABleedingSurvivorWithEmptyHandsAndEnoughStaminaStarts() {
        ServerPlayer holding = bleeding(1);
        hold(holding, InteractionHand.OFF_HAND, Items.ARROW, 1);
        ServerPlayer creative = bleeding(1);
        creative.setGameMode(GameType.CREATIVE);
        // An item in the off hand, creative mode and no bleeding each refuse with PASS. Calling
        // interrupt on these players plays no sound either, as the empty list shows.
        for (ServerPlayer refused : List.of(holding, creative, player())) {
            assertEquals(InteractionResult.PASS, sneakClick(refused));
            HemostasisManager.interrupt(refused);
        }
        assertEquals(List.of(), sounds());

        ServerPlayer severe = bleeding(3);
        // Level-3 bleeding at 39 stamina is refused with the refusal sound, while 45 is accepted.
        // After 201 ticks the bleeding is 0 and stamina is 1 (44 spent), and the earlier 400-tick
        // delay has been replaced, standing at 59.
        data(severe).setStamina(39.0D);
        assertEquals(InteractionResult.PASS, sneakClick(severe));
        assertEquals(List.of(SoundEvents.f_12639_), sounds());
        data(severe).setStamina(45.0D);
        data(severe).setRecoveryDelayTicks(400);
        assertEquals(InteractionResult.SUCCESS, sneakClick(severe));
        tick(201);
        assertEquals(List.of(0, 1.0D, 59), List.of(data(severe).getBleedingLevel(), data(severe).getStamina(),
                data(severe).getRecoveryDelayTicks()));
    }

    @Test
    void aStartPacketFromTheClientStartsTheChannelOnTheServerTick() {
        ServerPlayer player = bleeding(1);
        // The handler marks the packet handled at once, yet the channel starts only when the
        // queued work runs on the next tick.
        assertTrue(receive(player).getPacketHandled());
        assertFalse(HemostasisManager.isChanneling(player));
        tick(1);
        assertTrue(HemostasisManager.isChanneling(player));
        assertEquals(-0.85D, speedModifier(player, HEMOSTASIS_SLOW), EPS);
    }

    @Test
    void theServerRechecksEveryStartPacket() {
        ServerPlayer creative = bleeding(1);
        creative.setGameMode(GameType.CREATIVE);
        ServerPlayer armed = bleeding(1);
        hold(armed, InteractionHand.MAIN_HAND, Items.f_42383_, 1);
        ServerPlayer healthy = player();
        // Creative, armed and healthy senders, plus a context with no sender, all reach the
        // handler. None may start a channel or play a sound after the tick.
        for (ServerPlayer sender : List.of(creative, armed, healthy)) {
            receive(sender);
        }
        ObviLinNetwork.CHANNEL.handleMessage(new StartHemostasisPacket(), new NetworkEvent.Context(null, server::execute));
        tick(1);
        for (ServerPlayer sender : List.of(creative, armed, healthy)) {
            assertFalse(HemostasisManager.isChanneling(sender));
        }
        assertEquals(List.of(), sounds());
    }

    @Test
    void aHerbalPoulticeEasesAZombieWound() {
        ServerPlayer player = player();
        player.m_36324_().m_38705_(17);
        zombieHit(player);
        // One zombie hit here leaves wounded level 2.
        assertEquals(2, data(player).getWoundedLevel());
        ItemStack poultices = hold(player, InteractionHand.MAIN_HAND, ObviLinItems.HERBAL_POULTICE.get(), 2);
        assertEquals(InteractionResult.CONSUME, player.useItem(InteractionHand.MAIN_HAND));
        // The poultice takes 100 ticks. At 99 nothing has changed. At 100 the wounded level drops
        // to 1, one poultice is used, use ends and the wounded effect is gone; one tick later the
        // effect returns at amplifier 0.
        tick(99);
        assertEquals(2, data(player).getWoundedLevel());
        tick(1);
        assertEquals(List.of(1, 1, false), List.of(data(player).getWoundedLevel(), poultices.m_41613_(), player.m_6117_()));
        assertNull(effect(player, ObviLinEffects.WOUNDED.get()));
        assertTrue(sounds().contains(SoundEvents.f_12642_));
        tick(1);
        assertEquals(0, effect(player, ObviLinEffects.WOUNDED.get()).get(0));
    }

    @Test
    void medicalItemsNeedSomethingToTreatStopWhenHitAndLastInCreative() {
        ServerPlayer healthy = player();
        ItemStack unused = hold(healthy, InteractionHand.MAIN_HAND, ObviLinItems.LINEN_BANDAGE.get(), 3);
        // With nothing to treat, the bandage returns FAIL, use does not start and all 3 remain.
        assertEquals(InteractionResult.FAIL, healthy.useItem(InteractionHand.MAIN_HAND));
        assertEquals(List.of(false, 3), List.of(healthy.m_6117_(), unused.m_41613_()));

        ServerPlayer patient = bleeding(2);
        ItemStack bandages = hold(patient, InteractionHand.MAIN_HAND, ObviLinItems.BOILED_BANDAGE.get(), 2);
        patient.useItem(InteractionHand.MAIN_HAND);
        tick(40);
        assertTrue(patient.m_6117_());
        // A hit 40 ticks into a BOILED_BANDAGE use on level-2 bleeding stops the use and plays the
        // refusal sound. The next 90 ticks bring no change to the bleeding and spend no bandage.
        zombieHit(patient);
        assertFalse(patient.m_6117_());
        assertTrue(sounds().contains(SoundEvents.f_12639_));
        tick(90);
        assertEquals(List.of(2, 2), List.of(data(patient).getBleedingLevel(), bandages.m_41613_()));
        patient.useItem(InteractionHand.MAIN_HAND);
        // A second, uninterrupted 90-tick use clears the bleeding and spends one bandage. Health
        // stays below 20 from the earlier hit.
        tick(90);
        assertEquals(List.of(0, 1, false), List.of(data(patient).getBleedingLevel(), bandages.m_41613_(), patient.m_6117_()));
        assertTrue(patient.m_21223_() < 20.0F);

        ServerPlayer creative = bleeding(1);
        creative.setGameMode(GameType.CREATIVE);
        ItemStack kit = hold(creative, InteractionHand.MAIN_HAND, ObviLinItems.LINEN_BANDAGE.get(), 1);
        creative.useItem(InteractionHand.MAIN_HAND);
        // In creative, 80 ticks of LINEN_BANDAGE use clear level-1 bleeding, and the bandage count
        // stays at 1.
        tick(80);
        assertEquals(List.of(0, 1), List.of(data(creative).getBleedingLevel(), kit.m_41613_()));
    }
}
