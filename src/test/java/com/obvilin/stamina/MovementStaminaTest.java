/*
 * Drives the mod's stamina rules on the shared StaminaHost server. Sprinting and jumping spend
 * stamina; a recovery delay and a broken state hold back refilling; refilling is paid in food;
 * bows and crossbows charge stamina; armor adds a speed penalty and doubles movement costs;
 * survival players get extra step height; and each player is sent a StaminaSyncPacket every tick.
 * Every test builds new players through player(), but the config values are global and are put
 * back to their defaults before each test. The expected values are exact per-tick figures, so any
 * change to the mod's timing must be matched here.
 */
package com.obvilin.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.config.ObviLinConfig;
import com.obvilin.network.ObviLinNetwork;
import com.obvilin.network.StaminaSyncPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stamina recovery, food economy, sprint and jump, ranged costs, armor weight, step-up and the stamina sync. */
class MovementStaminaTest extends StaminaHost {
    /**
     * These are the ids of the mod's modifiers on the movement-speed attribute: one for armor
     * weight and one for the slowdown at empty stamina. speedModifier looks them up by these UUID
     * strings.
     */
    private static final String ARMOR_WEIGHT = "8e42a8b3-11c5-4ac9-9da9-1a547fcd6001";
    private static final String EMPTY_SLOW = "4cb56b56-498b-4ee3-bdd2-93ce37699978";

    @BeforeEach
    void defaults() {
        reset(ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_1);
        reset(ObviLinConfig.STAMINA_RECOVERY_PER_SECOND);
        reset(ObviLinConfig.DISABLE_DIRECT_FOOD_EXHAUSTION);
        reset(ObviLinConfig.ENABLE_ARMOR_WEIGHT);
        reset(ObviLinConfig.ENABLE_ONE_BLOCK_STEP_UP);
        reset(ObviLinConfig.ENABLE_STAMINA);
    }

    /** Sprints forward until the host or the mod stops the sprint; returns the ticks it lasted. */
    private static int sprint(ServerPlayer player) {
        // The loop ends only when something clears the sprint flag. The velocity is reapplied
        // every tick so the player keeps moving forward at 0.3 along z.
        player.m_6858_(true);
        int ticks = 0;
        while (player.m_20142_()) {
            player.setDeltaMovement(new Vec3(0.0D, 0.0D, 0.3D));
            tick(1);
            ticks++;
        }
        return ticks;
    }

    @Test
    void sprintingDrainsStaminaThenItRecoversAfterTheBrokenDelay() {
        ServerPlayer player = player();
        // Going from 100 to 0 in 250 ticks means sprinting drains 0.4 per tick.
        assertEquals(250, sprint(player));
        IObviLinData data = data(player);
        assertEquals(0.0D, data.getStamina());
        assertTrue(data.isBroken());
        // Worked timeline: the delay holds stamina at 0 for 59 ticks, and the 60th tick adds 0.8.
        // After 24 ticks of recovery it is 19.2 and still broken; the 25th tick reaches 20.0 and
        // clears the broken state. Another 99 ticks give 20 + 79.2 = 99.2, and one more caps it at
        // 100.
        tick(59);
        assertEquals(0.0D, data.getStamina());
        tick(1);
        assertEquals(0.8D, data.getStamina(), EPS);
        assertEquals("recovery", data.getLastStaminaChangeSource());
        tick(23);
        assertTrue(data.isBroken());
        tick(1);
        assertEquals(20.0D, data.getStamina(), EPS);
        assertFalse(data.isBroken());
        tick(99);
        assertEquals(99.2D, data.getStamina(), EPS);
        tick(1);
        assertEquals(100.0D, data.getStamina(), EPS);
    }

    @Test
    void recoveryIsSlowedByBleedingAndArmorAndZeroRecoveryRecordsNothing() {
        // Bleeding damage is set to 0 so that only the bleeding's effect on recovery is measured.
        ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_1.set(0.0D);
        ServerPlayer bleeding = player();
        data(bleeding).applyBleeding(1);
        // Against the plain 0.8 per tick, bleeding level 1 gives 0.72 (0.8 × 0.9) and the four
        // armor pieces give 0.56 (0.8 × 0.7).
        assertEquals(0.72D, recoveredInOneTick(bleeding), EPS);
        assertEquals(0.56D, recoveredInOneTick(wearing(Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_)), EPS);

        ServerPlayer still = player();
        data(still).consumeStamina(still, 1.0D, false, "test");
        // With recovery per second at 0, five ticks leave the 99 unchanged and the last change
        // source stays "test". This shows that a zero recovery records nothing.
        ObviLinConfig.STAMINA_RECOVERY_PER_SECOND.set(0.0D);
        tick(5);
        assertEquals(99.0D, data(still).getStamina());
        assertEquals("test", data(still).getLastStaminaChangeSource());
    }

