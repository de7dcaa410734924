/*
 * Checks the mod's stamina bridge to Epic Fight on one dedicated server that every test shares.
 * load() boots the server once. place() resets both bridge switches, adds a fresh player and
 * captures three things: its Epic Fight patch, that patch's event listener and the mod's data for
 * the player. Each test then changes stamina on one side, fires Epic Fight events through the
 * listener or ticks the server, and asserts on both sides. zombie() builds the attacker and
 * exposes() builds the blocked-hit event that the combat and guard tests need.
 */
package com.obvilin.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvilin.TestHost;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.stamina.IObviLinData;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.BasicAttackEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener.EventType;
import yesman.epicfight.world.entity.eventlistener.SkillConsumeEvent;
import yesman.epicfight.world.entity.eventlistener.TakeDamageEvent;

/** Player stamina, mob attack animations and guards with Epic Fight's stand-in present. */
class EpicFightCompatTest {
    @TempDir
    static Path runDir;
    static MinecraftServer server;
    /**
     * Static so it survives the new instance JUnit makes for each test. It gives each player a
     * distinct name and an x offset 20 blocks from the previous one, and zombie() reads it to find
     * the current player.
     */
    static int players;

    ServerPlayer player;
    ServerPlayerPatch patch;
    PlayerEventListener listener;
    IObviLinData data;
    /**
     * Read by the guard listener in aGuardThatSpendsStaminaExposesTheAttacker each time the event
     * fires, so setting these between hits changes how the next block behaves.
     */
    float guardCost;
    boolean parry;

    @BeforeAll
    static void load() {
        TestHost.load(Dist.DEDICATED_SERVER, runDir, "epicfight");
        TestHost.deterministic();
        server = new MinecraftServer(runDir);
    }

    @BeforeEach
    void place() {
        // Reset before every test because two of the tests switch these off partway through.
        ObviLinConfig.MIRROR_EPICFIGHT_STAMINA.set(true);
        ObviLinConfig.ENABLE_EPICFIGHT_STAMINA_COMPAT.set(true);
        // players++ runs after the multiply, so the first player is p0 at x 0 and the second is p1
        // at x 20.
        player = TestHost.player(server, "p" + players, 20.0D * players++, 0.0D, 0.0F);
        patch = EpicFightCapabilities.getServerPlayerPatch(player);
        listener = patch.getEventListener();
        data = TestHost.data(player);
        TestHost.tick(server, 1);
    }

    private Zombie zombie() {
        // place() has already incremented players, so players - 1 is the current player's index
        // and the zombie spawns at that player's x.
        return TestHost.spawn(server, EntityType.f_20501_, 20.0D * (players - 1), 1.5D, 180.0F);
    }

    private SkillConsumeEvent skill(String id, Skill.Resource resource) {
        // The event starts at 4.0F and is fired through the player's own listener, so the returned
        // event carries whatever amount the bridge rewrote it to.
        SkillConsumeEvent event = new SkillConsumeEvent(patch, new Skill(new ResourceLocation(id)), resource, 4.0F);
        listener.triggerEvents(EventType.SKILL_CONSUME_EVENT, event);
        return event;
    }

    @Test
    void staminaIsMirroredBothWaysAndADodgeCostsTheModsTwenty() {
        data.setStamina(40.0D);
        TestHost.tick(server, 1);
        // With mirroring on, one tick copies the mod's 40 onto the patch, where it reads as 6 on
        // Epic Fight's scale.
        assertEquals(6.0F, patch.getStamina(), 1.0E-4F);

        SkillConsumeEvent roll = skill("epicfight:roll", Skill.Resource.STAMINA);
        // The roll's 4-point charge is rewritten to 3 in Epic Fight's units, and the mod takes its
        // own 20 on the next tick.
        assertEquals(3.0F, roll.getAmount(), 1.0E-4F);
        double before = data.getStamina();
        TestHost.tick(server, 1);
        assertEquals(before - 20.0D, data.getStamina(), 1.0E-9);

        // With mirroring off, the patch is no longer overwritten. A 3-point drop made directly on
        // it is read back and imported as the mod's 20-point dodge cost.
        ObviLinConfig.MIRROR_EPICFIGHT_STAMINA.set(false);
        TestHost.tick(server, 1);
        before = data.getStamina();
        patch.setStamina(patch.getStamina() - 3.0F);
        TestHost.tick(server, 1);
        assertEquals(before - 20.0D, data.getStamina(), 1.0E-4);
    }

