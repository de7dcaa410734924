/*
 * Bridges Iron & Blood stamina with the Epic Fight, ParCool and Paraglider mods, reaching them
 * only through reflection and class names held as strings, so none of them has to be present.
 * register resolves method handles once and hooks ParCool events. tickPlayer and tickMob charge,
 * import or mirror stamina for one entity per call, while Epic Fight listeners attached on demand
 * charge attacks, normalize dodge costs and detect guard blocks. Shared state lives in static maps
 * keyed by player UUID or by weakly held entity, event and listener objects, mostly as expiry game
 * ticks cleared lazily when read. A dodge cost recorded by the Epic Fight skill listener reaches
 * whichever stamina tick runs next through PENDING_EXTERNAL_COSTS.
 */
package com.obvilin.compat;

import com.obvilin.ObviLinMod;
import com.obvilin.combat.ArmorWeightResolver;
import com.obvilin.combat.CounterExposedType;
import com.obvilin.combat.WeaponCategory;
import com.obvilin.combat.WeaponStats;
import com.obvilin.combat.WeaponStatsResolver;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.stamina.IObviLinData;
import com.obvilin.stamina.ObviLinCapabilities;
import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Optional, reflection-based bridge to supported external stamina systems.
 */
public final class ExternalStaminaCompat {
    /**
     * Fixed identifier passed with every Epic Fight addEventListener call made here.
     */
    private static final UUID EPICFIGHT_LISTENER_ID = UUID.fromString("ff8f70c7-318f-4dc2-a4e1-76ad489d5b61");
    /**
     * Last Epic Fight stamina value seen or written for each player, used by tickEpicFight to
     * detect drops between ticks.
     */
    private static final Map<UUID, Float> LAST_EPICFIGHT_SYNC = new ConcurrentHashMap<>();
    /**
     * Same role as LAST_EPICFIGHT_SYNC, for Paraglider's integer stamina.
     */
    private static final Map<UUID, Integer> LAST_PARAGLIDER_SYNC = new ConcurrentHashMap<>();
    /**
     * One outstanding normalized dodge cost per player; a newer dodge replaces an older one that
     * has not been picked up yet.
     */
    private static final Map<UUID, PendingExternalCost> PENDING_EXTERNAL_COSTS = new ConcurrentHashMap<>();
    /**
     * Game tick until which, inclusive, ParCool actions are refused; set by suppressParCoolFor.
     */
    private static final Map<UUID, Long> PARCOOL_SUPPRESSED_UNTIL = new ConcurrentHashMap<>();
    /**
     * Game tick until which shouldSuppressObviLinAttackCost returns true for a player, set 12
     * ticks ahead after a paid Epic Fight basic attack.
     */
    private static final Map<UUID, Long> SUPPRESS_IRON_BLOOD_ATTACK_COST_UNTIL = new ConcurrentHashMap<>();
    /**
     * Tick of the last charged Epic Fight basic attack per player, so events within one tick of
     * each other are charged once.
     */
    private static final Map<UUID, Long> LAST_EPICFIGHT_BASIC_ATTACK_COST_TICK = new ConcurrentHashMap<>();
    /**
     * Game tick until which shouldBlockObviLinAttack returns true, set after an Epic Fight attack
     * was refused for lack of stamina.
     */
    private static final Map<UUID, Long> NO_STAMINA_ATTACK_LOCK_UNTIL = new ConcurrentHashMap<>();
    // Keep registration weak and idempotent so each Epic Fight event listener is registered only once.
    private static final Map<Object, Boolean> REGISTERED_EPICFIGHT_LISTENERS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Epic Fight stamina recorded before guard resolution, keyed by the damage event object and
     * removed again by onEpicFightAfterGuard.
     */
    private static final Map<Object, Float> EPICFIGHT_PRE_GUARD_STAMINA = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Per-mob record of the attack animation currently playing and whether it has been charged;
     * weak keys let mobs that are no longer referenced drop out.
     */
    private static final Map<LivingEntity, EpicFightMobAttackState> EPICFIGHT_MOB_ATTACK_STATES = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Game tick of the last stopPlaying request per mob, written by both tickMob and
     * interruptMobAttackAnimation.
     */
    private static final Map<LivingEntity, Long> LAST_EPICFIGHT_MOB_INTERRUPT_TICK = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Exact skill registry names treated as dodges; other names fall back to the substring test in
     * isEpicFightDodgeSkill.
     */
    private static final Set<String> KNOWN_EPICFIGHT_DODGE_SKILLS = Set.of(
            "epicfight:roll", "epicfight:step", "epicfightx:roll", "epicfightx:step",
            "efn:efn_dodge", "efn:efn_step", "efn:murasama_dodge", "efn:yamato_step",
            "cdmoveset:bstep", "cdmoveset:yamato_step", "cdmoveset:ex_yamato_step",
            "wom:ender_step", "wom:shadow_step", "wom:precise_roll", "wom:ender_obscuris",
            "wom:dodge_master", "wom:punishment_kick", "wom:time_travel",
            "wom:ravager_force", "wom:ravanger_force", "wom:bull_charge"
    );

    /**
     * ParCool handles filled by initParCoolReflection; they stay null if lookup fails, and
     * mirrorParCool then does nothing.
     */
    private static Method parcoolStaminaGet;
    private static Method parcoolGetMaxValue;
    private static Method parcoolSetValue;

    /**
     * Paraglider handles filled by initParagliderReflection; tickParaglider needs all four.
     */
    private static Method paragliderStaminaGet;
    private static Method paragliderStaminaValue;
    private static Method paragliderMaxStamina;
    private static Method paragliderSetStamina;

    /**
     * Epic Fight handles resolved in order by initEpicFightReflection; a failed lookup leaves that
     * handle and every later one null, and each user checks the ones it needs before invoking.
     */
    private static Class<?> epicFightCapabilitiesClass;
    private static Method epicFightGetServerPlayerPatch;
    private static Method epicFightGetMaxStamina;
    private static Method epicFightGetStamina;
    private static Method epicFightSetStamina;
    private static Method epicFightIsEpicFightMode;
    private static Method epicFightGetEventListener;
    private static Method epicFightPatchGetOriginal;
    private static Method epicFightAddEventListener;
    private static Method epicFightSkillConsumeSetAmount;
    private static Class<?> epicFightLivingEntityPatchClass;
    private static Class<?> epicFightAttackAnimationClass;
    private static Method epicFightGetEntityPatch;
    private static Method epicFightGetServerAnimator;
    private static Method epicFightFindAttackAnimation;
    private static Method epicFightAnimationPlayerGetElapsedTime;
    private static Method epicFightStopPlaying;
    private static Object epicFightSkillConsumeEventType;
    private static Object epicFightBasicAttackEventType;
    private static Object epicFightTakeDamageAttackEventType;

    private ExternalStaminaCompat() {}

    /**
     * Epic Fight reflection is set up before the config check because tickPlayer still attaches
     * guard listeners for the Exposed feature when external stamina compat is off. Every other
     * bridge is wired only with that compat enabled. The ParCool HUD hook is registered even when
     * the direct ParCool bridge is not, so HUD hiding still applies when Paraglider is preferred
     * as the stamina bus.
     */
    public static void register(IEventBus forgeBus) {
        if (CompatManager.isEpicFightLoaded()) initEpicFightReflection();
        if (!ObviLinConfig.ENABLE_EXTERNAL_STAMINA_COMPAT.get()) return;
        if (CompatManager.isParagliderLoaded()) initParagliderReflection();
        if (CompatManager.isParCoolLoaded() && shouldUseDirectParCoolBridge()) {
            registerParCoolEvents(forgeBus);
            initParCoolReflection();
        }
        if (CompatManager.isParCoolLoaded()) registerParCoolHudEvent(forgeBus);
    }