    private static double recoveredInOneTick(ServerPlayer player) {
        // Setting stamina to 50 and clearing the delay makes the next tick a pure recovery step;
        // the return value is that one tick's gain.
        data(player).setStamina(50.0D);
        data(player).setRecoveryDelayTicks(0);
        tick(1);
        return data(player).getStamina() - 50.0D;
    }

    @Test
    void recoveringStaminaCostsFoodInsteadOfExhaustion() {
        ServerPlayer player = player();
        FoodData food = player.m_36324_();
        // Each round empties stamina by sprinting. The 185 ticks that follow cover the 59-tick
        // delay plus 125 ticks at 0.8, enough to refill the full 100.
        for (int round = 1; round <= 2; round++) {
            sprint(player);
            // Right after each sprint, food level, saturation and exhaustion must still be 20, 5
            // and 0, so sprinting adds no vanilla exhaustion.
            assertEquals(List.of(20, 5.0F, 0.0F), List.of(food.m_38702_(), food.m_38722_(), food.m_150380_()));
            tick(185);
            assertEquals(100.0D, data(player).getStamina(), EPS);
        }
        // The two full refills together cost one food point. The unpaid rest is carried as a debt
        // of 40 under RecoveredStaminaFoodDebt in the serialized data.
        assertEquals(19, food.m_38702_());
        assertEquals(40.0D, data(player).serializeNBT().m_128459_("RecoveredStaminaFoodDebt"), EPS);
    }

    @Test
    void creativePlayersPayNoFoodAndTheGuardCanBeSwitchedOff() {
        ServerPlayer creative = player();
        creative.setGameMode(GameType.CREATIVE);
        for (int round = 0; round < 2; round++) {
            // Each round spends the whole 100 and waits out the refill. The creative player gets
            // it all back with no food charged.
            data(creative).consumeStamina(creative, 100.0D, true);
            tick(185);
        }
        assertEquals(100.0D, data(creative).getStamina(), EPS);
        assertEquals(20, creative.m_36324_().m_38702_());

        // With the guard off, vanilla exhaustion gets through: after one sprint, saturation has
        // fallen to 4 and 3.47 exhaustion is left over.
        ObviLinConfig.DISABLE_DIRECT_FOOD_EXHAUSTION.set(false);
        ServerPlayer runner = player();
        sprint(runner);
        assertEquals(4.0F, runner.m_36324_().m_38722_());
        assertEquals(3.47F, runner.m_36324_().m_150380_(), EPS);
    }

    @Test
    void aJumpCostsEightAndRestartsTheRecoveryDelay() {
        ServerPlayer player = player();
        player.jumpFromGround();
        IObviLinData data = data(player);
        // A jump takes 8 and records "MovementJump" as both the stamina-change source and the
        // recovery-delay source, with a 60-tick delay.
        assertEquals(List.of(92.0D, "MovementJump", -8.0D, "MovementJump", 60), List.of(data.getStamina(),
                data.getLastStaminaChangeSource(), data.getLastStaminaChangeAmount(), data.getLastRecoveryDelaySource(),
                data.getLastRecoveryDelaySetTicks()));
    }

