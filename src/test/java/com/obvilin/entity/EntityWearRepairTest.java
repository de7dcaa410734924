/*
 * Checks how the mod's synthetic wear, kept under an "ObviLin" tag and read back through
 * DurabilityUtil as a condition from 0 to 1, changes with melee hits, mob and player bow shots,
 * anvil repair and sneaking use on a grindstone block. Before each test a new server comes from
 * EntityTests.start and a player named Smith is placed at the origin. The worn helper builds
 * stacks at a chosen condition, and the static helpers hold and wear put items in hands and read
 * the raw wear count. The assertions use fixed figures, so any change to wear rates, repair
 * amounts or thresholds must be matched here.
 */
package com.obvilin.entity;

import static com.obvilin.entity.EntityTests.hold;
import static com.obvilin.entity.EntityTests.wear;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.TestHost;
import com.obvilin.combat.DurabilityUtil;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Wear, anvil repair and grindstone maintenance. */
class EntityWearRepairTest {
    /**
     * Because the field is static, every test in the class shares one temporary directory, while
     * the server is rebuilt before each test.
     */
    @TempDir
    static Path dir;
    MinecraftServer server;
    ServerPlayer player;

    @BeforeEach
    void start() {
        // With a new server per test, each test starts from whatever EntityTests.start sets up,
        // and no entities, blocks or played sounds carry over from the previous test.
        server = EntityTests.start(dir);
        player = TestHost.player(server, "Smith", 0.0D, 0.0D, 0.0F);
    }

    /**
     * Only the condition is set on a fresh stack, and DurabilityUtil turns it into wear. So
     * worn(x, 0.5) reads back as condition 0.5, which the grindstone test uses as its "before"
     * value.
     */
    private static ItemStack worn(Item item, double condition) {
        ItemStack stack = new ItemStack(item);
        DurabilityUtil.setCondition(stack, condition);
        return stack;
    }

    @Test
    void hitsAndShotsWearWeaponsAndArmorAndWornSwordsHitWeaker() {
        // The zombie is spawned 1.5 blocks along z from the player, close enough for a melee
        // attack.
        Zombie bare = TestHost.spawn(server, EntityType.f_20501_, 0.0D, 1.5D, 180.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, worn(Items.f_42383_, 0.5D));
        // Twenty ticks pass before every swing in this class. This lets the vanilla
        // attack-strength timer refill after the hand changes, so damage is not scaled down by a
        // fresh swing.
        TestHost.tick(server, 20);
        player.attack(bare);
        // A full-health zombie has 20 health, so this pins the half-condition sword's hit at
        // 6.8835 damage, within 1e-4.
        assertEquals(20.0F - 6.8835F, bare.m_21223_(), 1.0E-4);
        bare.discard();

        Zombie armored = TestHost.spawn(server, EntityType.f_20501_, 0.0D, 1.5D, 180.0F);
        ItemStack chest = new ItemStack(Items.f_42469_);
        armored.m_8061_(EquipmentSlot.CHEST, chest);
        ItemStack sword = hold(player, Items.f_42383_);
        TestHost.tick(server, 20);
        player.attack(armored);
        // The assertion expects the armored zombie to lose no health, yet both the sword and the
        // chest piece still take wear.
        assertEquals(20.0F, armored.m_21223_());
        // Worked numbers: 40 wear on the 5000 synthetic scale is 0.008, so the condition is 1 -
        // 0.008 = 0.992. The vanilla damage of 2 is the same fraction of 250.
        assertEquals(40, wear(sword));
        assertEquals(2, sword.m_41773_());
        assertEquals(0.992D, DurabilityUtil.condition(sword), 1.0E-9);
        assertEquals(2, wear(chest));

        armored.discard();
        Skeleton archer = TestHost.spawn(server, EntityType.f_20524_, 0.0D, 4.0D, 180.0F);
        // The skeleton holds its own bow, so wear from mob shots is checked apart from the
        // player's: one shot costs 1 wear.
        ItemStack mobBow = hold(archer, Items.f_42411_);
        archer.performRangedAttack(player, 1.0F);
        TestHost.tick(server, 5);
        assertEquals(1, wear(mobBow));

        ItemStack bow = hold(player, Items.f_42411_);
        // The arrows in the off hand let the bow draw. Twenty ticks of use before release give a
        // full vanilla draw, and one shot costs 1 wear and 1 vanilla damage.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.ARROW, 4));
        player.useItem(InteractionHand.MAIN_HAND);
        TestHost.tick(server, 20);
        player.releaseUsingItem();
        assertEquals(1, wear(bow));
        assertEquals(1, bow.m_41773_());
    }