    /**
     * Resolves the Epic Fight patch once and hands it to tickEpicFight. The Paraglider tick runs
     * before the Epic Fight tick, so when both are active the Paraglider tick takes any pending
     * dodge cost first; when usesParagliderBusForEpicFight is true the Epic Fight tick is skipped
     * and Paraglider is the only consumer.
     */
    public static void tickPlayer(ServerPlayer player, IObviLinData data) {
        Object epicFightPatch = null;
        // Listeners serve both Exposed guard detection and stamina compat, so they are attached
        // before the compat check below can return.
        if (CompatManager.isEpicFightLoaded() && (ObviLinConfig.ENABLE_EXPOSED.get()
                || ObviLinConfig.ENABLE_EXTERNAL_STAMINA_COMPAT.get()
                && ObviLinConfig.ENABLE_EPICFIGHT_STAMINA_COMPAT.get())) {
            epicFightPatch = epicFightPatch(player);
            ensureEpicFightListeners(epicFightPatch);
        }
        if (!ObviLinConfig.ENABLE_EXTERNAL_STAMINA_COMPAT.get()) return;
        if (ObviLinConfig.ENABLE_PARAGLIDER_STAMINA_COMPAT.get() && CompatManager.isParagliderLoaded()) {
            tickParaglider(player, data);
        }
        if (ObviLinConfig.ENABLE_EPICFIGHT_STAMINA_COMPAT.get() && CompatManager.isEpicFightLoaded()
                && !usesParagliderBusForEpicFight()) {
            tickEpicFight(player, data, epicFightPatch);
        }
        if (ObviLinConfig.ENABLE_PARCOOL_STAMINA_COMPAT.get()
                && ObviLinConfig.MIRROR_PARCOOL_STAMINA.get() && shouldUseDirectParCoolBridge()) {
            mirrorParCool(player, data);
        }
    }

    /**
     * Charges an Epic Fight mob once per attack animation, with the same cost formula as player
     * basic attacks. An animation counts as the same attack when the animation object is unchanged
     * and elapsed time has not gone back; a stored 0.5 followed by a reading of 0.1 means a
     * restart, which is charged again. A mob that cannot pay has its animation stopped and either
     * its remaining stamina drained or its broken state set.
     */
    public static void tickMob(LivingEntity entity, IObviLinData data) {
        // Players, the f_46443_ case, a missing mod, disabled config or any unresolved handle all
        // clear the mob's state, so shouldSuppressObviLinAttackCost stops reporting a prepaid
        // attack.
        if (entity instanceof Player
                || entity.m_9236_().f_46443_
                || !CompatManager.isEpicFightLoaded()
                || !ObviLinConfig.ENABLE_EXTERNAL_STAMINA_COMPAT.get()
                || !ObviLinConfig.ENABLE_EPICFIGHT_STAMINA_COMPAT.get()
                || epicFightGetEntityPatch == null
                || epicFightLivingEntityPatchClass == null
                || epicFightGetServerAnimator == null
                || epicFightFindAttackAnimation == null
                || epicFightAttackAnimationClass == null
                || epicFightAnimationPlayerGetElapsedTime == null) {
            EPICFIGHT_MOB_ATTACK_STATES.remove(entity);
            return;
        }
        try {
            Object patch = epicFightGetEntityPatch.invoke(null, entity, epicFightLivingEntityPatchClass);
            if (patch == null) {
                EPICFIGHT_MOB_ATTACK_STATES.remove(entity);
                return;
            }
            Object animator = epicFightGetServerAnimator.invoke(patch);
            Object pairValue = epicFightFindAttackAnimation.invoke(animator, epicFightAttackAnimationClass);
            // No attack animation is playing, so the previous attack is over and its state is
            // dropped.
            if (!(pairValue instanceof Pair<?, ?> pair)) {
                EPICFIGHT_MOB_ATTACK_STATES.remove(entity);
                return;
            }
            Object animationPlayer = pair.getFirst();
            Object attackAnimation = pair.getSecond();
            float elapsedTime = floatValue(epicFightAnimationPlayerGetElapsedTime.invoke(animationPlayer), 0.0F);
            EpicFightMobAttackState state = EPICFIGHT_MOB_ATTACK_STATES.get(entity);
            // The 1.0E-4 tolerance keeps float noise in elapsed time from looking like a restart.
            boolean sameAttack = state != null && state.attackAnimation == attackAnimation && elapsedTime + 1.0E-4F >= state.elapsedTime;
            // An attack animation that has already been paid for keeps running without a new charge.
            if (sameAttack && state.prepaid) {
                state.elapsedTime = elapsedTime;
                return;
            }
            // A zero cost returns without touching the stored state.
            double cost = epicFightBasicAttackCost(entity);
            if (cost <= 0.0D) return;
            data.initializeIfNeeded(entity);
            // A broken mob is refused even when it holds enough stamina.
            if (data.isBroken() || data.getStamina() < cost) {
                if (epicFightStopPlaying != null) {
                    // Recording this tick makes a following interruptMobAttackAnimation call in
                    // the same tick return without a second stop request.
                    LAST_EPICFIGHT_MOB_INTERRUPT_TICK.put(entity, entity.m_9236_().m_46467_());
                    epicFightStopPlaying.invoke(patch, attackAnimation);
                }
                // A mob with some stamina left loses all of it; only a mob already at zero is
                // marked broken here.
                if (data.getStamina() > 0.0D) {
                    data.consumeStamina(entity, data.getStamina(), true, "EpicFightMobAttack:insufficient");
                } else {
                    // The broken delay is raised only when the mob becomes broken or starts a new
                    // attack, so repeated ticks of one unpaid animation do not keep pushing
                    // recovery back.
                    boolean resetRecoveryDelay = !data.isBroken() || !sameAttack;
                    data.setBroken(true);
                    if (resetRecoveryDelay) {
                        data.setRecoveryDelayTicks(Math.max(
                                data.getRecoveryDelayTicks(),
                                secondsToTicks(ObviLinConfig.BROKEN_RECOVERY_DELAY_SECONDS.get())));
                    }
                }
                // The unpaid attack is still tracked, with prepaid false. Later ticks of the same
                // animation are checked again and charged once stamina allows it. Meanwhile
                // shouldSuppressObviLinAttackCost reports false.
                if (!sameAttack) {
                    state = new EpicFightMobAttackState(attackAnimation, elapsedTime);
                    EPICFIGHT_MOB_ATTACK_STATES.put(entity, state);
                } else {
                    state.elapsedTime = elapsedTime;
                    state.prepaid = false;
                }
                return;
            }
            if (!sameAttack) {
                state = new EpicFightMobAttackState(attackAnimation, elapsedTime);
                EPICFIGHT_MOB_ATTACK_STATES.put(entity, state);
            } else {
                state.elapsedTime = elapsedTime;
            }
            // Stamina is consumed without resetting recovery, then the delay is raised to at least
            // the attack recovery delay without shortening a longer one.
            data.consumeStamina(entity, cost, false, "EpicFightMobAttack");
            data.setRecoveryDelayTicks(Math.max(data.getRecoveryDelayTicks(),
                    secondsToTicks(ObviLinConfig.ATTACK_RECOVERY_DELAY_SECONDS.get())));
            // prepaid becomes true only here, after consumeStamina has been called for this
            // attack.
            state.prepaid = true;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            EPICFIGHT_MOB_ATTACK_STATES.remove(entity);
            ObviLinMod.LOGGER.debug("Iron & Blood could not process Epic Fight mob attack stamina", exception);
        }
    }

    /**
     * Players use the 12-tick window set by onEpicFightBasicAttack; mobs use the prepaid flag of
     * their current Epic Fight attack.
     */
    public static boolean shouldSuppressObviLinAttackCost(LivingEntity entity) {
        if (entity instanceof Player player) {
            return isActiveUntil(player, SUPPRESS_IRON_BLOOD_ATTACK_COST_UNTIL);
        }
        EpicFightMobAttackState state = EPICFIGHT_MOB_ATTACK_STATES.get(entity);
        return state != null && state.prepaid;
    }