    @Test
    void anExhaustedPlayerCannotJumpOrSprintAndWalksAtHalfSpeed() {
        ServerPlayer player = player();
        IObviLinData data = data(player);
        data.setStamina(5.0D);
        // At 5 stamina, below the jump's 8, the jump gives no upward speed. It still takes the
        // remaining 5, leaves the player broken and records the source with the ":insufficient"
        // suffix.
        player.jumpFromGround();
        assertEquals(0.0D, player.m_20184_().f_82480_);
        assertEquals(List.of(0.0D, true, "MovementJump:insufficient", -5.0D), List.of(data.getStamina(), data.isBroken(),
                data.getLastStaminaChangeSource(), data.getLastStaminaChangeAmount()));
        player.m_6858_(true);
        // A second jump while sprinting is also blocked and ends the sprint. The last change
        // amount stays -5, so nothing more is charged at 0.
        player.jumpFromGround();
        assertEquals(0.0D, player.m_20184_().f_82480_);
        assertFalse(player.m_20142_());
        assertEquals(-5.0D, data.getLastStaminaChangeAmount());

        player.m_6858_(true);
        // While the player is broken at 0, even an upward velocity set directly is zeroed on the
        // next tick, the sprint is cleared, and the -0.5 empty-stamina slow is applied.
        player.setDeltaMovement(new Vec3(0.0D, 0.3D, 0.0D));
        player.f_19812_ = false;
        tick(1);
        assertEquals(List.of(0.0D, true, false), List.of(player.m_20184_().f_82480_, player.f_19812_, player.m_20142_()));
        assertEquals(-0.5D, speedModifier(player, EMPTY_SLOW));

        ServerPlayer creative = player();
        creative.setGameMode(GameType.CREATIVE);
        // A creative player jumps for free and keeps the normal 0.42 upward speed.
        creative.jumpFromGround();
        assertEquals(100.0D, data(creative).getStamina());
        assertEquals(0.42D, creative.m_20184_().f_82480_, EPS);
    }

    @Test
    void drawingABowAndLoadingAndFiringACrossbowCostStamina() {
        ServerPlayer archer = armed(Items.f_42411_);
        archer.useItem(InteractionHand.MAIN_HAND);
        tick(20);
        // A 20-tick bow draw costs 10, leaving 90.
        assertEquals(90.0D, data(archer).getStamina(), EPS);

        ServerPlayer loader = armed(Items.f_42717_);
        ItemStack crossbow = loader.m_21205_();
        loader.useItem(InteractionHand.MAIN_HAND);
        tick(25);
        // Loading a crossbow for 25 ticks costs 16, leaving 84, and the crossbow is charged on
        // release. Firing it costs 2 more and adds one entity to the world.
        assertEquals(84.0D, data(loader).getStamina(), EPS);
        loader.releaseUsingItem();
        assertTrue(CrossbowItem.isCharged(crossbow));
        int entities = server.overworld().getEntities().size();
        assertEquals(InteractionResult.CONSUME, loader.useItem(InteractionHand.MAIN_HAND));
        assertEquals(82.0D, data(loader).getStamina(), EPS);
        assertEquals(entities + 1, server.overworld().getEntities().size());

        ServerPlayer broken = armed(Items.f_42717_);
        CrossbowItem.setCharged(broken.m_21205_(), true);
        data(broken).consumeStamina(broken, 100.0D, true);
        entities = server.overworld().getEntities().size();
        // A broken player gets FAIL from a charged crossbow: it stays charged and no entity is
        // spawned.
        assertEquals(InteractionResult.FAIL, broken.useItem(InteractionHand.MAIN_HAND));
        assertTrue(CrossbowItem.isCharged(broken.m_21205_()));
        assertEquals(entities, server.overworld().getEntities().size());
    }

    @Test
    void aPlayerWhoCannotPayStopsDrawingAndQuickChargeTakesOneTick() {
        ServerPlayer archer = armed(Items.f_42411_);
        data(archer).consumeStamina(archer, 100.0D, true);
        // A draw started at 0 stamina still returns CONSUME and begins use, but the first tick
        // ends it because the draw cannot be paid for.
        assertEquals(InteractionResult.CONSUME, archer.useItem(InteractionHand.MAIN_HAND));
        assertTrue(archer.m_6117_());
        tick(1);
        assertFalse(archer.m_6117_());

        ServerPlayer loader = armed(Items.f_42717_);
        // Enchantments.f_44960_ at level 5 lets the load finish within one tick, and it still
        // costs the same 16.
        loader.m_21205_().enchant(Enchantments.f_44960_, 5);
        loader.useItem(InteractionHand.MAIN_HAND);
        tick(1);
        assertEquals(84.0D, data(loader).getStamina(), EPS);
    }

    @Test
    void fullIronArmorSlowsAndDoublesMovementCosts() {
        ServerPlayer player = wearing(Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_);
        tick(1);
        // Four pieces give a -0.1 speed modifier after one tick. A jump then costs 16 and one
        // sprinting tick costs 0.8, twice the bare 8 and 0.4.
        assertEquals(-0.1D, speedModifier(player, ARMOR_WEIGHT), EPS);
        player.jumpFromGround();
        assertEquals(84.0D, data(player).getStamina(), EPS);
        player.m_6858_(true);
        tick(1);
        assertEquals(83.2D, data(player).getStamina(), EPS);
    }