    @Test
    void undamageableStacksNeverWearAndAWornOutWeaponBreaks() {
        Zombie armored = TestHost.spawn(server, EntityType.f_20501_, 0.0D, 1.5D, 180.0F);
        armored.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        ItemStack unbreakable = hold(player, Items.f_42383_);
        // With the vanilla Unbreakable flag set, the mod must write no ObviLin tag at all, and
        // effectiveness stays at the full 1.0.
        unbreakable.getOrCreateTag().m_128379_("Unbreakable", true);
        TestHost.tick(server, 20);
        player.attack(armored);
        assertFalse(unbreakable.m_41783_().m_128441_("ObviLin"));
        assertEquals(1.0D, DurabilityUtil.effectiveness(unbreakable));

        ItemStack spent = hold(player, Items.f_42383_);
        // Worked case: 4990 wear plus the 40 from one hit on the armored zombie goes past the 5000
        // scale. After the swing, both the stack and the player's main-hand item must report
        // m_41619_.
        spent.m_41698_("ObviLin").m_128405_("Wear", 4990);
        TestHost.tick(server, 20);
        player.attack(armored);
        assertTrue(spent.m_41619_());
        assertTrue(player.m_21205_().m_41619_());

        // Vanilla damage seeds the synthetic wear on first read: half of 250 is half of 5000.
        ItemStack damaged = new ItemStack(Items.f_42383_);
        damaged.m_41721_(125);
        assertEquals(0.5D, DurabilityUtil.condition(damaged));
        assertEquals(2500, wear(damaged));
    }

    @Test
    void anvilRepairsAThirdOfTheSyntheticDurabilityForOneMaterialAndNoLevels() {
        // The sword starts at condition 0.5 with three units of material. The output is expected
        // at 0.85, with one unit charged and both the level cost and the output's base repair cost
        // left at 0.
        ItemStack sword = worn(Items.f_42383_, 0.5D);
        AnvilMenu anvil = new AnvilMenu(player);
        anvil.setItem(0, 0, sword);
        anvil.setItem(1, 0, new ItemStack(Items.f_42416_, 3));
        ItemStack output = anvil.getItems().get(2);
        assertEquals(0.85D, DurabilityUtil.condition(output), 1.0E-9);
        assertEquals(0, output.getBaseRepairCost());
        assertEquals(0, anvil.getCost());
        assertEquals(1, anvil.repairItemCountCost);
        // Only the output stack carries the repair; the input in slot 0 keeps its 0.5 condition.
        assertEquals(0.5D, DurabilityUtil.condition(sword), 1.0E-9);
    }