    /**
     * Stops a mob's running Epic Fight attack animation, with the same handles tickMob uses.
     */
    public static void interruptMobAttackAnimation(LivingEntity entity) {
        if (entity instanceof Player
                || !CompatManager.isEpicFightLoaded()
                || epicFightGetEntityPatch == null
                || epicFightLivingEntityPatchClass == null
                || epicFightGetServerAnimator == null
                || epicFightFindAttackAnimation == null
                || epicFightAttackAnimationClass == null
                || epicFightStopPlaying == null) {
            return;
        }
        // Send at most one stopPlaying request per mob per game tick.
        long now = entity.m_9236_().m_46467_();
        // put returns the previous tick, so recording and checking happen in one step; tickMob
        // writes the same map when it stops an animation.
        Long lastInterrupt = LAST_EPICFIGHT_MOB_INTERRUPT_TICK.put(entity, now);
        if (lastInterrupt != null && lastInterrupt == now) return;
        try {
            Object patch = epicFightGetEntityPatch.invoke(null, entity, epicFightLivingEntityPatchClass);
            if (patch == null) return;
            Object animator = epicFightGetServerAnimator.invoke(patch);
            Object pairValue = epicFightFindAttackAnimation.invoke(animator, epicFightAttackAnimationClass);
            // getSecond() is the attack animation, the same value tickMob passes to stopPlaying.
            if (pairValue instanceof Pair<?, ?> pair) epicFightStopPlaying.invoke(patch, pair.getSecond());
        } catch (ReflectiveOperationException | RuntimeException exception) {
            ObviLinMod.LOGGER.debug("Iron & Blood could not interrupt an exhausted Epic Fight mob attack", exception);
        }
    }

    /**
     * True for four ticks after onEpicFightBasicAttack refused an attack for lack of stamina, or
     * until a later paid attack clears the lock.
     */
    public static boolean shouldBlockObviLinAttack(Player player) {
        return isActiveUntil(player, NO_STAMINA_ATTACK_LOCK_UNTIL);
    }

    /** Whether a server player is currently holding an Epic Fight guard skill. */
    public static boolean isEpicFightWeaponGuarding(LivingEntity entity) {
        // epicFightPatch and invokeNoArg both give null on failure, which ends in false.
        if (!(entity instanceof ServerPlayer player) || !CompatManager.isEpicFightLoaded()) return false;
        Object patch = epicFightPatch(player);
        Object holdingSkill = invokeNoArg(patch, "getHoldingSkill");
        // Any held skill from Epic Fight's guard package counts as guarding.
        return holdingSkill != null && holdingSkill.getClass().getName().startsWith("yesman.epicfight.skill.guard.");
    }

    /**
     * Suppression lasts through now plus ticks, inclusive: at tick 100 with 5 ticks, ParCool
     * actions stay refused through tick 105 and are allowed again at 106. A non-positive duration
     * leaves any existing suppression unchanged.
     */
    public static void suppressParCoolFor(ServerPlayer player, int ticks) {
        if (ticks <= 0) return;
        PARCOOL_SUPPRESSED_UNTIL.put(player.m_20148_(), player.m_9236_().m_46467_() + ticks);
    }

    /**
     * Read by the ParCool HUD handler; both config flags must be on.
     */
    public static boolean shouldHideExternalStaminaHud() {
        return ObviLinConfig.ENABLE_EXTERNAL_STAMINA_COMPAT.get()
                && ObviLinConfig.HIDE_EXTERNAL_STAMINA_HUDS.get();
    }

    /**
     * True when Epic Fight stamina is routed through Paraglider, which needs Paraglider and its
     * Epic Fight compat loaded plus both config switches. Then tickEpicFight is skipped and
     * onEpicFightSkillConsume leaves Epic Fight's amount untouched.
     */
    private static boolean usesParagliderBusForEpicFight() {
        return ObviLinConfig.ENABLE_PARAGLIDER_STAMINA_COMPAT.get()
                && ObviLinConfig.PREFER_PARAGLIDER_STAMINA_BUS.get()
                && CompatManager.isParagliderLoaded()
                && CompatManager.isEpicFightParagliderCompatLoaded();
    }

    /**
     * Direct ParCool hooks are used unless Paraglider is both loaded and preferred as the stamina
     * bus; with the preference on but Paraglider absent, the direct bridge is still used.
     */
    private static boolean shouldUseDirectParCoolBridge() {
        return ObviLinConfig.ENABLE_PARCOOL_STAMINA_COMPAT.get()
                && (!ObviLinConfig.PREFER_PARAGLIDER_STAMINA_BUS.get() || !CompatManager.isParagliderLoaded());
    }

    /**
     * TryToStart and TryToContinue only gate actions, StartEvent charges the one-time cost and
     * Tick$Pre charges the per-tick cost.
     */
    private static void registerParCoolEvents(IEventBus forgeBus) {
        if (!ObviLinConfig.ENABLE_PARCOOL_STAMINA_COMPAT.get()) return;
        registerEvent(forgeBus,
                "com.alrex.parcool.api.unstable.action.ParCoolActionEvent$TryToStartEvent",
                ExternalStaminaCompat::onParCoolTryStart);
        registerEvent(forgeBus,
                "com.alrex.parcool.api.unstable.action.ParCoolActionEvent$TryToContinueEvent",
                ExternalStaminaCompat::onParCoolTryContinue);
        registerEvent(forgeBus,
                "com.alrex.parcool.api.unstable.action.ParCoolActionEvent$StartEvent",
                ExternalStaminaCompat::onParCoolStart);
        registerEvent(forgeBus,
                "com.alrex.parcool.api.unstable.action.ParCoolActionEvent$Tick$Pre",
                ExternalStaminaCompat::onParCoolTick);
    }

    private static void registerParCoolHudEvent(IEventBus forgeBus) {
        registerEvent(forgeBus,
                "com.alrex.parcool.api.client.gui.ParCoolHUDEvent$RenderEvent",
                ExternalStaminaCompat::onParCoolHudRender);
    }

    /**
     * Only cancelable render events are canceled.
     */
    private static void onParCoolHudRender(Event event) {
        if (shouldHideExternalStaminaHud() && event.isCancelable()) event.setCanceled(true);
    }

    /**
     * Looks the event class up by name, so ParCool need not be present; a missing class is logged
     * at debug level and skipped. In Forge's addListener the false argument keeps already canceled
     * events from being delivered, and HIGHEST priority lets these handlers cancel before most
     * others run.
     */
    private static void registerEvent(IEventBus forgeBus, String className, Consumer<Event> handler) {
        try {
            @SuppressWarnings("unchecked")
            Class<Event> eventClass = (Class<Event>) Class.forName(className);
            forgeBus.addListener(EventPriority.HIGHEST, false, eventClass, handler);
        } catch (ClassNotFoundException exception) {
            ObviLinMod.LOGGER.debug("Iron & Blood could not find optional event class {}", className);
        } catch (RuntimeException exception) {
            ObviLinMod.LOGGER.warn("Iron & Blood failed to register optional event listener for {}", className, exception);
        }
    }

    /**
     * Gates the start of a ParCool action without charging it; the charge happens in
     * onParCoolStart. The check uses the multiplied cost, so a dodge costing 12 with a multiplier
     * of 0.5 is allowed at 6 stamina.
     */
    private static void onParCoolTryStart(Event event) {
        Player player = parCoolPlayer(event);
        if (!(player instanceof ServerPlayer serverPlayer) || player.m_9236_().f_46443_) return;
        String actionName = parCoolActionName(event);
        double cost = parCoolStartCost(serverPlayer, actionName);
        if (cost <= 0.0D) return;
        ObviLinCapabilities.get(serverPlayer).ifPresent(capability -> {
            capability.initializeIfNeeded(serverPlayer);
            if (isParCoolSuppressed(serverPlayer) || capability.isBroken() || capability.getStamina() < adjustedParCoolCost(cost)) {
                event.setCanceled(true);
            }
        });
    }