    @Test
    void armorLoadGrowsFasterThanWeightAndTheSwitchRemovesIt() {
        ServerPlayer bare = player();
        ServerPlayer gold = wearing(Items.f_42476_, Items.f_42477_, Items.f_42478_, Items.f_42479_);
        tick(1);
        // This is checked for null directly because speedModifier reports a missing modifier as 0.
        // The gold set's -0.2121 is more than twice the other set's -0.1.
        assertEquals(null, bare.m_21051_(Attributes.f_22279_).m_22111_(UUID.fromString(ARMOR_WEIGHT)));
        assertEquals(-0.2121D, speedModifier(gold, ARMOR_WEIGHT), EPS);
        // With the switch off, one tick removes the modifier and the jump cost falls back to the
        // bare 8.
        ObviLinConfig.ENABLE_ARMOR_WEIGHT.set(false);
        tick(1);
        assertEquals(0.0D, speedModifier(gold, ARMOR_WEIGHT));
        gold.jumpFromGround();
        assertEquals(92.0D, data(gold).getStamina(), EPS);
    }

    @Test
    void survivalPlayersStepUpOneBlock() {
        ServerPlayer player = player();
        tick(1);
        // A survival player gets 0.5 added to step height after one tick.
        assertEquals(0.5D, player.m_21133_(ForgeMod.STEP_HEIGHT_ADDITION.get()));
    }

    @Test
    void creativePlayersAndTheSwitchGiveNoStepUp() {
        ServerPlayer walker = player();
        ServerPlayer creative = player();
        creative.setGameMode(GameType.CREATIVE);
        tick(1);
        // The creative player gets none, and turning the switch off removes it from the survival
        // walker on the next tick.
        assertEquals(0.0D, creative.m_21133_(ForgeMod.STEP_HEIGHT_ADDITION.get()));
        ObviLinConfig.ENABLE_ONE_BLOCK_STEP_UP.set(false);
        tick(1);
        assertEquals(0.0D, walker.m_21133_(ForgeMod.STEP_HEIGHT_ADDITION.get()));
    }

    @Test
    void eachPlayerIsSentItsOwnStaminaEveryTick() {
        ServerPlayer rested = player();
        ServerPlayer spent = player();
        data(rested).setStamina(36.2D);
        data(spent).consumeStamina(spent, 100.0D, true);
        List<Object> toRested = ObviLinNetwork.CHANNEL.messagesTo(rested);
        List<Object> toSpent = ObviLinNetwork.CHANNEL.messagesTo(spent);
        // Each player's message list is counted before the tick, so the one new packet can be
        // found at index sent.
        int sent = toRested.size();
        tick(1);
        assertEquals(sent + 1, toRested.size());
        StaminaSyncPacket packet = (StaminaSyncPacket) toRested.get(sent);
        // 36.2 plus one recovery tick of 0.8 gives 37.0. The other fields must be 100, 100, not
        // broken and a delay of 0.
        assertEquals(37.0D, packet.stamina(), EPS);
        assertEquals(new StaminaSyncPacket(packet.stamina(), 100.0D, 100.0D, false, 0), packet);
        // The spent player's latest packet carries 0 stamina, the broken state and 59 delay ticks
        // left.
        assertEquals(new StaminaSyncPacket(0.0D, 100.0D, 100.0D, true, 59), toSpent.get(toSpent.size() - 1));
        ObviLinConfig.ENABLE_STAMINA.set(false);
        tick(1);
        // With stamina disabled no further packet is sent, so the count stays at sent + 1.
        assertEquals(sent + 1, toRested.size());
    }

    private static ServerPlayer armed(Item weapon) {
        ServerPlayer player = player();
        hold(player, InteractionHand.MAIN_HAND, weapon, 1);
        // The arrows in the off hand serve as ammunition for both the bow and the crossbow.
        hold(player, InteractionHand.OFF_HAND, Items.ARROW, 16);
        return player;
    }

    private static ServerPlayer wearing(Item... armor) {
        ServerPlayer player = player();
        for (Item piece : armor) {
            // Each piece goes into the slot its ArmorItem reports; an item that is not armor fails
            // the cast.
            player.m_8061_(((ArmorItem) piece).m_40402_(), new ItemStack(piece));
        }
        return player;
    }
}