    @Test
    void onlyStaminaDodgesAreChargedAndAPatchWithoutMaxIsLeftAlone() {
        // A stamina guard and a roll paid in cooldown keep the full 4, while a stamina-paid evade
        // from another namespace is cut to 3 like the roll.
        assertEquals(4.0F, skill("epicfight:guard", Skill.Resource.STAMINA).getAmount());
        assertEquals(4.0F, skill("epicfight:roll", Skill.Resource.COOLDOWN).getAmount());
        assertEquals(3.0F, skill("somemod:quick_evade", Skill.Resource.STAMINA).getAmount(), 1.0E-4F);
        assertEquals(4.0F, new SkillConsumeEvent(patch, null, Skill.Resource.STAMINA, 4.0F).getAmount());

        data.setStamina(40.0D);
        // A max of 0 leaves the patch untouched: it keeps 15 instead of a value mirrored from the
        // mod's 40.
        patch.setMaxStamina(0.0F);
        TestHost.tick(server, 1);
        assertEquals(15.0F, patch.getStamina());
    }

    @Test
    void anUnaffordableBasicAttackIsRefusedAndAPaidOneIsChargedOnce() {
        Zombie zombie = zombie();
        data.setStamina(2.0D);
        // triggerEvents returns true because the swing is refused: 2 stamina does not cover the 3
        // a basic attack costs, so the vanilla attack that follows leaves m_21223_ at 20.
        assertTrue(listener.triggerEvents(EventType.BASIC_ATTACK_EVENT, new BasicAttackEvent(patch)));
        player.attack(zombie);
        assertEquals(20.0F, zombie.m_21223_());

        TestHost.tick(server, 5);
        data.setStamina(50.0D);
        // With 50 stamina the event goes through and charges 3 up front. The hit that follows
        // lands but is not charged again, so stamina stays at 47.
        assertFalse(listener.triggerEvents(EventType.BASIC_ATTACK_EVENT, new BasicAttackEvent(patch)));
        assertEquals(47.0D, data.getStamina(), 1.0E-9);
        player.attack(zombie);
        assertTrue(zombie.m_21223_() < 20.0F);
        assertEquals(47.0D, data.getStamina(), 1.0E-9);
    }

    @Test
    void anExhaustedMobBreaksOffItsAttackAnimationAndAPaidOneIsNotChargedAgain() {
        Zombie zombie = zombie();
        TestHost.tick(server, 1);
        IObviLinData mob = TestHost.data(zombie);
        ServerAnimator animator = EpicFightCapabilities.getEntityPatch(zombie, LivingEntityPatch.class).getServerAnimator();

        // Starting an attack animation drops the zombie to 297 on the next tick. The hit it
        // delivers during that animation is not charged again, and the animation keeps running.
        animator.playAnimation(new AttackAnimation());
        TestHost.tick(server, 1);
        assertEquals(297.0D, mob.getStamina(), 1.0E-9);
        zombie.doHurtTarget(player);
        TestHost.tick(server, 1);
        assertEquals(297.0D, mob.getStamina(), 1.0E-9);
        assertNotNull(animator.findFor(AttackAnimation.class));

        // With the bridge off, the tracked attack is forgotten and the mod charges the hit itself.
        ObviLinConfig.ENABLE_EPICFIGHT_STAMINA_COMPAT.set(false);
        TestHost.tick(server, 1);
        // Cleared so the hurt cooldown left by the earlier hit does not swallow this one.
        zombie.invulnerableTime = 0;
        player.invulnerableTime = 0;
        zombie.doHurtTarget(player);
        assertTrue(mob.getStamina() < 297.0D);
        ObviLinConfig.ENABLE_EPICFIGHT_STAMINA_COMPAT.set(true);

        // At 2 stamina the next animation cannot be paid for. It is stopped, stamina drops to 0
        // and the mob is broken. Its 60-tick recovery delay has already run one tick, hence 59.
        mob.setStamina(2.0D);
        animator.playAnimation(new AttackAnimation());
        TestHost.tick(server, 1);
        assertNull(animator.findFor(AttackAnimation.class));
        assertEquals(0.0D, mob.getStamina());
        assertTrue(mob.isBroken());
        assertEquals(59, mob.getRecoveryDelayTicks());

        // Already empty: a new attack animation resets the 3 s broken delay.
        animator.playAnimation(new AttackAnimation());
        TestHost.tick(server, 1);
        assertNull(animator.findFor(AttackAnimation.class));
        assertEquals(59, mob.getRecoveryDelayTicks());
    }