    @Test
    void anvilLeavesFullUndamageableAndUnmatchedItemsToVanillaAndMatchesByKind() {
        ItemStack unbreakable = worn(Items.f_42383_, 0.5D);
        unbreakable.getOrCreateTag().m_128379_("Unbreakable", true);
        // Each refused pair must leave the output empty: a sword at full condition, a worn one
        // flagged Unbreakable, a worn one offered Items.f_42417_, and a worn one offered the empty
        // stack.
        ItemStack[][] refused = {
                {new ItemStack(Items.f_42383_), new ItemStack(Items.f_42416_)},
                {unbreakable, new ItemStack(Items.f_42416_)},
                {worn(Items.f_42383_, 0.5D), new ItemStack(Items.f_42417_)},
                {worn(Items.f_42383_, 0.5D), ItemStack.f_41583_},
        };
        for (ItemStack[] pair : refused) {
            // Each pair gets a new AnvilMenu, so no output from an earlier pair can remain in slot
            // 2.
            AnvilMenu anvil = new AnvilMenu(player);
            anvil.setItem(1, 0, pair[1]);
            anvil.setItem(0, 0, pair[0]);
            assertTrue(anvil.getItems().get(2).m_41619_(), pair[0] + " + " + pair[1]);
        }
        // Matching goes by kind of item: the shield takes oak planks and the other three items
        // each take their own material. All four must land near 0.85, within 1e-3.
        ItemStack[][] accepted = {
                {worn(Items.SHIELD, 0.5D), new ItemStack(Items.OAK_PLANKS)},
                {worn(Items.f_42411_, 0.5D), new ItemStack(Items.f_42401_)},
                {worn(Items.f_42713_, 0.5D), new ItemStack(Items.f_42695_)},
                {worn(Items.f_42408_, 0.5D), new ItemStack(Items.f_42454_)},
        };
        for (ItemStack[] pair : accepted) {
            AnvilMenu anvil = new AnvilMenu(player);
            anvil.setItem(1, 0, pair[1]);
            anvil.setItem(0, 0, pair[0]);
            assertEquals(0.85D, DurabilityUtil.condition(anvil.getItems().get(2)), 1.0E-3, pair[0] + " + " + pair[1]);
        }
    }

    @Test
    void sneakingAtAGrindstoneRestoresAWeaponToFull() {
        BlockPos pos = new BlockPos(1, 0, 0);
        // The sneaking click must act on Blocks.f_50623_, placed next to the player at x = 1.
        server.overworld().setBlockAndUpdate(pos, Blocks.f_50623_.defaultBlockState());
        ItemStack sword = worn(Items.f_42383_, 0.7D);
        player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        player.setShiftKeyDown(true);
        // A sneaking use with the 0.7 sword returns SUCCESS and brings the condition to 1.0 and
        // the vanilla damage to 0. The first played sound must be SoundEvents.f_11998_.
        assertEquals(InteractionResult.SUCCESS, player.useItemOn(pos, InteractionHand.MAIN_HAND));
        assertEquals(1.0D, DurabilityUtil.condition(sword));
        assertEquals(0, sword.m_41773_());
        assertEquals(SoundEvents.f_11998_, server.overworld().playedSounds().get(0).sound());
    }

    @Test
    void grindstoneRefusesWornWoodenBluntFullOrStandingClicksAndOtherBlocks() {
        BlockPos grindstone = new BlockPos(1, 0, 0);
        BlockPos stone = new BlockPos(2, 0, 0);
        server.overworld().setBlockAndUpdate(grindstone, Blocks.f_50623_.defaultBlockState());
        server.overworld().setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        player.setShiftKeyDown(true);
        // Five clicks must be refused with PASS and no change in condition. 0.59 falls below a
        // cutoff that 0.7 clears. WOODEN_SWORD and Items.f_42411_ are refused by kind even at 0.7.
        // A full sword has nothing to restore, and stone is the wrong block.
        Object[][] refused = {
                {worn(Items.f_42383_, 0.59D), grindstone},
                {worn(Items.WOODEN_SWORD, 0.7D), grindstone},
                {worn(Items.f_42411_, 0.7D), grindstone},
                {new ItemStack(Items.f_42383_), grindstone},
                {worn(Items.f_42383_, 0.7D), stone},
        };
        for (Object[] click : refused) {
            ItemStack stack = (ItemStack) click[0];
            // The condition is captured before the click, so the assertion can show that the
            // refusal left it untouched.
            double before = DurabilityUtil.condition(stack);
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            assertEquals(InteractionResult.PASS, player.useItemOn((BlockPos) click[1], InteractionHand.MAIN_HAND), stack.toString());
            assertEquals(before, DurabilityUtil.condition(stack));
        }
        // A standing click on the grindstone must also PASS, and none of the refused clicks may
        // have played any sound.
        player.setShiftKeyDown(false);
        assertEquals(InteractionResult.PASS, player.useItemOn(grindstone, InteractionHand.MAIN_HAND));
        assertTrue(server.overworld().playedSounds().isEmpty());
    }
}