    /**
     * Non-cancelable events are ignored, because refusing an action here works only by canceling.
     */
    private static void onParCoolTryContinue(Event event) {
        Player player = parCoolPlayer(event);
        if (!(player instanceof ServerPlayer serverPlayer) || player.m_9236_().f_46443_ || !event.isCancelable()) return;
        String actionName = parCoolActionName(event);
        double cost = parCoolTickCost(serverPlayer, actionName);
        // Suppressed players are still checked even when the action itself costs nothing.
        if (cost <= 0.0D && !isParCoolSuppressed(serverPlayer)) return;
        // On refusal the event is canceled and m_6858_(false) is called on the player, as
        // onParCoolTick also does.
        ObviLinCapabilities.get(serverPlayer).ifPresent(capability -> {
            capability.initializeIfNeeded(serverPlayer);
            if (isParCoolSuppressed(serverPlayer) || capability.isBroken() || capability.getStamina() < adjustedParCoolCost(cost)) {
                event.setCanceled(true);
                serverPlayer.m_6858_(false);
            }
        });
    }

    private static void onParCoolStart(Event event) {
        Player player = parCoolPlayer(event);
        if (!(player instanceof ServerPlayer serverPlayer) || player.m_9236_().f_46443_) return;
        String actionName = parCoolActionName(event);
        double cost = parCoolStartCost(serverPlayer, actionName);
        // Pass the raw cost, because consumeObviLinStamina applies the multiplier and
        // pre-adjusting would apply it twice.
        if (cost > 0.0D && !isParCoolSuppressed(serverPlayer)) consumeObviLinStamina(
                serverPlayer, cost, true, "ParCoolStart:" + actionName);
    }

    /**
     * Charges the per-tick cost of an action while ParCool reports it as doing; start-only actions
     * such as Dodge have zero tick cost and return early. The cost is multiplied here and consumed
     * directly: FastRun at 4 per second with sprint and action multipliers of 1 takes 0.2 each
     * tick.
     */
    private static void onParCoolTick(Event event) {
        Player player = parCoolPlayer(event);
        if (!(player instanceof ServerPlayer serverPlayer) || player.m_9236_().f_46443_) return;
        // Use the action carried by the event itself.
        Object action = parCoolAction(event);
        if (!parCoolActionIsDoing(action)) return;
        String actionName = parCoolActionName(action);
        double cost = parCoolTickCost(serverPlayer, actionName);
        if (cost <= 0.0D) return;
        // A suppressed player is stopped here only for actions with a tick cost; zero-cost actions
        // are left to onParCoolTryContinue.
        if (isParCoolSuppressed(serverPlayer)) {
            if (event.isCancelable()) event.setCanceled(true);
            serverPlayer.m_6858_(false);
            return;
        }
        ObviLinCapabilities.get(serverPlayer).ifPresent(capability -> {
            capability.initializeIfNeeded(serverPlayer);
            double adjusted = adjustedParCoolCost(cost);
            if (capability.isBroken() || capability.getStamina() < adjusted) {
                if (event.isCancelable()) event.setCanceled(true);
                serverPlayer.m_6858_(false);
                return;
            }
            capability.consumeStamina(serverPlayer, adjusted, false, "ParCoolTick:" + actionName);
            // Charging does not reset recovery itself; suppressActiveRecovery holds regeneration
            // off while the action continues.
            suppressActiveRecovery(capability);
        });
    }

    /**
     * Consumes without a source label.
     */
    private static void consumeObviLinStamina(ServerPlayer player, double baseCost, boolean resetRecoveryDelay) {
        consumeObviLinStamina(player, baseCost, resetRecoveryDelay, null);
    }

    /**
     * Applies the ParCool multiplier, then charges through the player's capability; a null or
     * blank source selects the unlabeled consumeStamina overload.
     */
    private static void consumeObviLinStamina(ServerPlayer player, double baseCost, boolean resetRecoveryDelay, String source) {
        double cost = adjustedParCoolCost(baseCost);
        if (cost <= 0.0D) return;
        ObviLinCapabilities.get(player).ifPresent(capability -> {
            if (source == null || source.isBlank()) capability.consumeStamina(player, cost, resetRecoveryDelay);
            else capability.consumeStamina(player, cost, resetRecoveryDelay, source);
            suppressActiveRecovery(capability);
        });
    }

    /**
     * Negative costs become zero before the multiplier: -3 yields 0, while 6 with a multiplier of
     * 1.5 yields 9.
     */
    private static double adjustedParCoolCost(double cost) {
        return Math.max(0.0D, cost) * ObviLinConfig.PARCOOL_ACTION_COST_MULTIPLIER.get();
    }

    /**
     * Expired entries are removed when read; the expiry tick itself still counts as suppressed.
     */
    private static boolean isParCoolSuppressed(ServerPlayer player) {
        Long until = PARCOOL_SUPPRESSED_UNTIL.get(player.m_20148_());
        if (until == null) return false;
        if (player.m_9236_().m_46467_() > until) {
            PARCOOL_SUPPRESSED_UNTIL.remove(player.m_20148_());
            return false;
        }
        return true;
    }

    /**
     * Same inclusive-expiry rule as isParCoolSuppressed, applied to any UUID-to-tick map.
     */
    private static boolean isActiveUntil(Player player, Map<UUID, Long> expirations) {
        Long until = expirations.get(player.m_20148_());
        if (until == null) return false;
        if (player.m_9236_().m_46467_() > until) {
            expirations.remove(player.m_20148_());
            return false;
        }
        return true;
    }

    /**
     * One-time cost of starting a ParCool action, from the configured jump or dodge cost scaled by
     * armor weight. With dodge cost 10 and a 1.2 armor multiplier, Dodge costs 12 and Slide 6;
     * with jump cost 2 and multiplier 1, WallJump costs 3. Unlisted actions and a null name cost
     * nothing.
     */
    private static double parCoolStartCost(Player player, String actionName) {
        if (actionName == null) return 0.0D;
        double jump = ObviLinConfig.JUMP_STAMINA_COST.get() * ArmorWeightResolver.jumpStaminaCostMultiplier(player);
        double dodge = ObviLinConfig.DODGE_STAMINA_COST.get() * ArmorWeightResolver.dodgeStaminaCostMultiplier(player);
        return switch (actionName) {
            case "Dodge", "Roll", "Flipping" -> dodge;
            case "Slide" -> dodge * 0.5D;
            case "ChargeJump", "Vault", "Tap" -> jump;
            case "WallJump", "JumpFromBar", "CatLeap", "ClimbUp", "VerticalWallRun" -> jump * 1.5D;
            default -> 0.0D;
        };
    }

    /**
     * Per-second configured costs are scaled by the sprint armor multiplier and divided by 20 to
     * get a per-tick amount; a slide at 3 per second with multiplier 1.2 costs 0.18 per tick.
     * Hanging, clinging, wall sliding, pole climbing and zipline riding cost nothing, as does any
     * unlisted action.
     */
    private static double parCoolTickCost(Player player, String actionName) {
        if (actionName == null) return 0.0D;
        double movementMultiplier = ArmorWeightResolver.sprintStaminaCostMultiplier(player);
        return switch (actionName) {
            case "FastRun" -> ObviLinConfig.PARCOOL_FAST_RUN_COST_PER_SECOND.get() * movementMultiplier / 20.0D;
            case "FastSwim" -> ObviLinConfig.PARCOOL_FAST_SWIM_COST_PER_SECOND.get() * movementMultiplier / 20.0D;
            case "Slide" -> ObviLinConfig.PARCOOL_SLIDE_COST_PER_SECOND.get() * movementMultiplier / 20.0D;
            case "HorizontalWallRun", "VerticalWallRun" -> ObviLinConfig.PARCOOL_WALL_RUN_COST_PER_SECOND.get() * movementMultiplier / 20.0D;
            case "ClingToCliff", "HangDown", "WallSlide", "ClimbPoles", "RideZipline" -> 0.0D;
            default -> 0.0D;
        };
    }