    @Test
    void anArmedMobsAttackAnimationIsChargedAndStoppedWhenExhausted() {
        Zombie zombie = zombie();
        // With a main-hand item the same animation lands at 292 instead of the 297 an unarmed
        // zombie reaches, so the item raises the cost by 5.
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        TestHost.tick(server, 1);
        IObviLinData mob = TestHost.data(zombie);
        ServerAnimator animator = EpicFightCapabilities.getEntityPatch(zombie, LivingEntityPatch.class).getServerAnimator();

        animator.playAnimation(new AttackAnimation());
        TestHost.tick(server, 1);
        assertEquals(292.0D, mob.getStamina(), 1.0E-9);

        // 5 stamina no longer covers the armed cost, so the animation is stopped and stamina is
        // zeroed.
        mob.setStamina(5.0D);
        animator.playAnimation(new AttackAnimation());
        TestHost.tick(server, 1);
        assertNull(animator.findFor(AttackAnimation.class));
        assertEquals(0.0D, mob.getStamina());
    }

    private boolean exposes(Zombie attacker, DamageSource source) {
        // The player is the one hit: the event is built on the player's patch with the attacker's
        // damage source, then fired, and afterwards the attacker's exposed flag is read.
        TakeDamageEvent.Attack event = new TakeDamageEvent.Attack(patch, source);
        listener.triggerEvents(EventType.TAKE_DAMAGE_EVENT_ATTACK, event);
        return TestHost.data(attacker).isExposed();
    }

    @Test
    void aGuardThatSpendsStaminaExposesTheAttacker() {
        // Epic Fight's guard: while held, it blocks the attack and spends stamina.
        listener.addEventListener(EventType.TAKE_DAMAGE_EVENT_ATTACK, UUID.randomUUID(), event -> {
            if (patch.getHoldingSkill() instanceof GuardSkill) {
                patch.setStamina(patch.getStamina() - guardCost);
                event.setResult(AttackResult.ResultType.BLOCKED);
                event.setParried(parry);
            }
        }, 0);
        patch.setHoldingSkill(new GuardSkill(new ResourceLocation("epicfight", "guard")));
        guardCost = 2.0F;
        Zombie zombie = zombie();
        // The guard spends 2 stamina, so the attacker is exposed with a minimum body damage ratio
        // of 0.25. A parried block raises that ratio to 0.30.
        assertTrue(exposes(zombie, zombie.m_269291_().mobAttack(zombie)));
        assertEquals(0.25D, TestHost.data(zombie).getCounterExposedMinimumBodyDamageRatio());

        parry = true;
        Zombie parried = zombie();
        assertTrue(exposes(parried, parried.m_269291_().mobAttack(parried)));
        assertEquals(0.30D, TestHost.data(parried).getCounterExposedMinimumBodyDamageRatio());
    }

    @Test
    void aFreeGuardOrAHitOfOnesOwnExposesNobodyAndAGuardingPlayerIsLeftToEpicFight() {
        listener.addEventListener(EventType.TAKE_DAMAGE_EVENT_ATTACK, UUID.randomUUID(),
                event -> event.setResult(AttackResult.ResultType.BLOCKED), 0);
        Zombie zombie = zombie();
        assertFalse(exposes(zombie, zombie.m_269291_().mobAttack(zombie)));
        player.setGameMode(GameType.CREATIVE);
        // A creative player's hit on itself exposes nobody. Yet in creative mode the same free
        // block does expose the zombie.
        listener.triggerEvents(EventType.TAKE_DAMAGE_EVENT_ATTACK, new TakeDamageEvent.Attack(patch, player.m_269291_().m_269075_(player)));
        assertFalse(data.isExposed());
        assertTrue(exposes(zombie, zombie.m_269291_().mobAttack(zombie)));
        player.setGameMode(GameType.SURVIVAL);

        // With all four armor slots filled, the zombie's doHurtTarget returns false. Once the
        // guard skill is held it returns true, because a guarding player's hit is left to Epic
        // Fight.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
        Zombie attacker = zombie();
        assertFalse(attacker.doHurtTarget(player));
        patch.setHoldingSkill(new GuardSkill(new ResourceLocation("epicfight", "guard")));
        assertTrue(attacker.doHurtTarget(player));
    }
}