    /**
     * ParCool events are read by method name; anything other than a Player gives null, which every
     * handler treats as a reason to ignore the event.
     */
    private static Player parCoolPlayer(Event event) {
        Object value = invokeNoArg(event, "getPlayer");
        return value instanceof Player player ? player : null;
    }

    private static String parCoolActionName(Event event) {
        return parCoolActionName(parCoolAction(event));
    }

    private static Object parCoolAction(Event event) {
        return invokeNoArg(event, "getAction");
    }

    /**
     * The names in the cost switches must match these simple class names.
     */
    private static String parCoolActionName(Object action) {
        if (action == null) return null;
        // Actions are identified by their simple class name.
        return action.getClass().getSimpleName();
    }

    /**
     * Only a Boolean true counts; a missing method or any other value means the action is not
     * running.
     */
    private static boolean parCoolActionIsDoing(Object action) {
        Object value = action == null ? null : invokeNoArg(action, "isDoing");
        return value instanceof Boolean doing && doing;
    }

    /**
     * getMethod finds only public methods, inherited ones included; an exception thrown by the
     * target arrives wrapped as a ReflectiveOperationException and also yields null.
     */
    private static Object invokeNoArg(Object target, String methodName) {
        if (target == null) return null;
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (ReflectiveOperationException exception) {
            ObviLinMod.LOGGER.debug("Iron & Blood optional compat reflection failed on {}.{}",
                    target.getClass().getName(), methodName);
            return null;
        }
    }

    /**
     * A missing class or method is logged as a warning; handles resolved before the failure stay
     * set.
     */
    private static void initParCoolReflection() {
        try {
            Class<?> staminaClass = Class.forName("com.alrex.parcool.api.Stamina");
            parcoolStaminaGet = staminaClass.getMethod("get", Player.class);
            parcoolGetMaxValue = staminaClass.getMethod("getMaxValue");
            parcoolSetValue = staminaClass.getMethod("setValue", int.class);
        } catch (ReflectiveOperationException exception) {
            ObviLinMod.LOGGER.warn("Iron & Blood could not initialize ParCool stamina bridge", exception);
        }
    }

    private static void initParagliderReflection() {
        try {
            Class<?> staminaClass = Class.forName("tictim.paraglider.api.stamina.Stamina");
            paragliderStaminaGet = staminaClass.getMethod("get", Player.class);
            paragliderStaminaValue = staminaClass.getMethod("stamina");
            paragliderMaxStamina = staminaClass.getMethod("maxStamina");
            paragliderSetStamina = staminaClass.getMethod("setStamina", int.class);
        } catch (ReflectiveOperationException exception) {
            ObviLinMod.LOGGER.warn("Iron & Blood could not initialize Paraglider stamina bridge", exception);
        }
    }

    /**
     * Keeps Iron & Blood and Paraglider stamina in step once per tick. A pending normalized dodge
     * cost takes priority; otherwise, when not mirroring, a drop in Paraglider stamina since the
     * last tick is imported as a proportional Iron & Blood cost. Afterwards Paraglider stamina is
     * either overwritten with the Iron & Blood fraction or recorded for the next comparison.
     */
    private static void tickParaglider(ServerPlayer player, IObviLinData data) {
        if (paragliderStaminaGet == null || paragliderStaminaValue == null
                || paragliderMaxStamina == null || paragliderSetStamina == null) return;
        try {
            Object stamina = paragliderStaminaGet.invoke(null, player);
            // With no stamina object or no positive max there is nothing to compare, so the
            // baseline is dropped and the next tick starts fresh without importing.
            if (stamina == null) {
                LAST_PARAGLIDER_SYNC.remove(player.m_20148_());
                return;
            }
            int max = (Integer) paragliderMaxStamina.invoke(stamina);
            int current = (Integer) paragliderStaminaValue.invoke(stamina);
            if (max <= 0) {
                LAST_PARAGLIDER_SYNC.remove(player.m_20148_());
                return;
            }
            UUID id = player.m_20148_();
            Integer lastSynced = LAST_PARAGLIDER_SYNC.get(id);
            Double normalizedCost = takePendingExternalCost(player);
            // The else branch means a tick that applies a pending cost does not also import a
            // Paraglider drop.
            if (normalizedCost != null) {
                data.consumeStamina(player, normalizedCost, true);
                suppressActiveRecovery(data);
            } else if (!ObviLinConfig.MIRROR_PARAGLIDER_STAMINA.get()
                    && lastSynced != null && current < lastSynced) {
                // Imported cost is the fraction lost times the Iron & Blood max times the config
                // multiplier: last 100, current 80 and max 200 give 0.1, which with max stamina
                // 100 and multiplier 1 costs 10.
                double consumedRatio = (lastSynced - current) / (double) max;
                double importedCost = consumedRatio * data.getMaxStamina()
                        * ObviLinConfig.PARAGLIDER_IMPORTED_COST_MULTIPLIER.get();
                if (importedCost > 0.0D) {
                    data.consumeStamina(player, importedCost, true);
                    suppressActiveRecovery(data);
                }
            }
            // When mirroring, the written value becomes the baseline, and the drop test above is
            // skipped in that mode anyway.
            if (ObviLinConfig.MIRROR_PARAGLIDER_STAMINA.get()) {
                int mirrored = (int) Math.round(Mth.m_14008_(data.getStamina() / data.getMaxStamina(), 0.0D, 1.0D) * max);
                paragliderSetStamina.invoke(stamina, mirrored);
                LAST_PARAGLIDER_SYNC.put(id, mirrored);
            } else {
                LAST_PARAGLIDER_SYNC.put(id, current);
            }
        } catch (ReflectiveOperationException | RuntimeException exception) {
            ObviLinMod.LOGGER.debug("Iron & Blood Paraglider stamina bridge failed", exception);
        }
    }

    /**
     * Writes the Iron & Blood stamina fraction into ParCool, scaled to ParCool's max and rounded
     * to an int; nothing is read back from ParCool.
     */
    private static void mirrorParCool(ServerPlayer player, IObviLinData data) {
        if (parcoolStaminaGet == null || parcoolGetMaxValue == null || parcoolSetValue == null) return;
        try {
            Object stamina = parcoolStaminaGet.invoke(null, player);
            if (stamina == null) return;
            int max = (Integer) parcoolGetMaxValue.invoke(stamina);
            if (max <= 0) return;
            int mirrored = (int) Math.round(Mth.m_14008_(data.getStamina() / data.getMaxStamina(), 0.0D, 1.0D) * max);
            parcoolSetValue.invoke(stamina, mirrored);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            ObviLinMod.LOGGER.debug("Iron & Blood ParCool stamina mirror failed", exception);
        }
    }

    /**
     * Order matters: each later handle is assigned only if every earlier lookup succeeded. The
     * three event type values are read from static fields of Epic Fight's EventType.
     */
    private static void initEpicFightReflection() {
        try {
            epicFightCapabilitiesClass = Class.forName("yesman.epicfight.world.capabilities.EpicFightCapabilities");
            Class<?> serverPatchClass = Class.forName("yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch");
            epicFightGetServerPlayerPatch = epicFightCapabilitiesClass.getMethod("getServerPlayerPatch", ServerPlayer.class);
            epicFightGetMaxStamina = serverPatchClass.getMethod("getMaxStamina");
            epicFightGetStamina = serverPatchClass.getMethod("getStamina");
            epicFightSetStamina = serverPatchClass.getMethod("setStamina", float.class);
            epicFightIsEpicFightMode = serverPatchClass.getMethod("isEpicFightMode");
            epicFightGetEventListener = serverPatchClass.getMethod("getEventListener");
            Class<?> entityPatchClass = Class.forName("yesman.epicfight.world.capabilities.entitypatch.EntityPatch");
            epicFightPatchGetOriginal = entityPatchClass.getMethod("getOriginal");
            epicFightLivingEntityPatchClass = Class.forName("yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch");
            Class<?> serverAnimatorClass = Class.forName("yesman.epicfight.api.animation.ServerAnimator");
            epicFightAttackAnimationClass = Class.forName("yesman.epicfight.api.animation.types.AttackAnimation");
            Class<?> animationPlayerClass = Class.forName("yesman.epicfight.api.animation.AnimationPlayer");
            Class<?> assetAccessorClass = Class.forName("yesman.epicfight.api.asset.AssetAccessor");
            epicFightGetEntityPatch = epicFightCapabilitiesClass.getMethod("getEntityPatch", Entity.class, Class.class);
            epicFightGetServerAnimator = epicFightLivingEntityPatchClass.getMethod("getServerAnimator");
            epicFightFindAttackAnimation = serverAnimatorClass.getMethod("findFor", Class.class);
            epicFightAnimationPlayerGetElapsedTime = animationPlayerClass.getMethod("getElapsedTime");
            epicFightStopPlaying = epicFightLivingEntityPatchClass.getMethod("stopPlaying", assetAccessorClass);
            Class<?> playerEventListenerClass = Class.forName("yesman.epicfight.world.entity.eventlistener.PlayerEventListener");
            Class<?> eventTypeClass = Class.forName("yesman.epicfight.world.entity.eventlistener.PlayerEventListener$EventType");
            epicFightAddEventListener = playerEventListenerClass.getMethod("addEventListener", eventTypeClass, UUID.class, Consumer.class, int.class);
            epicFightSkillConsumeEventType = eventTypeClass.getField("SKILL_CONSUME_EVENT").get(null);
            epicFightBasicAttackEventType = eventTypeClass.getField("BASIC_ATTACK_EVENT").get(null);
            epicFightTakeDamageAttackEventType = eventTypeClass.getField("TAKE_DAMAGE_EVENT_ATTACK").get(null);
            Class<?> skillConsumeEventClass = Class.forName("yesman.epicfight.world.entity.eventlistener.SkillConsumeEvent");
            epicFightSkillConsumeSetAmount = skillConsumeEventClass.getMethod("setAmount", float.class);
        } catch (ReflectiveOperationException exception) {
            ObviLinMod.LOGGER.warn("Iron & Blood could not initialize Epic Fight stamina bridge", exception);
        }
    }

    /**
     * Returns null when the handle is missing or the call fails.
     */
    private static Object epicFightPatch(ServerPlayer player) {
        if (epicFightGetServerPlayerPatch == null) return null;
        try {
            return epicFightGetServerPlayerPatch.invoke(null, player);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return null;
        }
    }

    /**
     * Attaches the handlers to a player's Epic Fight event listener once; nothing happens when
     * every event type is unresolved.
     */
    private static void ensureEpicFightListeners(Object patch) {
        if (patch == null || epicFightGetEventListener == null || epicFightAddEventListener == null
                || epicFightSkillConsumeEventType == null && epicFightBasicAttackEventType == null
                && epicFightTakeDamageAttackEventType == null) return;
        try {
            Object eventListener = epicFightGetEventListener.invoke(patch);
            if (eventListener == null) return;
            // The listener is marked before any handler is added, so a failure part-way is not
            // retried for that listener object.
            if (REGISTERED_EPICFIGHT_LISTENERS.putIfAbsent(eventListener, Boolean.TRUE) != null) return;
            if (epicFightSkillConsumeEventType != null) {
                // Skill consume and basic attack handlers are added with priority 1000.
                Consumer<Object> skillConsumeHandler = ExternalStaminaCompat::onEpicFightSkillConsume;
                epicFightAddEventListener.invoke(eventListener, epicFightSkillConsumeEventType,
                        EPICFIGHT_LISTENER_ID, skillConsumeHandler, 1000);
            }
            if (epicFightBasicAttackEventType != null) {
                Consumer<Object> basicAttackHandler = ExternalStaminaCompat::onEpicFightBasicAttack;
                epicFightAddEventListener.invoke(eventListener, epicFightBasicAttackEventType,
                        EPICFIGHT_LISTENER_ID, basicAttackHandler, 1000);
            }
            // One handler records stamina before the guard is resolved, the other
            // reads the guard result afterwards.
            if (epicFightTakeDamageAttackEventType != null) {
                Consumer<Object> beforeGuardHandler = ExternalStaminaCompat::onEpicFightBeforeGuard;
                Consumer<Object> afterGuardHandler = ExternalStaminaCompat::onEpicFightAfterGuard;
                epicFightAddEventListener.invoke(eventListener, epicFightTakeDamageAttackEventType,
                        EPICFIGHT_LISTENER_ID, beforeGuardHandler, 2);
                epicFightAddEventListener.invoke(eventListener, epicFightTakeDamageAttackEventType,
                        EPICFIGHT_LISTENER_ID, afterGuardHandler, -1);
            }
        } catch (ReflectiveOperationException | RuntimeException exception) {
            ObviLinMod.LOGGER.debug("Iron & Blood failed to register Epic Fight stamina listener", exception);
        }
    }

    /**
     * Charges the Iron & Blood cost of an Epic Fight basic attack and cancels the attack when the
     * player cannot pay. Players for whom m_7500_() or m_5833_() is true are not charged. An
     * attack within one tick of the last charged one passes free: a charge at tick 100 covers
     * events at 100 and 101, and tick 102 is charged again.
     */
    private static void onEpicFightBasicAttack(Object event) {
        if (!ObviLinConfig.ENABLE_EXTERNAL_STAMINA_COMPAT.get()
                || !ObviLinConfig.ENABLE_EPICFIGHT_STAMINA_COMPAT.get()) return;
        ServerPlayer player = epicFightEventPlayer(event);
        if (player == null || player.m_9236_().f_46443_ || player.m_7500_() || player.m_5833_()) return;
        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        Long last = LAST_EPICFIGHT_BASIC_ATTACK_COST_TICK.get(id);
        if (last != null && now - last <= 1L) return;
        double cost = epicFightBasicAttackCost(player);
        if (cost <= 0.0D) return;
        ObviLinCapabilities.get(player).ifPresent(capability -> {
            capability.initializeIfNeeded(player);
            if (capability.isBroken() || capability.getStamina() < cost) {
                cancelEpicFightEvent(event);
                player.m_6858_(false);
                // This 4-tick lock is read by shouldBlockObviLinAttack, so Iron & Blood's own
                // attack path is refused right after a failed Epic Fight attack.
                NO_STAMINA_ATTACK_LOCK_UNTIL.put(id, now + 4L);
                return;
            }
            // The cost is charged without resetting recovery, and the recovery delay is then
            // raised to at least the attack recovery delay.
            capability.consumeStamina(player, cost, false, "EpicFightBasicAttack");
            capability.setRecoveryDelayTicks(Math.max(capability.getRecoveryDelayTicks(),
                    secondsToTicks(ObviLinConfig.ATTACK_RECOVERY_DELAY_SECONDS.get())));
            LAST_EPICFIGHT_BASIC_ATTACK_COST_TICK.put(id, now);
            // The attack is already paid for; skip Iron & Blood's own attack cost for a short while.
            SUPPRESS_IRON_BLOOD_ATTACK_COST_UNTIL.put(id, now + 12L);
            NO_STAMINA_ATTACK_LOCK_UNTIL.remove(id);
        });
    }

    /**
     * For dodge skills that spend stamina, records the armor-scaled dodge cost as a pending Iron &
     * Blood cost and rewrites Epic Fight's own consumption to the same fraction of its pool. A
     * cost of 20 with Iron & Blood max 100 and Epic Fight max 15 sets the amount to 3.
     */
    private static void onEpicFightSkillConsume(Object event) {
        if (!ObviLinConfig.ENABLE_EXTERNAL_STAMINA_COMPAT.get()
                || !ObviLinConfig.ENABLE_EPICFIGHT_STAMINA_COMPAT.get()) return;
        Object skill = invokeNoArg(event, "getSkill");
        String skillId = registryName(skill);
        if (!isEpicFightDodgeSkill(skillId) || !isStaminaResource(event)) return;
        ServerPlayer player = epicFightEventPlayer(event);
        if (player == null) return;
        double normalizedCost = ObviLinConfig.DODGE_STAMINA_COST.get()
                * ArmorWeightResolver.dodgeStaminaCostMultiplier(player);
        rememberPendingExternalCost(player, normalizedCost);
        // On the Paraglider bus the Epic Fight amount is left as it is, while the pending cost is
        // still picked up by tickParaglider.
        if (usesParagliderBusForEpicFight()) return;
        Object patch = invokeNoArg(event, "getPlayerPatch");
        float epicMax = floatValue(invokeNoArg(patch, "getMaxStamina"), 0.0F);
        if (epicMax <= 0.0F || epicFightSkillConsumeSetAmount == null) return;
        double ironMax = playerObviLinMaxStamina(player);
        // The divisor is at least 1, so a zero Iron & Blood max cannot divide by zero.
        float epicAmount = (float) (normalizedCost / Math.max(1.0D, ironMax) * epicMax);
        try {
            epicFightSkillConsumeSetAmount.invoke(event, epicAmount);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            ObviLinMod.LOGGER.debug("Iron & Blood failed to normalize Epic Fight dodge stamina", exception);
        }
    }

    /**
     * Stores the defender's Epic Fight stamina before guard handling; a missing or non-finite
     * value stores nothing.
     */
    private static void onEpicFightBeforeGuard(Object event) {
        if (!ObviLinConfig.ENABLE_EXPOSED.get()) return;
        Object patch = invokeNoArg(event, "getPlayerPatch");
        float stamina = floatValue(invokeNoArg(patch, "getStamina"), Float.NaN);
        if (Float.isFinite(stamina)) EPICFIGHT_PRE_GUARD_STAMINA.put(event, stamina);
    }

    /**
     * Decides whether a blocked hit was a full weapon guard and, if so, exposes the attacker.
     */
    private static void onEpicFightAfterGuard(Object event) {
        // The stored value is removed before the config check, so entries do not pile up when the
        // feature is turned off between the two handlers.
        Float staminaBefore = EPICFIGHT_PRE_GUARD_STAMINA.remove(event);
        if (!ObviLinConfig.ENABLE_EXPOSED.get()) return;
        Object result = invokeNoArg(event, "getResult");
        if (result == null || !"BLOCKED".equals(result.toString())) return;
        Object patch = invokeNoArg(event, "getPlayerPatch");
        Object original = invokeNoArg(patch, "getOriginal");
        float staminaAfter = floatValue(invokeNoArg(patch, "getStamina"), Float.NaN);
        // A blocked hit counts as a complete block when the guard spent stamina;
        // creative defenders always count.
        boolean creativeDefender = original instanceof ServerPlayer player && player.m_7500_();
        // A stored 10 followed by 8 is a drop above 1.0E-5, so the block counts; equal values or a
        // missing before value do not.
        boolean completeBlock = creativeDefender
                || staminaBefore != null
                        && Float.isFinite(staminaAfter)
                        && staminaAfter < staminaBefore - 1.0E-5F;
        if (!completeBlock) return;

        // Only a living attacker that is not the defender itself is exposed.
        Object sourceValue = invokeNoArg(event, "getDamageSource");
        if (!(sourceValue instanceof DamageSource source)
                || !(source.m_7639_() instanceof LivingEntity attacker)
                || attacker == original) return;
        // isParried true applies PERFECT_BLOCK; any other value applies WEAPON_GUARD.
        boolean perfect = Boolean.TRUE.equals(invokeNoArg(event, "isParried"));
        (perfect ? CounterExposedType.PERFECT_BLOCK : CounterExposedType.WEAPON_GUARD).applyTo(attacker);
    }

    /**
     * Cost of one Epic Fight basic attack, shared by players and mobs. An empty hand costs a flat
     * 3 scaled by armor and the config multiplier. Otherwise the weapon category's normal cost is
     * scaled by attack speed, armor and 1.8 when airborne: cost 4, speed multiplier 1.25, armor 1
     * and airborne give 9 before the config multiplier.
     */
    private static double epicFightBasicAttackCost(LivingEntity entity) {
        ItemStack weapon = entity.m_21205_();
        if (weapon.m_41619_()) {
            return 3.0D * ArmorWeightResolver.attackStaminaCostMultiplier(entity)
                    * ObviLinConfig.EPICFIGHT_BASIC_ATTACK_COST_MULTIPLIER.get();
        }
        WeaponStats stats = WeaponStatsResolver.resolve(weapon, 1.0F);
        WeaponCategory category = stats.category();
        double cost = category.normalAttackStaminaCost();
        cost *= attackSpeedStaminaMultiplier(entity, category);
        cost *= ArmorWeightResolver.attackStaminaCostMultiplier(entity);
        if (isAirborneAttack(entity)) cost *= 1.8D;
        return cost * ObviLinConfig.EPICFIGHT_BASIC_ATTACK_COST_MULTIPLIER.get();
    }

    /**
     * Returns 1 when correction is off, for bows and crossbows, for an empty hand, when the weapon
     * has no main-hand f_22283_ modifiers or when the entity lacks that attribute; a value of zero
     * or less returns the configured maximum. Reference 1.6, actual 0.8 and exponent 1 give a raw
     * value of 2, which is then passed with min and max to Mth.m_14008_.
     */
    private static double attackSpeedStaminaMultiplier(LivingEntity entity, WeaponCategory category) {
        if (!ObviLinConfig.ENABLE_ATTACK_SPEED_STAMINA_CORRECTION.get()
                || category == WeaponCategory.BOW || category == WeaponCategory.CROSSBOW) return 1.0D;
        ItemStack weapon = entity.m_21205_();
        if (weapon.m_41619_()) return 1.0D;
        Collection<AttributeModifier> attackSpeedModifiers = weapon
                .m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22283_);
        if (attackSpeedModifiers.isEmpty()) return 1.0D;
        AttributeInstance attackSpeed = entity.m_21051_(Attributes.f_22283_);
        if (attackSpeed == null) return 1.0D;
        double actualAttackSpeed = attackSpeed.m_22135_();
        if (actualAttackSpeed <= 0.0D) return ObviLinConfig.ATTACK_SPEED_STAMINA_MAX_MULTIPLIER.get();
        double reference = Math.max(0.1D, category.referenceAttackSpeed());
        double raw = Math.pow(reference / actualAttackSpeed,
                ObviLinConfig.ATTACK_SPEED_STAMINA_EXPONENT.get());
        double min = ObviLinConfig.ATTACK_SPEED_STAMINA_MIN_MULTIPLIER.get();
        // max is raised to min if configured lower, so the bounds are never inverted.
        double max = Math.max(min, ObviLinConfig.ATTACK_SPEED_STAMINA_MAX_MULTIPLIER.get());
        return Mth.m_14008_(raw, min, max);
    }

    /**
     * True only when m_20096_(), m_20159_() and m_20069_() are all false.
     */
    private static boolean isAirborneAttack(LivingEntity entity) {
        return !entity.m_20096_() && !entity.m_20159_() && !entity.m_20069_();
    }

    private static void cancelEpicFightEvent(Object event) {
        try {
            event.getClass().getMethod("setCanceled", boolean.class).invoke(event, true);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            ObviLinMod.LOGGER.debug("Iron & Blood could not cancel optional Epic Fight event {}",
                    event.getClass().getName());
        }
    }

    /**
     * A missing resource type counts as stamina.
     */
    private static boolean isStaminaResource(Object event) {
        Object resource = invokeNoArg(event, "getResourceType");
        return resource == null || "STAMINA".equals(resource.toString());
    }

    /**
     * Gives an empty string when the skill or its name is missing, which isEpicFightDodgeSkill
     * rejects.
     */
    private static String registryName(Object skill) {
        Object registryName = skill == null ? null : invokeNoArg(skill, "getRegistryName");
        return registryName == null ? "" : registryName.toString();
    }

    /**
     * Unknown skills count as dodges when the part after the first colon contains dodge, roll,
     * step or evade: mymod:quick_step matches, while rollmod:slash does not because the namespace
     * is ignored.
     */
    private static boolean isEpicFightDodgeSkill(String skillId) {
        if (skillId == null || skillId.isBlank()) return false;
        if (KNOWN_EPICFIGHT_DODGE_SKILLS.contains(skillId)) return true;
        String path = skillId.contains(":") ? skillId.substring(skillId.indexOf(':') + 1) : skillId;
        return path.contains("dodge") || path.contains("roll")
                || path.contains("step") || path.contains("evade");
    }

    /**
     * Returns null unless the event's patch wraps a ServerPlayer.
     */
    private static ServerPlayer epicFightEventPlayer(Object event) {
        Object patch = invokeNoArg(event, "getPlayerPatch");
        if (patch == null || epicFightPatchGetOriginal == null) return null;
        try {
            Object original = epicFightPatchGetOriginal.invoke(patch);
            return original instanceof ServerPlayer player ? player : null;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return null;
        }
    }

    /**
     * Falls back to the configured base max when the player has no capability; the one-element
     * array lets the lambda write the result.
     */
    private static double playerObviLinMaxStamina(ServerPlayer player) {
        double[] value = new double[] { ObviLinConfig.PLAYER_BASE_MAX_STAMINA.get() };
        ObviLinCapabilities.get(player).ifPresent(capability -> {
            capability.initializeIfNeeded(player);
            value[0] = capability.getMaxStamina();
        });
        return value[0];
    }

    /**
     * Negative costs are stored as zero; a later call for the same player replaces the earlier
     * entry.
     */
    private static void rememberPendingExternalCost(ServerPlayer player, double cost) {
        // The pending cost stays valid for a few ticks until a stamina bridge tick picks it up.
        long expires = player.m_9236_().m_46467_() + 4L;
        PENDING_EXTERNAL_COSTS.put(player.m_20148_(), new PendingExternalCost(Math.max(0.0D, cost), expires));
    }

    /**
     * Returns a pending cost at most once; an expired entry is removed and yields null. The expiry
     * tick is still valid, so a cost recorded at tick 100 can be taken through tick 104.
     */
    private static Double takePendingExternalCost(ServerPlayer player) {
        PendingExternalCost pending = PENDING_EXTERNAL_COSTS.get(player.m_20148_());
        if (pending == null) return null;
        if (player.m_9236_().m_46467_() > pending.expiresGameTime()) {
            PENDING_EXTERNAL_COSTS.remove(player.m_20148_());
            return null;
        }
        PENDING_EXTERNAL_COSTS.remove(player.m_20148_());
        return pending.cost();
    }

    /**
     * Raises the recovery delay to at least the configured suppression time without shortening a
     * longer delay.
     */
    private static void suppressActiveRecovery(IObviLinData data) {
        data.setRecoveryDelayTicks(Math.max(data.getRecoveryDelayTicks(),
                secondsToTicks(ObviLinConfig.ACTIVE_STAMINA_RECOVERY_SUPPRESSION_SECONDS.get())));
    }

    /**
     * Converts seconds to ticks at 20 per second and never returns a negative value.
     */
    private static int secondsToTicks(double seconds) {
        return Math.max(0, Mth.m_14165_(seconds * 20.0D));
    }

    /**
     * Null or non-numeric values yield the fallback.
     */
    private static float floatValue(Object value, float fallback) {
        return value instanceof Number number ? number.floatValue() : fallback;
    }

    /**
     * False unless the player is a ServerPlayer whose patch exists and whose isEpicFightMode call
     * returns true; any failure gives false.
     */
    private static boolean isEpicFightMode(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) return false;
        if (epicFightGetServerPlayerPatch == null || epicFightIsEpicFightMode == null) return false;
        try {
            Object patch = epicFightGetServerPlayerPatch.invoke(null, serverPlayer);
            return patch != null && (Boolean) epicFightIsEpicFightMode.invoke(patch);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return false;
        }
    }

    /**
     * Epic Fight counterpart of tickParaglider with float stamina: a pending dodge cost wins,
     * otherwise a drop is imported when not mirroring, and then Epic Fight stamina is either
     * overwritten with the Iron & Blood fraction or recorded as the new baseline.
     */
    private static void tickEpicFight(ServerPlayer player, IObviLinData data, Object patch) {
        if (epicFightGetServerPlayerPatch == null || epicFightGetMaxStamina == null
                || epicFightGetStamina == null || epicFightSetStamina == null) return;
        try {
            if (patch == null) {
                LAST_EPICFIGHT_SYNC.remove(player.m_20148_());
                return;
            }
            float max = (Float) epicFightGetMaxStamina.invoke(patch);
            float current = (Float) epicFightGetStamina.invoke(patch);
            if (max <= 0.0F) return;

            UUID id = player.m_20148_();
            Float lastSynced = LAST_EPICFIGHT_SYNC.get(id);
            Double normalizedCost = takePendingExternalCost(player);
            if (normalizedCost != null) {
                data.consumeStamina(player, normalizedCost, true);
                suppressActiveRecovery(data);
            } else if (!ObviLinConfig.MIRROR_EPICFIGHT_STAMINA.get()
                    && lastSynced != null && current + 0.001F < lastSynced) {
                // Last 15, current 12 and max 15 give 0.2 of the pool; with Iron & Blood max 100
                // and multiplier 1 that costs 20.
                double consumedRatio = (lastSynced - current) / max;
                double importedCost = consumedRatio * data.getMaxStamina()
                        * ObviLinConfig.EPICFIGHT_IMPORTED_COST_MULTIPLIER.get();
                if (importedCost > 0.0D) {
                    data.consumeStamina(player, importedCost, true);
                    suppressActiveRecovery(data);
                }
            }

            if (ObviLinConfig.MIRROR_EPICFIGHT_STAMINA.get()) {
                // The mirrored value is not rounded, since Epic Fight stamina is a float.
                float mirrored = (float) (Mth.m_14008_(data.getStamina() / data.getMaxStamina(), 0.0D, 1.0D) * max);
                epicFightSetStamina.invoke(patch, mirrored);
                LAST_EPICFIGHT_SYNC.put(id, mirrored);
            } else {
                LAST_EPICFIGHT_SYNC.put(id, current);
            }
        } catch (ReflectiveOperationException | RuntimeException exception) {
            ObviLinMod.LOGGER.debug("Iron & Blood Epic Fight stamina bridge failed", exception);
        }
    }

    /**
     * A normalized cost in Iron & Blood units and the last game tick on which it may be taken.
     */
    private record PendingExternalCost(double cost, long expiresGameTime) {
    }

    /**
     * Tracked attack of one mob: the animation object compared by reference, the last elapsed time
     * seen and whether this attack has been charged.
     */
    private static final class EpicFightMobAttackState {
        private final Object attackAnimation;
        private float elapsedTime;
        private boolean prepaid;

        private EpicFightMobAttackState(Object attackAnimation, float elapsedTime) {
            this.attackAnimation = attackAnimation;
            this.elapsedTime = elapsedTime;
        }
    }
}
