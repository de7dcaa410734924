/*
 * Forge event handlers that replace vanilla combat with a stamina, lethality and penetration
 * model, and that keep the per-entity state that model needs. A direct hit is first checked in
 * onPlayerAttackEntity and onLivingAttack. There previewHit decides whether the hit deals any body
 * damage; hits that deal none are applied through processHit and then cancelled, and hits that
 * land reach onLivingDamage, where processHit replaces the amount. processHit feeds
 * CombatCalculator, posts ObviLinDamageEvent, and then applies stamina damage, statuses, attacker
 * cost, equipment wear and impact sounds. Tick handlers drive stamina, movement modifiers, wounds,
 * bleeding and client sync, while other handlers adjust spawns, drops, experience, anvil and
 * grindstone repair, and item-use costs. Short-lived marks are kept in static WeakHashMaps and
 * stamped two units past the current m_46467_ value, so the handler that reads a mark must run
 * within that window after the one that set it.
 */
package com.obvilin.event;

import com.obvilin.ObviLinMod;
import com.obvilin.api.BlockType;
import com.obvilin.api.DirectionType;
import com.obvilin.api.ObviLinDamageEvent;
import com.obvilin.combat.ArmorResponse;
import com.obvilin.combat.ArmorWeightResolver;
import com.obvilin.combat.BossProfileResolver;
import com.obvilin.combat.CombatCalculator;
import com.obvilin.combat.CombatContext;
import com.obvilin.combat.CombatResult;
import com.obvilin.combat.CounterExposedType;
import com.obvilin.combat.DefenseResolver;
import com.obvilin.combat.DirectionResolver;
import com.obvilin.combat.DurabilityUtil;
import com.obvilin.combat.MaterialProfile;
import com.obvilin.combat.WeaponCategory;
import com.obvilin.combat.WeaponStats;
import com.obvilin.combat.WeaponStatsResolver;
import com.obvilin.compat.ExternalStaminaCompat;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.data.ArmorStatOverrideLoader;
import com.obvilin.data.BossProfileLoader;
import com.obvilin.data.EntityStatOverrideLoader;
import com.obvilin.data.EquipmentPoolLoader;
import com.obvilin.data.ObviLinTags;
import com.obvilin.data.WeaponStatOverrideLoader;
import com.obvilin.effect.ObviLinEffects;
import com.obvilin.entity.EntityVariantManager;
import com.obvilin.entity.ExhaustedAttackLockGoal;
import com.obvilin.entity.HumanoidEquipmentManager;
import com.obvilin.item.MedicalItem;
import com.obvilin.network.ObviLinNetwork;
import com.obvilin.network.StaminaSyncPacket;
import com.obvilin.network.StopAttackSoundPacket;
import com.obvilin.particle.ObviLinParticles;
import com.obvilin.sound.ObviLinSounds;
import com.obvilin.stamina.FoodExhaustionGuard;
import com.obvilin.stamina.HemostasisManager;
import com.obvilin.stamina.IObviLinData;
import com.obvilin.stamina.ObviLinCapabilities;
import com.obvilin.stamina.ObviLinDataProvider;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "iron_and_blood")
public final class CommonForgeEvents {
    /**
     * Knockback strength for slime contact against players. It is used both when onLivingKnockBack
     * forces knockback back on and when applySlimeContactKnockback pushes the player after a
     * cancelled hit.
     */
    private static final double SLIME_PLAYER_KNOCKBACK_STRENGTH = 0.6;
    /**
     * Share of slime lethality that an armored player still takes as body damage in
     * applySlimeArmorDamageFloor; for example, lethality 4 leaves at least 0.4 body damage however
     * high the defense is.
     */
    private static final double SLIME_ARMOR_BODY_DAMAGE_FLOOR = 0.10;
    /**
     * Persistent-data key set on a non-player's arrow once its shooter has paid the attack
     * stamina; attackStaminaCost reads it and makes that arrow's hit free.
     */
    private static final String MONSTER_PROJECTILE_STAMINA_PAID = "ObviLinMonsterStaminaPaid";
    /**
     * Targets whose knockback is zeroed, each mapped to the m_46467_ value after which the mark is
     * stale. Weak keys let entities that are no longer referenced elsewhere drop out without
     * explicit cleanup.
     */
    private static final Map<LivingEntity, Long> NO_KNOCKBACK_UNTIL = new WeakHashMap<>();
    /**
     * Slime-contact targets whose knockback is forced on at SLIME_PLAYER_KNOCKBACK_STRENGTH until
     * the stored stamp; onLivingKnockBack removes the entry the first time it reads it.
     */
    private static final Map<LivingEntity, Long> SLIME_KNOCKBACK_UNTIL = new WeakHashMap<>();
    /**
     * Players whose absorbed hit should mute a nearby no-damage attack sound; onPlayLevelSound
     * checks the stamp and prunes expired entries.
     */
    private static final Map<Player, Long> NO_DAMAGE_ATTACK_SOUND_SUPPRESS_UNTIL = new WeakHashMap<>();
    /**
     * Entity id of the target marked by a vanilla critical, paired by player with the stamp in
     * FALLING_ATTACK_EXPIRES. isFallingAttack removes both entries together once the stamp has
     * passed.
     */
    private static final Map<Player, Integer> FALLING_ATTACK_TARGETS = new WeakHashMap<>();
    private static final Map<Player, Long> FALLING_ATTACK_EXPIRES = new WeakHashMap<>();
    /**
     * Arrows that have already worn their launcher, so an arrow that hits more than once costs the
     * weapon a single point.
     */
    private static final Map<Entity, Boolean> PROJECTILE_WEAPON_WEAR_APPLIED = new WeakHashMap<>();
    /**
     * Set only while tickBleedingDamage deals its damage, so that onLivingHurt can tell the
     * bleeding tick from a real hit; the finally block resets it.
     */
    private static boolean dealingBleedingDamage;
    /**
     * Fixed modifier ids let applyMovementAttributes remove and re-add the same modifiers on every
     * tick without them stacking.
     */
    private static final UUID ARMOR_WEIGHT_SPEED_MODIFIER_ID = UUID.fromString("8e42a8b3-11c5-4ac9-9da9-1a547fcd6001");
    private static final UUID EMPTY_STAMINA_SPEED_MODIFIER_ID = UUID.fromString("4cb56b56-498b-4ee3-bdd2-93ce37699978");
    private static final UUID ONE_BLOCK_STEP_MODIFIER_ID = UUID.fromString("5d82f697-c074-4ce9-a76b-b5e2767d44fd");

    /**
     * Holds only static handlers, so it is not meant to be instantiated.
     */
    private CommonForgeEvents() {
    }

    /**
     * Attaches the data capability to living entities only. Every ObviLinCapabilities.get lookup
     * in this class relies on it and simply skips its work when nothing is attached.
     */
    @SubscribeEvent
    public static void attachEntityData(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity) {
            event.addCapability(ObviLinCapabilities.DATA_ID, new ObviLinDataProvider());
        }
    }

    /**
     * Registers the data-driven loaders for weapon, armor and entity stat overrides, boss profiles
     * and equipment pools, so each one reloads along with server data.
     */
    @SubscribeEvent
    public static void addReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new WeaponStatOverrideLoader());
        event.addListener(new ArmorStatOverrideLoader());
        event.addListener(new EntityStatOverrideLoader());
        event.addListener(new BossProfileLoader());
        event.addListener(new EquipmentPoolLoader());
    }

    /**
     * Runs at HIGHEST priority, so the arrow stamina gate can cancel the join before
     * lower-priority listeners see the entity.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) {
            return;
        }

        if (event.getEntity() instanceof AbstractArrow arrow && arrow.m_19749_() instanceof LivingEntity attacker) {
            // Non-player shooters pay their stamina once, when the arrow enters the world.
            if (!(attacker instanceof Player) && !arrow.getPersistentData().m_128471_(MONSTER_PROJECTILE_STAMINA_PAID)) {
                // A projectile damage source is built for the arrow, which lets the stamina check
                // and the stat resolution see the same arrow and shooter a real hit would.
                DamageSource source = attacker.m_269291_().m_269418_(arrow, attacker);
                // If the shooter is broken or short of stamina, the arrow never enters the world
                // and the mob's attack is interrupted. By this point the check has already drained
                // the mob's remaining stamina or broken it.
                if (shouldCancelNonPlayerAttackForStamina(attacker, source, 1.0F)) {
                    interruptExhaustedMobAttack(attacker);
                    event.setCanceled(true);
                    return;
                }
                // Only the resolved category feeds attackStaminaCost, so a nominal damage of 1.0
                // is enough here.
                WeaponStats stats = WeaponStatsResolver.resolve(source, 1.0F);
                applyAttackerStaminaCost(attacker, source, stats, false);
                // The flag is written after paying. attackStaminaCost then treats this arrow's hit
                // as free, and an arrow that joins again is not charged a second time.
                arrow.getPersistentData().m_128379_(MONSTER_PROJECTILE_STAMINA_PAID, true);
            }
        }

        if (event.getEntity() instanceof LivingEntity living) {
            // The health override runs on every join; applyHealthOverride returns early when the
            // base already matches, so reloading an entity does not reset its health.
            applyHealthOverride(living);
            if (living instanceof Mob mob) {
                // Mobs get the exhausted-attack goal and equipment cleanup before variant
                // initialization.
                ExhaustedAttackLockGoal.install(mob);
                HumanoidEquipmentManager.prepareCompatibility();
                HumanoidEquipmentManager.sanitizeGeneratedEquipment(mob);
                // Spawner origin recorded in onFinalizeSpawn is read here, so a spawner mob is
                // stripped again whenever it joins, not only at spawn.
                ObviLinCapabilities.get(mob).ifPresent(data -> {
                    if (data.isSpawnedFromSpawner()) {
                        HumanoidEquipmentManager.clearSpawnerEquipment(
                                mob,
                                !ObviLinConfig.SPAWNER_EQUIPMENT_ENABLED.get(),
                                !ObviLinConfig.SPAWNER_WEAPON_ENABLED.get()
                        );
                    }
                });
            }
            EntityVariantManager.initializeVariant(living);
        }
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Only mobs that implement Enemy are thinned out or given equipment; every other mob
        // spawns untouched.
        Mob mob = event.getEntity();
        if (!(mob instanceof Enemy)) {
            return;
        }

        HumanoidEquipmentManager.prepareCompatibility();
        // keepChance is the configured chance that a spawn of this type survives; types not listed
        // keep 1.0 and are never rolled.
        MobSpawnType type = event.getSpawnType();
        double keepChance = switch (type) {
            case NATURAL, REINFORCEMENT -> ObviLinConfig.NIGHT_SPAWN_MULTIPLIER.get();
            case STRUCTURE, PATROL -> ObviLinConfig.STRUCTURE_SPAWN_MULTIPLIER.get();
            case SPAWNER -> ObviLinConfig.SPAWNER_SPAWN_MULTIPLIER.get();
            default -> 1.0;
        };
        // Spawner origin is stored on the capability before the roll, and onEntityJoinLevel and
        // onLivingDrops read it later.
        if (type == MobSpawnType.SPAWNER) {
            ObviLinCapabilities.get(mob).ifPresent(data -> data.setSpawnedFromSpawner(true));
        }
        // The roll happens only when keepChance is below 1.0. A draw from m_188500_ above
        // keepChance cancels the spawn, so a chance of 0.4 with a draw of 0.55 removes the mob.
        if (keepChance < 1.0 && mob.m_217043_().m_188500_() > keepChance) {
            event.setSpawnCancelled(true);
            return;
        }

        // Spawner mobs get their equipment cleared according to the spawner config, while other
        // surviving enemies may be equipped through maybeEquip.
        if (type == MobSpawnType.SPAWNER) {
            HumanoidEquipmentManager.clearSpawnerEquipment(
                    mob,
                    !ObviLinConfig.SPAWNER_EQUIPMENT_ENABLED.get(),
                    !ObviLinConfig.SPAWNER_WEAPON_ENABLED.get()
            );
        } else {
            HumanoidEquipmentManager.maybeEquip(mob);
        }
    }

    /**
     * Sends a living entity's variant data to a server player who starts tracking it, so players
     * who arrive later also receive it.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof LivingEntity living && event.getEntity() instanceof ServerPlayer player) {
            EntityVariantManager.syncToPlayer(living, player);
        }
    }

    /**
     * After a death respawn, ExternalStaminaCompat is asked to suppress its external handling for
     * the new player, with a count of 100.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.isWasDeath() && event.getEntity() instanceof ServerPlayer player) {
            ExternalStaminaCompat.suppressParCoolFor(player, 100);
        }
    }

    /**
     * Scales the hitbox by the variant size once the variant is initialized; until then the
     * unscaled size stands.
     */
    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof LivingEntity living)) {
            return;
        }

        ObviLinCapabilities.get(living).ifPresent(data -> {
            if (!data.isVariantInitialized()) {
                return;
            }

            float scale = (float) data.getSizeScale();
            EntityDimensions original = event.getOriginalSize();
            // The false argument keeps setNewSize from recomputing eye height, so the eye height
            // is scaled by hand on the next line.
            event.setNewSize(original.m_20388_(scale), false);
            // Eye height gets the same factor as the size; for example, a scale of 1.5 turns 1.62
            // into 2.43.
            event.setNewEyeHeight(event.getNewEyeHeight() * scale);
        });
    }

    /**
     * Runs at LOWEST priority so that it sees the final vanilla-critical decision and overrides
     * it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCriticalHit(CriticalHitEvent event) {
        if (!event.isVanillaCritical()) {
            return;
        }

        // Vanilla crits are replaced by a short-lived falling attack mark on the target.
        event.setDamageModifier(1.0F);
        // DENY together with a modifier of 1.0 removes the vanilla crit bonus. The extra power
        // comes only through applyFallingAttackStats, which gives 1.5 times lethality and 2 times
        // penetration, and through the 1.8 stamina factor.
        event.setResult(Event.Result.DENY);
        Player player = event.getEntity();
        if (!player.m_9236_().f_46443_ && event.getTarget() instanceof LivingEntity target) {
            // The mark names one target id, so a swing that damages a different entity is not a
            // falling attack. It stays readable for two units of m_46467_, which is long enough
            // for the same swing's processHit to find it.
            FALLING_ATTACK_TARGETS.put(player, target.m_19879_());
            FALLING_ATTACK_EXPIRES.put(player, player.m_9236_().m_46467_() + 2L);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // Movement modifiers are refreshed even when stamina is disabled, so armor-weight slowing
        // still applies with stamina off.
        applyMovementAttributes(entity);
        if (!ObviLinConfig.ENABLE_STAMINA.get()) {
            return;
        }

        // The player-only steps (hemostasis, exhausted movement, sprint cost, external tick) run
        // before data.tick, so this tick's spending is already recorded when the stored state
        // advances.
        ObviLinCapabilities.get(entity).ifPresent(data -> {
            data.initializeIfNeeded(entity);
            if (entity instanceof ServerPlayer player) {
                HemostasisManager.tick(player);
                enforceExhaustedMovement(player, data);
                applyMovementStaminaTick(player, data);
                ExternalStaminaCompat.tickPlayer(player, data);
            }
            // The wound floor is enforced after data.tick, visible effects are then re-applied,
            // and bleeding damage follows.
            data.tick(entity);
            enforceWoundedHealthFloor(entity, data);
            syncVisibleEffects(entity, data);
            tickBleedingDamage(entity, data);
            // The sync packet is sent last, so the client receives the values after every change
            // made during this tick.
            syncPlayerStamina(entity, data);
        });
    }

    /**
     * Runs at HIGHEST priority for non-player mobs, giving the external stamina integration its
     * per-tick pass before onLivingTick runs at LOWEST.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEpicFightMobAttackStart(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_ || entity instanceof Player || !ObviLinConfig.ENABLE_STAMINA.get()) {
            return;
        }

        ObviLinCapabilities.get(entity).ifPresent(data -> {
            data.initializeIfNeeded(entity);
            ExternalStaminaCompat.tickMob(entity, data);
        });
    }

    /**
     * Takes a snapshot of the player's food exhaustion at tick start; onServerTickEnd later
     * restores external exhaustion and applies the queued cost for each online player. The two
     * handlers work as a pair around the tick.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerTickStart(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START || !(event.player instanceof ServerPlayer player) || player.m_9236_().f_46443_) {
            return;
        }

        FoodExhaustionGuard.snapshot(player);
    }

    /**
     * Runs at LOWEST priority at the end of the server tick, after player ticks have changed
     * exhaustion since the snapshot.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onServerTickEnd(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            FoodExhaustionGuard.restoreExternalExhaustionAndApplyQueuedCost(player);
        }
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.m_9236_().f_46443_
                || !ObviLinConfig.ENABLE_STAMINA.get()
                || player.m_7500_()
                || player.m_5833_()) {
            return;
        }

        // Jumping while channelling hemostasis cancels the channel and keeps only a quarter of the
        // f_82480_ motion component, without charging stamina.
        if (HemostasisManager.isChanneling(player)) {
            HemostasisManager.interrupt(player);
            player.m_20334_(player.m_20184_().f_82479_, player.m_20184_().f_82480_ * 0.25, player.m_20184_().f_82481_);
            return;
        }

        if (!ObviLinConfig.ENABLE_MOVEMENT_STAMINA_COSTS.get()) {
            return;
        }

        ObviLinCapabilities.get(player).ifPresent(data -> {
            data.initializeIfNeeded(player);
            // The cost is JUMP_STAMINA_COST times the armor jump multiplier; for example, 6 times
            // 1.25 gives 7.5.
            double cost = ObviLinConfig.JUMP_STAMINA_COST.get() * ArmorWeightResolver.jumpStaminaCostMultiplier(player);
            // A broken or empty player is charged nothing, but m_6858_(false) is called and the
            // f_82480_ motion is zeroed.
            if (data.isBroken() || data.getStamina() <= 0.0) {
                player.m_6858_(false);
                player.m_20334_(player.m_20184_().f_82479_, 0.0, player.m_20184_().f_82481_);
                return;
            }

            // A player who cannot pay the full cost pays what is left and also loses the jump; for
            // example, a cost of 7.5 with 4 stamina leaves 0 and no jump.
            if (data.getStamina() < cost) {
                data.consumeStamina(player, data.getStamina(), true, "MovementJump:insufficient");
                player.m_6858_(false);
                player.m_20334_(player.m_20184_().f_82479_, 0.0, player.m_20184_().f_82481_);
                return;
            }

            data.consumeStamina(player, cost, true, "MovementJump");
        });
    }

    /**
     * Only one item type is handled here, and only outside the m_7500_ and m_5833_ states.
     */
    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        Player player = event.getEntity();
        if (!event.getBow().m_150930_(Items.f_42411_)) {
            return;
        }
        if (player.m_9236_().f_46443_ || player.m_7500_() || player.m_5833_()) {
            return;
        }
        // A shot with ammo and a positive charge wears the launcher by 1 here.
        // applyProjectileWeaponWear skips the BOW category for players, so a player's shot is not
        // worn twice.
        if (event.hasAmmo() && event.getCharge() > 0) {
            DurabilityUtil.applyWear(event.getBow(), 1, player);
        }
    }

    @SubscribeEvent
    public static void onUseItemTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.m_9236_().f_46443_
                || !ObviLinConfig.ENABLE_STAMINA.get()
                || player.m_7500_()
                || player.m_5833_()) {
            return;
        }

        ItemStack stack = event.getItem();
        double costPerTick = 0.0;
        // Drawing costs BOW_DRAW_STAMINA_COST_PER_SECOND / 20 per use tick; for example, 4 per
        // second costs 0.2 per tick.
        if (stack.m_150930_(Items.f_42411_)) {
            costPerTick = ObviLinConfig.BOW_DRAW_STAMINA_COST_PER_SECOND.get() / 20.0;
        } else if (stack.m_150930_(Items.f_42717_) && !isCrossbowCharged(stack)) {
            costPerTick = ObviLinConfig.CROSSBOW_RELOAD_STAMINA_COST.get() / crossbowReloadTicks(stack);
        }
        if (costPerTick <= 0.0) {
            return;
        }

        // When the player cannot pay for a tick, nothing is charged, item use stops through
        // m_5810_, and the remaining duration is set to 0.
        if (!tryConsumeActiveUseStamina(player, costPerTick)) {
            player.m_5810_();
            event.setDuration(0);
        }
    }

    /**
     * Wear is applied when the use finishes, which means once per completed reload and only if
     * CROSSBOW_RELOAD_WEAR_ENABLED is set.
     */
    @SubscribeEvent
    public static void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.m_9236_().f_46443_
                || !ObviLinConfig.ENABLE_STAMINA.get()
                || player.m_7500_()
                || player.m_5833_()) {
            return;
        }

        ItemStack stack = event.getItem();
        if (stack.m_150930_(Items.f_42717_) && ObviLinConfig.CROSSBOW_RELOAD_WEAR_ENABLED.get()) {
            DurabilityUtil.applyWear(stack, 1, player);
        }
    }

    /**
     * Runs at HIGHEST priority, before vanilla resolves the swing, so hits with no body damage and
     * frontal shield blocks can be settled and cancelled here.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        // Swinging while channelling hemostasis only interrupts the channel; the attack itself is
        // cancelled.
        if (HemostasisManager.isChanneling(player)) {
            HemostasisManager.interrupt(player);
            event.setCanceled(true);
            return;
        }

        if (player.m_9236_().f_46443_ || player.m_7500_() || player.m_5833_() || !ObviLinConfig.ENABLE_LETHALITY_PENETRATION.get() || !ObviLinConfig.ENABLE_STAMINA.get()) {
            return;
        }
        if (!(event.getTarget() instanceof LivingEntity target)) {
            return;
        }

        // The amount is estimated from attributes because AttackEntityEvent fires before vanilla
        // computes melee damage.
        DamageSource source = player.m_269291_().m_269075_(player);
        float originalDamage = estimatePlayerAttackDamage(player, target);
        if (originalDamage <= 0.0F || !shouldProcessDirectDamage(source)) {
            return;
        }
        // The external stamina integration may veto the attack outright, and in that case nothing
        // is processed here.
        if (ExternalStaminaCompat.shouldBlockObviLinAttack(player)) {
            event.setCanceled(true);
            return;
        }
        // A frontal shield block is fully processed here and then cancelled, so vanilla never
        // applies it. The stop packet and the sound mark keep hit audio from playing for a hit
        // that was absorbed.
        if (canShieldBlock(source, target) && DirectionResolver.resolve(player, target) == DirectionType.FRONT) {
            stopActiveAttackSound(player, target);
            markNoDamageAttackSound(player);
            processHit(player, target, source, originalDamage, BlockType.SHIELD);
            event.setCanceled(true);
            return;
        }
        // Targets held in the external weapon guard are left to vanilla and that integration.
        if (ExternalStaminaCompat.isEpicFightWeaponGuarding(target)) {
            return;
        }

        // previewHit records nothing, so running it here and again in onLivingAttack does not
        // stack exhausted-floor hits. Damaging hits return without processing and are applied
        // later in onLivingDamage.
        HitPreview preview = previewHit(player, target, source, originalDamage, BlockType.NONE);
        if (preview.hpDamage() <= 0.0) {
            stopActiveAttackSound(player, target);
            markNoDamageAttackSound(player);
            if (shouldSuppressKnockback(preview.stats())) {
                markNoKnockback(target);
            }
            processHit(player, target, source, originalDamage, BlockType.NONE);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        if (!ObviLinConfig.USE_COMBAT_SCORE_FOR_XP.get()) {
            return;
        }

        int original = event.getOriginalExperience();
        if (original <= 0) {
            return;
        }

        double multiplier = ObviLinConfig.BASE_REWARD_MULTIPLIER.get() * EntityVariantManager.combatScore(event.getEntity());
        double min = ObviLinConfig.MIN_XP_MULTIPLIER.get();
        double max = ObviLinConfig.MAX_XP_MULTIPLIER.get();
        // min is applied after max, so min wins when it is configured above max. With base 1.0,
        // score 2.5 and max 2.0, the multiplier is 2.0 and 7 XP becomes 14.
        multiplier = Math.max(min, Math.min(max, multiplier));
        event.setDroppedExperience(Math.max(0, Mth.m_14107_(original * multiplier)));
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Spawner mobs lose every drop whose stack passes m_41763_, before any scaling is done.
        ObviLinCapabilities.get(event.getEntity()).ifPresent(data -> {
            if (data.isSpawnedFromSpawner()) {
                event.getDrops().removeIf(drop -> drop.m_32055_().m_41763_());
            }
        });

        // A multiplier within 1e-6 of 1.0 leaves counts unchanged and skips the loop.
        double multiplier = EntityVariantManager.dropMultiplier(event.getEntity());
        if (Math.abs(multiplier - 1.0) < 0.000001) {
            return;
        }

        // Only non-empty stacks that fail m_41763_ and have m_41741_ above 1 are scaled, and each
        // result is clamped to between 0 and m_41741_.
        for (ItemEntity itemEntity : event.getDrops()) {
            ItemStack stack = itemEntity.m_32055_();
            if (stack.m_41619_() || stack.m_41763_() || stack.m_41741_() <= 1) {
                continue;
            }

            int next = randomizedCount(stack.m_41613_(), multiplier, event.getEntity());
            stack.m_41764_(Math.max(0, Math.min(stack.m_41741_(), next)));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!ObviLinConfig.ENABLE_STAMINA.get()) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_ || event.getAmount() <= 0.0F || !shouldProcessDirectDamage(event.getSource())) {
            return;
        }

        Entity sourceEntity = event.getSource().m_7639_();
        LivingEntity attacker = sourceEntity instanceof LivingEntity living ? living : null;
        // Computed before anything can cancel the hit, so slime contact on a player keeps its
        // knockback even when the hit is consumed here.
        boolean preserveSlimeContactKnockback = isSlimeContactAgainstPlayer(attacker, target);
        if (attacker instanceof Player player && ExternalStaminaCompat.shouldBlockObviLinAttack(player)) {
            event.setCanceled(true);
            return;
        }
        // A broken or underfunded non-player attacker loses the whole attack, and the check has
        // already drained or broken its stamina. Affordable attacks are charged later, inside
        // processHit.
        if (shouldCancelNonPlayerAttackForStamina(attacker, event.getSource(), event.getAmount())) {
            interruptExhaustedMobAttack(attacker);
            event.setCanceled(true);
            return;
        }
        // With penetration disabled, only the stamina gates above apply and the vanilla amount
        // proceeds unchanged.
        if (!ObviLinConfig.ENABLE_LETHALITY_PENETRATION.get()) {
            return;
        }
        // Slime contact drops any pending no-knockback mark and arms the forced slime knockback
        // for the next two units.
        if (preserveSlimeContactKnockback) {
            NO_KNOCKBACK_UNTIL.remove(target);
            markSlimeContactKnockback(target);
        }
        // A raised shield ends this handler either way. A frontal block is processed and
        // cancelled, while a side or back hit falls through to vanilla and is later processed in
        // onLivingDamage with BlockType.NONE.
        if (canShieldBlock(event.getSource(), target)) {
            DirectionType direction = DirectionResolver.resolve(attacker, target);
            if (direction == DirectionType.FRONT) {
                if (attacker instanceof Player player) {
                    markNoDamageAttackSound(player);
                }
                processHit(attacker, target, event.getSource(), event.getAmount(), BlockType.SHIELD);
                event.setCanceled(true);
                if (preserveSlimeContactKnockback) {
                    // Cancelling the attack also drops vanilla knockback, so the slime push is
                    // applied by hand.
                    applySlimeContactKnockback(attacker, target);
                }
            }
            return;
        }
        if (ExternalStaminaCompat.isEpicFightWeaponGuarding(target)) {
            return;
        }

        // A low penetration-to-lethality ratio suppresses knockback for damaging and non-damaging
        // hits alike, except for slime contact, which keeps its own knockback.
        HitPreview preview = previewHit(attacker, target, event.getSource(), event.getAmount(), BlockType.NONE);
        if (!preserveSlimeContactKnockback && shouldSuppressKnockback(preview.stats())) {
            markNoKnockback(target);
        }
        if (preview.hpDamage() <= 0.0) {
            if (attacker instanceof Player player) {
                markNoDamageAttackSound(player);
            }
            processHit(attacker, target, event.getSource(), event.getAmount(), BlockType.NONE);
            event.setCanceled(true);
            if (preserveSlimeContactKnockback) {
                applySlimeContactKnockback(attacker, target);
            }
        }
    }

    /**
     * Runs last and also sees cancelled attacks, so each attack from a living source that reaches
     * this event tells clients to stop the attacker's active attack sound.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingAttackSoundContact(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_ || !(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }

        stopActiveAttackSound(attacker, target);
    }

    /**
     * Goes to the attacker and to every client tracking it, carrying the attacker's id and the
     * target level's m_46467_ value.
     */
    private static void stopActiveAttackSound(LivingEntity attacker, LivingEntity target) {
        ObviLinNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> attacker),
                new StopAttackSoundPacket(attacker.m_19879_(), target.m_9236_().m_46467_())
        );
    }

    // Silences the vanilla no-damage attack sound near players whose hit was just absorbed.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayLevelSound(PlayLevelSoundEvent.AtPosition event) {
        // Only sounds in the PLAYERS category on the server side are considered.
        if (event.getLevel().f_46443_ || event.getSource() != SoundSource.PLAYERS) {
            return;
        }
        // Only one specific sound event is muted; every other sound plays normally.
        if (event.getSound().m_203334_() != SoundEvents.f_12315_) {
            return;
        }

        long now = event.getLevel().m_46467_();
        Vec3 position = event.getPosition();
        // Expired marks are pruned as they are met. The first player with a live mark whose
        // m_82557_ to the sound position is at most 4 cancels the sound.
        for (Player player : event.getLevel().m_6907_()) {
            Long until = NO_DAMAGE_ATTACK_SOUND_SUPPRESS_UNTIL.get(player);
            if (until == null) {
                continue;
            }
            if (until < now) {
                NO_DAMAGE_ATTACK_SOUND_SUPPRESS_UNTIL.remove(player);
                continue;
            }
            if (player.m_20182_().m_82557_(position) <= 4.0) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!ObviLinConfig.ENABLE_LETHALITY_PENETRATION.get()) {
            return;
        }

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        if (target.m_9236_().f_46443_ || event.getAmount() <= 0.0F || !shouldProcessDirectDamage(source)) {
            return;
        }

        Entity sourceEntity = source.m_7639_();
        LivingEntity attacker = sourceEntity instanceof LivingEntity livingAttacker ? livingAttacker : null;
        if (attacker instanceof Player player && ExternalStaminaCompat.shouldBlockObviLinAttack(player)) {
            event.setAmount(0.0F);
            return;
        }
        // The incoming amount becomes originalDamage for processHit, and the event amount is
        // replaced with its body damage. A source with a direct entity but no living cause is
        // processed with a null attacker.
        ProcessedHit hit = processHit(attacker, target, source, event.getAmount(), BlockType.NONE);
        event.setAmount((float) hit.hpDamage());
    }

    /**
     * Any positive hurt except the bleeding tick's own damage interrupts a MedicalItem in use,
     * playing a sound, and also interrupts hemostasis.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The bleeding flag keeps this handler's own damage tick from interrupting a MedicalItem
        // in use or the hemostasis channel.
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_ || event.getAmount() <= 0.0F || dealingBleedingDamage) {
            return;
        }
        // Only a MedicalItem being used is stopped; the sound plays at the entity's position and
        // can be heard by everyone nearby.
        if (entity.m_6117_() && entity.m_21211_().m_41720_() instanceof MedicalItem) {
            entity.m_5810_();
            entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12639_, SoundSource.PLAYERS, 0.7F, 0.85F);
        }
        HemostasisManager.interrupt(entity);
    }

    /**
     * Runs at LOWEST priority and also receives cancelled events, so its decision overrides
     * earlier listeners.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        // The slime mark is removed on first read. While still in date it uncancels the event,
        // sets the fixed strength and skips the no-knockback check.
        Long slimeUntil = SLIME_KNOCKBACK_UNTIL.get(event.getEntity());
        if (slimeUntil != null) {
            SLIME_KNOCKBACK_UNTIL.remove(event.getEntity());
            if (event.getEntity().m_9236_().m_46467_() <= slimeUntil) {
                event.setCanceled(false);
                event.setStrength((float) SLIME_PLAYER_KNOCKBACK_STRENGTH);
                return;
            }
        }

        // A no-knockback mark is not removed when it is used, so every knockback inside its window
        // is zeroed; it is dropped only once it is found stale.
        Long until = NO_KNOCKBACK_UNTIL.get(event.getEntity());
        if (until == null) {
            return;
        }
        long now = event.getEntity().m_9236_().m_46467_();
        if (now > until) {
            NO_KNOCKBACK_UNTIL.remove(event.getEntity());
            return;
        }
        event.setStrength(0.0F);
        event.setRatioX(0.0);
        event.setRatioZ(0.0);
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (!ObviLinConfig.NATURAL_REGEN_ENABLED.get() || !ObviLinConfig.NATURAL_REGEN_SLOWED.get()) {
            return;
        }

        LivingEntity entity = event.getEntity();
        // Heals above 1.0 are left untouched; only small heals of 1.0 or less are scaled.
        if (entity.m_9236_().f_46443_ || event.getAmount() > 1.0F) {
            return;
        }

        ObviLinCapabilities.get(entity).ifPresent(data -> {
            // At bleeding level 2 or higher with BLEEDING_BLOCKS_REGEN set, the heal is cancelled
            // before any wound scaling.
            if (ObviLinConfig.BLEEDING_BLOCKS_REGEN.get() && data.getBleedingLevel() >= 2) {
                event.setCanceled(true);
                return;
            }
            // Wound level 3 keeps 5 percent of the heal, wound 2 or bleeding 1 keeps 30 percent,
            // and wound 1 keeps 60 percent. For example, a 1.0 heal at wound 2 restores 0.3.
            if (data.getWoundedLevel() >= 3) {
                event.setAmount(event.getAmount() * 0.05F);
            } else if (data.getWoundedLevel() == 2 || data.getBleedingLevel() == 1) {
                event.setAmount(event.getAmount() * 0.30F);
            } else if (data.getWoundedLevel() == 1) {
                event.setAmount(event.getAmount() * 0.60F);
            }
        });
    }

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (left.m_41619_() || right.m_41619_() || !left.m_41763_() || !DurabilityUtil.isBelowFull(left)) {
            return;
        }
        if (!isRepairMaterial(left, right)) {
            return;
        }

        // The output is a copy, so the left input is not changed until the anvil result is taken.
        // If repairByFraction reports false, no output is set and other anvil handling continues.
        ItemStack output = left.m_41777_();
        if (!DurabilityUtil.repairByFraction(output, 0.35)) {
            return;
        }
        // The repair cost is reset with m_41742_(0), the anvil charges 0 levels and one material
        // item is consumed, so repeated repairs do not grow in price.
        output.m_41742_(0);
        event.setOutput(output);
        event.setCost(0);
        event.setMaterialCost(1);
    }

    @SubscribeEvent
    public static void onGrindstoneMaintenance(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().f_46443_ || !event.getEntity().m_6144_()) {
            return;
        }

        // Manual hemostasis is tried first and takes the click when it starts. Because it needs an
        // empty hand stack and an empty m_21206_ stack, holding an item falls through to the block
        // check.
        if (tryStartManualHemostasis(event.getEntity(), event.getItemStack())) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        // Maintenance applies only to one block, Blocks.f_50623_; clicks on any other block return
        // without cancelling.
        if (!event.getLevel().m_8055_(event.getPos()).m_60713_(Blocks.f_50623_)) {
            return;
        }

        Player player = event.getEntity();
        ItemStack stack = player.m_21205_();
        // The main-hand item must pass canGrindstoneMaintain; it is then restored to full at no
        // cost, a sound plays, and the click is consumed.
        if (!canGrindstoneMaintain(stack)) {
            return;
        }

        DurabilityUtil.restoreToFull(stack);
        event.getLevel().m_5594_(null, event.getPos(), SoundEvents.f_11998_, SoundSource.BLOCKS, 0.8F, 1.0F);
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // While hemostasis is channelling, every right-click item use fails.
        if (HemostasisManager.isChanneling(event.getEntity())) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
            return;
        }

        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (player.m_9236_().f_46443_ || !ObviLinConfig.ENABLE_STAMINA.get() || player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!stack.m_150930_(Items.f_42717_) || !isCrossbowCharged(stack)) {
            return;
        }
        // Firing a charged crossbow costs CROSSBOW_FIRE_STAMINA_COST times the armor multiplier. A
        // player who is broken or short of stamina has the use fail and pays nothing.
        if (!tryConsumeActionStamina(player, ObviLinConfig.CROSSBOW_FIRE_STAMINA_COST.get(), true)) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    /**
     * Applies one hit for real. It resolves stats, runs CombatCalculator, scales stamina and body
     * damage, posts ObviLinDamageEvent, then applies stamina damage, statuses, attacker cost,
     * wear and feedback. Every caller either cancels the vanilla hit afterwards or replaces its
     * amount with the result, so each attack goes down exactly one of these paths.
     */
    private static ProcessedHit processHit(@Nullable LivingEntity attacker, LivingEntity target, DamageSource source, float originalDamage, BlockType blockType) {
        // Stats get the variant scaling for non-players and then the stamina-quality scaling.
        // baseStats leaves out the falling bonus because attackStaminaCost applies its own 1.8
        // falling factor.
        WeaponStats baseStats = WeaponStatsResolver.resolve(source, originalDamage);
        baseStats = scaleStatsForAttacker(attacker, baseStats);
        baseStats = applyStaminaAttackQuality(attacker, baseStats);
        // The falling mark is read but not consumed, so it only changes stats for the marked
        // target.
        boolean fallingAttack = isFallingAttack(attacker, target);
        WeaponStats stats = applyFallingAttackStats(baseStats, fallingAttack);
        DirectionType direction = DirectionResolver.resolve(attacker, target);
        double defense = DefenseResolver.resolveBaseDefense(target);
        double defenseFloorBase = DefenseResolver.resolveDefenseFloorBase(target);
        IObviLinData targetData = ObviLinCapabilities.get(target).orElse(null);
        if (targetData != null) {
            targetData.initializeIfNeeded(target);
        }
        // recordHit is true here, which makes this the only call that advances the exhausted-floor
        // stack count; previewHit only reads it.
        double exhaustedDamageFloorRatio = resolveExhaustedDamageFloorRatio(attacker, target, targetData, blockType, true);

        CombatContext context = new CombatContext(
                attacker,
                target,
                originalDamage,
                stats,
                defense,
                defenseFloorBase,
                direction,
                blockType,
                targetData != null && targetData.isBroken(),
                targetData != null && targetData.isExposed(),
                targetData != null ? targetData.getCounterExposedMinimumBodyDamageRatio() : 0.0,
                exhaustedDamageFloorRatio,
                targetData != null ? targetData.getShakenLevel() : 0,
                targetData != null ? targetData.getStamina() : 1.0,
                targetData != null ? targetData.getMaxStamina() : 1.0
        );

        CombatResult result = CombatCalculator.calculate(context);
        // Stamina damage is first scaled by the boss profile. Shield effectiveness below 0.30 is
        // treated as 0.30, so a worn shield at most multiplies stamina damage by about 3.33, and
        // an effectiveness of 0.5 doubles it.
        double staminaDamage = result.staminaDamage() * BossProfileResolver.staminaDamageTakenMultiplier(target);
        if (blockType == BlockType.SHIELD) {
            staminaDamage *= 1.0 / Math.max(0.30, DurabilityUtil.effectiveness(target.m_21211_()));
        }
        if (blockType == BlockType.SHIELD || blockType == BlockType.GUARD) {
            staminaDamage *= ArmorWeightResolver.blockGuardStaminaCostMultiplier(target);
        }
        if (targetData != null) {
            staminaDamage *= targetData.getCounterExposedStaminaDamageMultiplier();
            // Pressure is recorded from the value before its own multiplier, so the pressure
            // multiplier does not feed back into what it records.
            double pressureBaseDamage = staminaDamage;
            staminaDamage *= targetData.pressureMultiplier();
            targetData.recordPressure(pressureBaseDamage);
        }
        // Body damage takes the boss multiplier first and then the slime armor floor, which only
        // ever raises it.
        double hpDamage = result.hpDamage() * BossProfileResolver.damageTakenMultiplier(target);
        hpDamage = applySlimeArmorDamageFloor(attacker, target, blockType, defense, stats, hpDamage);

        // Levels come from the scaled values of this hit alone. Shaken is computed only for
        // targets with data, whereas wounded and bleeding use max health directly.
        int shakenLevel = targetData != null ? shakenLevel(staminaDamage, targetData.getMaxStamina(), BossProfileResolver.shakenThresholdMultiplier(target)) : 0;
        int woundedLevel = woundedLevel(hpDamage, target.m_21233_(), BossProfileResolver.woundedThresholdMultiplier(target));
        int bleedingLevel = bleedingLevel(hpDamage, target.m_21233_(), direction, stats, target);

        ObviLinDamageEvent apiEvent = new ObviLinDamageEvent(
                attacker,
                target,
                originalDamage,
                stats.lethality(),
                stats.penetration(),
                defense,
                result.effectiveDefense(),
                result.weaponPenetrationBias(),
                result.attackPenetrationRatio(),
                result.noDamageThreshold(),
                result.minimumDamageRatio(),
                staminaDamage,
                hpDamage,
                direction,
                blockType,
                targetData != null && targetData.isBroken(),
                targetData != null && targetData.isExposed(),
                shakenLevel,
                woundedLevel,
                bleedingLevel,
                result.effectiveHitType()
        );

        // Listeners can change stamina and body damage on the posted event. Everything after this
        // point reads the event's getters, so their changes take effect.
        MinecraftForge.EVENT_BUS.post(apiEvent);
        // The execution window runs after the listeners and can only raise the body damage they
        // left.
        applyExecutionWindow(target, targetData, stats, apiEvent);
        // The counter-exposed first hit is consumed only by an unblocked hit from another entity,
        // and only while stamina is enabled, because the consume call sits inside that block.
        boolean consumesCounterExposedFirstHit = attacker != null
                && attacker != target
                && blockType == BlockType.NONE
                && targetData != null
                && targetData.hasCounterExposedFirstHit();

        if (targetData != null && ObviLinConfig.ENABLE_STAMINA.get()) {
            targetData.applyStaminaDamage(target, apiEvent.getStaminaDamage());
            if (apiEvent.getStaminaDamage() > 0.0) {
                // Any positive stamina damage extends the recovery delay, never lowering a longer
                // delay that is already set.
                targetData.setRecoveryDelayTicks(Math.max(
                        targetData.getRecoveryDelayTicks(),
                        secondsToTicks(ObviLinConfig.HIT_RECOVERY_DELAY_SECONDS.get())
                ));
            }
            applyTriggeredStatuses(target, targetData, apiEvent);
            if (consumesCounterExposedFirstHit) {
                targetData.consumeCounterExposedFirstHit();
            }
        }

        // Attacker-side effects follow, all using the final event values.
        applyCounterExposedToIneffectiveAttacker(attacker, target, apiEvent);
        // The cost uses baseStats together with the falling flag, so the falling bonus is counted
        // once, as the 1.8 factor.
        applyAttackerStaminaCost(attacker, source, baseStats, fallingAttack);
        applyEquipmentWear(attacker, target, source, stats, apiEvent);
        playImpactFeedback(attacker, target, apiEvent, stats);

        if (ObviLinConfig.DEBUG_COMBAT_LOG.get()) {
            ObviLinMod.LOGGER.info(
                    "ObviLin hit: {} -> {}, block={}, dir={}, L={}, P={}, D={} effD={}, ratio={}, hp={}, stamina={}",
                    attacker == null ? "environment" : attacker.m_7755_().getString(),
                    target.m_7755_().getString(),
                    blockType,
                    direction,
                    stats.lethality(),
                    stats.penetration(),
                    defense,
                    apiEvent.getEffectiveDefense(),
                    apiEvent.getAttackPenetrationRatio(),
                    apiEvent.getHpDamage(),
                    apiEvent.getStaminaDamage()
            );
        }

        return new ProcessedHit(apiEvent.getHpDamage(), apiEvent.getStaminaDamage());
    }

    /**
     * Follows processHit's body-damage path up to the slime floor without stamina effects, event
     * posting, the execution window or statuses, so its hpDamage can differ from the final value.
     * Callers use it only to find hits with no body damage and to decide knockback suppression.
     */
    private static HitPreview previewHit(@Nullable LivingEntity attacker, LivingEntity target, DamageSource source, float originalDamage, BlockType blockType) {
        WeaponStats stats = WeaponStatsResolver.resolve(source, originalDamage);
        stats = scaleStatsForAttacker(attacker, stats);
        stats = applyStaminaAttackQuality(attacker, stats);
        stats = applyFallingAttackStats(stats, isFallingAttack(attacker, target));
        DirectionType direction = DirectionResolver.resolve(attacker, target);
        double defense = DefenseResolver.resolveBaseDefense(target);
        double defenseFloorBase = DefenseResolver.resolveDefenseFloorBase(target);
        IObviLinData targetData = ObviLinCapabilities.get(target).orElse(null);
        if (targetData != null) {
            targetData.initializeIfNeeded(target);
        }
        double exhaustedDamageFloorRatio = resolveExhaustedDamageFloorRatio(attacker, target, targetData, blockType, false);
        CombatContext context = new CombatContext(
                attacker,
                target,
                originalDamage,
                stats,
                defense,
                defenseFloorBase,
                direction,
                blockType,
                targetData != null && targetData.isBroken(),
                targetData != null && targetData.isExposed(),
                targetData != null ? targetData.getCounterExposedMinimumBodyDamageRatio() : 0.0,
                exhaustedDamageFloorRatio,
                targetData != null ? targetData.getShakenLevel() : 0,
                targetData != null ? targetData.getStamina() : 1.0,
                targetData != null ? targetData.getMaxStamina() : 1.0
        );
        CombatResult result = CombatCalculator.calculate(context);
        double hpDamage = result.hpDamage() * BossProfileResolver.damageTakenMultiplier(target);
        hpDamage = applySlimeArmorDamageFloor(attacker, target, blockType, defense, stats, hpDamage);
        return new HitPreview(stats, hpDamage);
    }

    private static void applyHealthOverride(LivingEntity entity) {
        OptionalDouble maxHealth = BossProfileResolver.maxHealthOverride(entity);
        if (maxHealth.isEmpty()) {
            maxHealth = EntityStatOverrideLoader.maxHealth(entity);
        }
        if (maxHealth.isEmpty()) {
            return;
        }

        AttributeInstance attribute = entity.m_21051_(Attributes.f_22276_);
        if (attribute == null) {
            return;
        }

        // A boss profile's max health wins over an entity override, and any value below 1 becomes
        // 1.
        double targetMax = Math.max(1.0, maxHealth.getAsDouble());
        if (Math.abs(attribute.m_22115_() - targetMax) < 0.000001) {
            return;
        }

        // Keep the current health ratio when the max health changes.
        double currentMax = Math.max(1.0, entity.m_21233_());
        // The health ratio is clamped to between 0 and 1; for example, 10 of 20 with a new max of
        // 40 keeps 0.5 and sets health to 20.
        double healthRatio = Mth.m_14008_(entity.m_21223_() / currentMax, 0.0, 1.0);
        attribute.m_22100_(targetMax);
        // The new health is at least 1, so an override cannot kill, and it is capped at the new
        // max.
        entity.m_21153_((float) Math.max(1.0, Math.min(entity.m_21233_(), entity.m_21233_() * healthRatio)));
    }

    /**
     * Knockback is suppressed when penetration divided by lethality is below the configured ratio.
     * Lethality is floored at 0.01 so a zero never divides; for example, P 2 with L 10 gives 0.2,
     * which suppresses against a ratio of 0.3.
     */
    private static boolean shouldSuppressKnockback(WeaponStats stats) {
        double lethality = Math.max(0.01, stats.lethality());
        return stats.penetration() / lethality < ObviLinConfig.KNOCKBACK_MIN_PENETRATION_LETHALITY_RATIO.get();
    }

    private static boolean isSlimeContactAgainstPlayer(@Nullable LivingEntity attacker, LivingEntity target) {
        return attacker instanceof Slime && target instanceof Player;
    }

    /**
     * Applies only to unblocked slime contact on a player with positive base defense; defenseless
     * players keep the calculator's value.
     */
    private static double applySlimeArmorDamageFloor(@Nullable LivingEntity attacker, LivingEntity target, BlockType blockType, double defense, WeaponStats stats, double hpDamage) {
        if (!isSlimeContactAgainstPlayer(attacker, target) || blockType != BlockType.NONE || defense <= 0.0) {
            return hpDamage;
        }
        return Math.max(hpDamage, stats.lethality() * SLIME_ARMOR_BODY_DAMAGE_FLOOR);
    }

    /**
     * The mark stays readable for two units, which covers the knockback from the same hit.
     */
    private static void markSlimeContactKnockback(LivingEntity target) {
        SLIME_KNOCKBACK_UNTIL.put(target, target.m_9236_().m_46467_() + 2L);
    }

    /**
     * The push follows attacker minus target on the horizontal axes, passed to m_147240_ with the
     * fixed strength.
     */
    private static void applySlimeContactKnockback(LivingEntity attacker, LivingEntity target) {
        double ratioX = attacker.m_20185_() - target.m_20185_();
        double ratioZ = attacker.m_20189_() - target.m_20189_();
        // When the two entities nearly overlap (squared distance under 1e-4), an angle from
        // m_146908_ supplies the direction instead of a zero vector.
        if (ratioX * ratioX + ratioZ * ratioZ < 1.0E-4) {
            double yaw = Math.toRadians(attacker.m_146908_());
            ratioX = -Math.sin(yaw);
            ratioZ = Math.cos(yaw);
        }
        target.m_147240_(SLIME_PLAYER_KNOCKBACK_STRENGTH, ratioX, ratioZ);
    }

    /**
     * The mark stays readable for two units and is removed lazily by onLivingKnockBack.
     */
    private static void markNoKnockback(LivingEntity target) {
        NO_KNOCKBACK_UNTIL.put(target, target.m_9236_().m_46467_() + 2L);
    }

    private static void markNoDamageAttackSound(Player player) {
        NO_DAMAGE_ATTACK_SOUND_SUPPRESS_UNTIL.put(player, player.m_9236_().m_46467_() + 2L);
    }

    /**
     * Sent each living tick to the owning server player only; other entities are not synced here.
     */
    private static void syncPlayerStamina(LivingEntity entity, IObviLinData data) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }

        ObviLinNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StaminaSyncPacket(data.getStamina(), data.getMaxStamina(), data.getBaseMaxStamina(), data.isBroken(), data.getRecoveryDelayTicks())
        );
    }

    /**
     * The charge uses attackStaminaCost, so arrow hits that were already paid cost nothing, and a
     * paid attack extends the recovery delay to at least ATTACK_RECOVERY_DELAY_SECONDS.
     */
    private static void applyAttackerStaminaCost(@Nullable LivingEntity attacker, DamageSource source, WeaponStats stats, boolean fallingAttack) {
        if (attacker == null || !ObviLinConfig.ENABLE_STAMINA.get() || ExternalStaminaCompat.shouldSuppressObviLinAttackCost(attacker)) {
            return;
        }

        ObviLinCapabilities.get(attacker).ifPresent(data -> {
            double cost = attackStaminaCost(attacker, source, stats, fallingAttack);
            if (cost <= 0.0) {
                return;
            }
            data.consumeStamina(attacker, cost, false);
            data.setRecoveryDelayTicks(Math.max(
                    data.getRecoveryDelayTicks(),
                    secondsToTicks(ObviLinConfig.ATTACK_RECOVERY_DELAY_SECONDS.get())
            ));
        });
    }

    /**
     * Returns true when the attack should be cancelled. Players are never cancelled here, and an
     * affordable attack charges nothing at this point.
     */
    private static boolean shouldCancelNonPlayerAttackForStamina(@Nullable LivingEntity attacker, DamageSource source, float originalDamage) {
        if (attacker == null || attacker instanceof Player || !ObviLinConfig.ENABLE_STAMINA.get()) {
            return false;
        }
        if (ExternalStaminaCompat.shouldSuppressObviLinAttackCost(attacker)) {
            return false;
        }

        // Stats are resolved without variant or quality scaling, which only the category used for
        // the cost needs.
        WeaponStats stats = WeaponStatsResolver.resolve(source, originalDamage);
        double cost = attackStaminaCost(attacker, source, stats, false);
        if (cost <= 0.0) {
            return false;
        }

        IObviLinData data = ObviLinCapabilities.get(attacker).orElse(null);
        if (data == null) {
            return false;
        }
        data.initializeIfNeeded(attacker);
        if (data.isBroken()) {
            return true;
        }
        // A mob that can afford the cost passes; the actual charge happens in processHit, or at
        // arrow join.
        if (data.getStamina() >= cost) {
            return false;
        }

        // Not enough stamina: drain what is left, or break the mob if it is already empty.
        if (data.getStamina() > 0.0) {
            data.consumeStamina(attacker, data.getStamina(), true, "Attack:insufficient");
        } else {
            // A mob that is already empty is broken and gets at least
            // BROKEN_RECOVERY_DELAY_SECONDS of delay; its next attacks return true at the isBroken
            // check.
            data.setBroken(true);
            data.setRecoveryDelayTicks(Math.max(
                    data.getRecoveryDelayTicks(),
                    secondsToTicks(ObviLinConfig.BROKEN_RECOVERY_DELAY_SECONDS.get())
            ));
        }
        return true;
    }

    /**
     * Only Mob attackers are interrupted; other living attackers just have their attack cancelled
     * by the caller.
     */
    private static void interruptExhaustedMobAttack(@Nullable LivingEntity attacker) {
        if (attacker instanceof Mob mob) {
            mob.m_21573_().m_26573_();
            mob.m_21561_(false);
            mob.m_5810_();
            ExternalStaminaCompat.interruptMobAttackAnimation(mob);
        }
    }

    /**
     * Returns a floor ratio only for unblocked hits from another entity when the config is
     * enabled. The recordHit flag chooses between advancing the stack and only reading it.
     */
    private static double resolveExhaustedDamageFloorRatio(@Nullable LivingEntity attacker, LivingEntity target, @Nullable IObviLinData targetData, BlockType blockType, boolean recordHit) {
        if (targetData == null || attacker == null || attacker == target || blockType != BlockType.NONE || !ObviLinConfig.ENABLE_EXHAUSTED_DAMAGE_FLOOR.get()) {
            return 0.0;
        }
        // Once stacks exist, hits keep counting even if stamina has recovered above zero; without
        // stacks, the target must be at zero stamina.
        boolean alreadyStacked = targetData.getExhaustedDamageFloorStacks() > 0;
        if (!alreadyStacked && targetData.getStamina() > 0.0) {
            return 0.0;
        }
        return recordHit ? targetData.recordExhaustedDamageFloorHit() : targetData.previewExhaustedDamageFloorHit();
    }

    private static double attackStaminaCost(LivingEntity attacker, DamageSource source, WeaponStats stats, boolean fallingAttack) {
        // Arrow hits are free: players pay while drawing, monsters when the arrow is fired.
        if (source.m_7640_() instanceof AbstractArrow arrow) {
            // A bow or crossbow arrow is free for a player, who pays while drawing, and free for a
            // mob only when the arrow carries the paid flag.
            if ((stats.category() == WeaponCategory.BOW || stats.category() == WeaponCategory.CROSSBOW)
                    && (attacker instanceof Player || arrow.getPersistentData().m_128471_(MONSTER_PROJECTILE_STAMINA_PAID))) {
                return 0.0;
            }
        }
        // Example: a base cost of 4 with speed factor 1.2, armor factor 1.1 and a falling attack
        // gives 4 × 1.2 × 1.1 × 1.8 = 9.504.
        double cost = stats.category().normalAttackStaminaCost();
        cost *= attackSpeedStaminaMultiplier(attacker, stats.category());
        cost *= ArmorWeightResolver.attackStaminaCostMultiplier(attacker);
        if (fallingAttack) {
            cost *= 1.8;
        }
        return Math.max(0.0, cost);
    }

    private static double attackSpeedStaminaMultiplier(LivingEntity attacker, WeaponCategory category) {
        if (!ObviLinConfig.ENABLE_ATTACK_SPEED_STAMINA_CORRECTION.get() || category == WeaponCategory.BOW || category == WeaponCategory.CROSSBOW) {
            return 1.0;
        }

        ItemStack weapon = attacker.m_21205_();
        if (weapon.m_41619_()) {
            return 1.0;
        }
        // Correction applies only when the main-hand item itself carries MAINHAND modifiers for
        // this attribute; otherwise the factor is 1.0.
        Collection<AttributeModifier> attackSpeedModifiers = weapon.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22283_);
        if (attackSpeedModifiers.isEmpty()) {
            return 1.0;
        }

        AttributeInstance attackSpeed = attacker.m_21051_(Attributes.f_22283_);
        if (attackSpeed == null) {
            return 1.0;
        }
        double actualAttackSpeed = attackSpeed.m_22135_();
        // A non-positive speed returns the configured maximum directly, before the division.
        if (actualAttackSpeed <= 0.0) {
            return ObviLinConfig.ATTACK_SPEED_STAMINA_MAX_MULTIPLIER.get();
        }

        // The factor is (reference / actual)^exponent, clamped. For example, reference 1.6, actual
        // 0.8 and exponent 1 give 2.0. If max is configured below min, min bounds both ends.
        double reference = Math.max(0.1, category.referenceAttackSpeed());
        double raw = Math.pow(reference / actualAttackSpeed, ObviLinConfig.ATTACK_SPEED_STAMINA_EXPONENT.get());
        double min = ObviLinConfig.ATTACK_SPEED_STAMINA_MIN_MULTIPLIER.get();
        double max = Math.max(min, ObviLinConfig.ATTACK_SPEED_STAMINA_MAX_MULTIPLIER.get());
        return Mth.m_14008_(raw, min, max);
    }

    private static void applyMovementStaminaTick(ServerPlayer player, IObviLinData data) {
        if (!ObviLinConfig.ENABLE_MOVEMENT_STAMINA_COSTS.get() || player.m_7500_() || player.m_5833_()) {
            return;
        }
        // A broken or empty player gets m_6858_(false) on every tick and pays nothing.
        if (data.isBroken() || data.getStamina() <= 0.0) {
            player.m_6858_(false);
            return;
        }
        if (!player.m_20142_()) {
            return;
        }

        // The per-tick cost while m_20142_ holds is the per-second cost times the armor factor
        // over 20; for example, 10 × 1.2 / 20 = 0.6. A player who cannot pay it is drained to zero
        // and stopped.
        double cost = ObviLinConfig.SPRINT_STAMINA_COST_PER_SECOND.get()
                * ArmorWeightResolver.sprintStaminaCostMultiplier(player)
                / 20.0;
        data.initializeIfNeeded(player);
        if (data.getStamina() < cost) {
            data.consumeStamina(player, data.getStamina(), true);
            player.m_6858_(false);
            return;
        }
        data.consumeStamina(player, cost, false);
        suppressActiveRecovery(data);
    }

    private static void consumeActionStamina(Player player, double baseCost, boolean resetRecoveryDelay) {
        tryConsumeActionStamina(player, baseCost, resetRecoveryDelay);
    }

    /**
     * All or nothing: a broken player or a shortfall charges nothing and returns false. Entities
     * without data return true, so they are not blocked.
     */
    private static boolean tryConsumeActionStamina(Player player, double baseCost, boolean resetRecoveryDelay) {
        boolean[] consumed = {true};
        ObviLinCapabilities.get(player).ifPresent(data -> {
            double cost = baseCost * ArmorWeightResolver.attackStaminaCostMultiplier(player);
            data.initializeIfNeeded(player);
            if (data.isBroken() || data.getStamina() < cost) {
                consumed[0] = false;
                return;
            }
            data.consumeStamina(player, cost, resetRecoveryDelay);
            if (cost > 0.0) {
                suppressActiveRecovery(data);
            }
        });
        return consumed[0];
    }

    /**
     * The same gate as tryConsumeActionStamina, but per tick and without resetting recovery
     * through consumeStamina; recovery is still suppressed after a charge.
     */
    private static boolean tryConsumeActiveUseStamina(Player player, double baseCostPerTick) {
        boolean[] consumed = {true};
        ObviLinCapabilities.get(player).ifPresent(data -> {
            double cost = baseCostPerTick * ArmorWeightResolver.attackStaminaCostMultiplier(player);
            data.initializeIfNeeded(player);
            if (data.isBroken() || data.getStamina() < cost) {
                consumed[0] = false;
                return;
            }
            data.consumeStamina(player, cost, false);
            suppressActiveRecovery(data);
        });
        return consumed[0];
    }

    /**
     * Raises the recovery delay to at least ACTIVE_STAMINA_RECOVERY_SUPPRESSION_SECONDS, never
     * lowering a longer delay already set.
     */
    private static void suppressActiveRecovery(IObviLinData data) {
        data.setRecoveryDelayTicks(Math.max(
                data.getRecoveryDelayTicks(),
                secondsToTicks(ObviLinConfig.ACTIVE_STAMINA_RECOVERY_SUPPRESSION_SECONDS.get())
        ));
    }

    /**
     * Scales the damage attribute by 0.2 + 0.8 × cooldown² and the enchantment bonus by the
     * cooldown. For example, attribute 7 at cooldown 0.5 gives 7 × 0.4 = 2.8, plus half the bonus.
     * Crit bonuses are not included.
     */
    private static float estimatePlayerAttackDamage(Player player, LivingEntity target) {
        float cooldown = player.m_36403_(0.5F);
        float base = (float) player.m_21133_(Attributes.f_22281_);
        float enchantment = EnchantmentHelper.m_44833_(player.m_21205_(), target.m_6336_());
        base *= 0.2F + cooldown * cooldown * 0.8F;
        enchantment *= cooldown;
        return Math.max(0.0F, base + enchantment);
    }

    /**
     * Each tick an empty or broken player gets m_6858_(false), and any positive f_82480_ motion is
     * zeroed, with f_19812_ set after that change.
     */
    private static void enforceExhaustedMovement(ServerPlayer player, IObviLinData data) {
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (!data.isBroken() && data.getStamina() > 0.0) {
            return;
        }

        player.m_6858_(false);
        Vec3 movement = player.m_20184_();
        if (movement.f_82480_ > 0.0) {
            player.m_20334_(movement.f_82479_, 0.0, movement.f_82481_);
            player.f_19812_ = true;
        }
    }

    /**
     * Requires the config, sneaking, an empty clicked-hand stack and an empty m_21206_ stack. Only
     * a ServerPlayer can start, and the result of start decides whether the click is consumed.
     */
    private static boolean tryStartManualHemostasis(Player player, ItemStack stack) {
        if (!ObviLinConfig.ENABLE_MANUAL_HEMOSTASIS.get()) {
            return false;
        }
        if (player.m_9236_().f_46443_ || !player.m_6144_() || !stack.m_41619_() || !player.m_21206_().m_41619_()) {
            return false;
        }
        return player instanceof ServerPlayer serverPlayer && HemostasisManager.start(serverPlayer);
    }

    /**
     * Reads the boolean "Charged" key of the stack tag; a stack without a tag counts as uncharged.
     */
    private static boolean isCrossbowCharged(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().m_128471_("Charged");
    }

    /**
     * 25 ticks minus 5 per enchantment level, floored at 1; for example, level 2 gives 15 and
     * level 5 or more gives 1.
     */
    private static int crossbowReloadTicks(ItemStack stack) {
        int quickCharge = EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
        return Math.max(1, 25 - quickCharge * 5);
    }

    private static void applyMovementAttributes(LivingEntity entity) {
        AttributeInstance movement = entity.m_21051_(Attributes.f_22279_);
        if (movement == null) {
            return;
        }

        // Both speed modifiers are removed by id before anything is added, so only what applies
        // this tick stays and nothing stacks.
        movement.m_22120_(ARMOR_WEIGHT_SPEED_MODIFIER_ID);
        movement.m_22120_(EMPTY_STAMINA_SPEED_MODIFIER_ID);
        if (ObviLinConfig.ENABLE_ARMOR_WEIGHT.get()) {
            double multiplier = ArmorWeightResolver.movementSpeedMultiplier(entity);
            // MULTIPLY_TOTAL takes the offset from 1; for example, a weight multiplier of 0.9
            // becomes −0.1. Values within 1e-6 of 1 add no modifier.
            double amount = multiplier - 1.0;
            if (Math.abs(amount) > 0.000001) {
                movement.m_22118_(new AttributeModifier(
                        ARMOR_WEIGHT_SPEED_MODIFIER_ID,
                        "Iron and Blood armor weight",
                        amount,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ));
            }
        }

        if (ObviLinConfig.ENABLE_STAMINA.get() && entity instanceof Player player && !player.m_7500_() && !player.m_5833_()) {
            ObviLinCapabilities.get(entity).ifPresent(data -> {
                data.initializeIfNeeded(entity);
                if (!data.isBroken() && data.getStamina() > 0.0) {
                    return;
                }
                // Empty or broken players get EMPTY_STAMINA_MOVEMENT_MULTIPLIER − 1 on top of any
                // armor slow; for example, 0.5 adds −0.5.
                double emptyMultiplier = ObviLinConfig.EMPTY_STAMINA_MOVEMENT_MULTIPLIER.get();
                movement.m_22118_(new AttributeModifier(
                        EMPTY_STAMINA_SPEED_MODIFIER_ID,
                        "Iron and Blood empty stamina slow",
                        emptyMultiplier - 1.0,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ));
            });
        }

        // Only players outside the m_7500_ and m_5833_ states have their step modifier removed and
        // re-added.
        if (!(entity instanceof Player player) || player.m_7500_() || player.m_5833_()) {
            return;
        }

        AttributeInstance stepHeight = entity.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (stepHeight == null) {
            return;
        }
        stepHeight.m_22120_(ONE_BLOCK_STEP_MODIFIER_ID);
        if (ObviLinConfig.ENABLE_ONE_BLOCK_STEP_UP.get()) {
            stepHeight.m_22118_(new AttributeModifier(
                    ONE_BLOCK_STEP_MODIFIER_ID,
                    "Iron and Blood one block step up",
                    ObviLinConfig.STEP_UP_HEIGHT_ADDITION.get(),
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    private static boolean isFallingAttack(@Nullable LivingEntity attacker, LivingEntity target) {
        if (!(attacker instanceof Player player)) {
            return false;
        }
        Integer targetId = FALLING_ATTACK_TARGETS.get(player);
        Long expiresGameTime = FALLING_ATTACK_EXPIRES.get(player);
        if (targetId == null || expiresGameTime == null) {
            return false;
        }

        long now = player.m_9236_().m_46467_();
        if (expiresGameTime < now) {
            FALLING_ATTACK_TARGETS.remove(player);
            FALLING_ATTACK_EXPIRES.remove(player);
            return false;
        }
        // True only for the marked target id while the stamp has not passed. A live mark is not
        // consumed, so every hit on that target within the window counts.
        return targetId == target.m_19879_();
    }

    /**
     * Falling attacks multiply lethality by 1.5 and penetration by 2, and keep bleeding capability
     * and category.
     */
    private static WeaponStats applyFallingAttackStats(WeaponStats stats, boolean fallingAttack) {
        if (!fallingAttack) {
            return stats;
        }
        return new WeaponStats(
                stats.lethality() * 1.5,
                stats.penetration() * 2.0,
                stats.bleedingCapable(),
                stats.category()
        );
    }

    private static WeaponStats applyStaminaAttackQuality(@Nullable LivingEntity attacker, WeaponStats stats) {
        if (attacker == null || !ObviLinConfig.ENABLE_STAMINA.get() || !ObviLinConfig.ENABLE_STAMINA_ATTACK_QUALITY.get()) {
            return stats;
        }

        IObviLinData data = ObviLinCapabilities.get(attacker).orElse(null);
        if (data == null) {
            return stats;
        }
        data.initializeIfNeeded(attacker);

        // Lower stamina scales lethality and penetration down toward their configured minimums.
        double staminaRatio = data.isBroken() ? 0.0 : clamp01(data.getStamina() / data.getMaxStamina());
        // quality = min + (1 − min) × ratio^exponent. For example, 25 of 100 stamina with exponent
        // 1 and min 0.6 gives 0.7 of lethality. A broken attacker uses a ratio of 0 and lands
        // exactly on the minimums.
        double qualityBase = Math.pow(staminaRatio, ObviLinConfig.STAMINA_ATTACK_QUALITY_EXPONENT.get());
        double lethalityMin = ObviLinConfig.STAMINA_LETHALITY_QUALITY_MIN.get();
        double penetrationMin = ObviLinConfig.STAMINA_PENETRATION_QUALITY_MIN.get();
        double lethalityQuality = lethalityMin + (1.0 - lethalityMin) * qualityBase;
        double penetrationQuality = penetrationMin + (1.0 - penetrationMin) * qualityBase;
        return new WeaponStats(
                stats.lethality() * lethalityQuality,
                stats.penetration() * penetrationQuality,
                stats.bleedingCapable(),
                stats.category()
        );
    }

    /**
     * Non-player attackers get their variant multipliers; players and null sources pass through
     * unchanged.
     */
    private static WeaponStats scaleStatsForAttacker(@Nullable LivingEntity attacker, WeaponStats stats) {
        if (attacker == null || attacker instanceof Player) {
            return stats;
        }
        return new WeaponStats(
                stats.lethality() * EntityVariantManager.lethalityMultiplier(attacker),
                stats.penetration() * EntityVariantManager.penetrationMultiplier(attacker),
                stats.bleedingCapable(),
                stats.category()
        );
    }

    private static void applyTriggeredStatuses(LivingEntity target, IObviLinData data, ObviLinDamageEvent event) {
        if (!ObviLinConfig.ENABLE_STATUS_EFFECTS.get()) {
            return;
        }
        // applyShaken reports entering the top shaken state, which adds f_19604_ for 35 ticks when
        // shouldApplyNausea allows it.
        boolean enteredShakenThree = data.applyShaken(event.getTriggeredShakenLevel());
        if (enteredShakenThree && shouldApplyNausea(target)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, secondsToTicks(1.75), 0, false, true, true));
        }
        // A severe wound adds the same 35-tick effect plus f_19597_ at amplifier 3 for 60 ticks.
        boolean severeWounded = data.applyWounded(event.getTriggeredWoundedLevel());
        if (severeWounded && shouldApplyNausea(target)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, secondsToTicks(1.75), 0, false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, secondsToTicks(3.0), 3, false, true, true));
        }
        data.applyBleeding(event.getTriggeredBleedingLevel());
        syncVisibleEffects(target, data);
    }

    private static void applyExecutionWindow(LivingEntity target, @Nullable IObviLinData data, WeaponStats stats, ObviLinDamageEvent event) {
        if (data == null || event.getBlockType() != BlockType.NONE) {
            return;
        }
        double maxHp = Math.max(1.0F, target.m_21233_());
        // Only unblocked hits whose lethality is at least 10 percent of max health qualify; for
        // example, lethality 3 against 40 max health is 0.075 and is skipped.
        if (stats.lethality() / maxHp < 0.10) {
            return;
        }

        // A heavy enough hit on a broken or badly wounded target that leaves it low is made lethal.
        double projectedRatio = Math.max(0.0, target.m_21223_() - event.getHpDamage()) / maxHp;
        // With 40 max health, 14 health and a 4-damage hit, the projected ratio is 0.25. The
        // broken branch fires when shaken is 2 or more, while the wounded branch would need 0.20
        // or less.
        boolean brokenExecution = projectedRatio <= 0.30 && data.isBroken() && data.getShakenLevel() >= 2;
        boolean woundedExecution = projectedRatio <= 0.20 && data.getWoundedLevel() >= 3;
        if (brokenExecution || woundedExecution) {
            // The body damage becomes at least current health plus 1, enough to kill through this
            // hit.
            event.setHpDamage(Math.max(event.getHpDamage(), target.m_21223_() + 1.0F));
        }
    }

    /**
     * A hit with no body damage marks the attacker by kind: shield or perfect block, weapon guard,
     * or armor deflection when effective defense was positive. A zero hit with no defense changes
     * nothing.
     */
    private static void applyCounterExposedToIneffectiveAttacker(@Nullable LivingEntity attacker, LivingEntity defender, ObviLinDamageEvent event) {
        if (attacker == null || attacker == defender) {
            return;
        }
        if (event.getHpDamage() > 0.0) {
            return;
        }

        if (event.getBlockType() == BlockType.SHIELD) {
            CounterExposedType type = isPerfectShieldBlock(defender) ? CounterExposedType.PERFECT_BLOCK : CounterExposedType.SHIELD_BLOCK;
            type.applyTo(attacker);
        } else if (event.getBlockType() == BlockType.GUARD) {
            CounterExposedType.WEAPON_GUARD.applyTo(attacker);
        } else if (event.getEffectiveDefense() > 0.0) {
            CounterExposedType.ARMOR_DEFLECTION.applyTo(attacker);
        }
    }

    /**
     * A block counts as perfect when m_21254_ holds and m_21252_ is 12 or less.
     */
    private static boolean isPerfectShieldBlock(LivingEntity defender) {
        return defender.m_21254_() && defender.m_21252_() <= 12;
    }

    /**
     * Called every tick, so low health keeps asserting a wound level; for example, 6 of 20 health
     * is 0.30 and asserts level 2.
     */
    private static void enforceWoundedHealthFloor(LivingEntity entity, IObviLinData data) {
        double healthRatio = entity.m_21223_() / Math.max(1.0F, entity.m_21233_());
        if (healthRatio <= 0.15) {
            data.applyWounded(3);
        } else if (healthRatio <= 0.30) {
            data.applyWounded(2);
        } else if (healthRatio <= 0.50) {
            data.applyWounded(1);
        }
    }

    /**
     * Effects last 45 ticks and are re-added each living tick, so they hold while the level lasts
     * and fade within 45 ticks after it ends. The amplifier is the level minus 1.
     */
    private static void syncVisibleEffects(LivingEntity entity, IObviLinData data) {
        if (!ObviLinConfig.ENABLE_STATUS_EFFECTS.get()) {
            return;
        }

        if (data.getShakenLevel() > 0) {
            entity.m_7292_(new MobEffectInstance(ObviLinEffects.SHAKEN.get(), 45, data.getShakenLevel() - 1, true, true, true));
            int amplifier = data.getShakenLevel() >= 3 ? 1 : 0;
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 45, amplifier, true, false, true));
        }

        if (data.getWoundedLevel() > 0) {
            entity.m_7292_(new MobEffectInstance(ObviLinEffects.WOUNDED.get(), 45, data.getWoundedLevel() - 1, true, true, true));
            // For entities whose m_6336_ is MobType.f_21641_, the level driving the extra effects
            // is one lower, so wound 1 adds none.
            int effectiveWoundedLevel = entity.m_6336_() == MobType.f_21641_
                    ? Math.max(0, data.getWoundedLevel() - 1)
                    : data.getWoundedLevel();
            // Effective wounds 1, 2 and 3 give slowness amplifiers 0, 1 and 2; level 2 or higher
            // also adds f_19613_ at level minus 2.
            int slownessAmplifier = switch (effectiveWoundedLevel) {
                case 1 -> 0;
                case 2 -> 1;
                case 3 -> 2;
                default -> -1;
            };
            if (slownessAmplifier >= 0) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 45, slownessAmplifier, true, false, true));
            }
            if (effectiveWoundedLevel >= 2) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 45, effectiveWoundedLevel - 2, true, false, true));
            }
        }

        if (data.getBleedingLevel() > 0) {
            entity.m_7292_(new MobEffectInstance(ObviLinEffects.BLEEDING.get(), 45, data.getBleedingLevel() - 1, true, true, true));
        }
    }

    /**
     * Fires when f_19797_ is a multiple of 20; level 3 and anything above it use the level-3 rate,
     * scaled by the boss multiplier.
     */
    private static void tickBleedingDamage(LivingEntity entity, IObviLinData data) {
        if (data.getBleedingLevel() <= 0 || entity.f_19797_ % 20 != 0 || !canBleed(entity)) {
            return;
        }

        double damagePerSecond = switch (data.getBleedingLevel()) {
            case 1 -> ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_1.get();
            case 2 -> ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_2.get();
            default -> ObviLinConfig.BLEEDING_DAMAGE_PER_SECOND_3.get();
        };
        damagePerSecond *= BossProfileResolver.bleedingMultiplier(entity);
        // The flag is raised around the damage call so onLivingHurt ignores this damage, and
        // finally clears it even if the call throws.
        dealingBleedingDamage = true;
        try {
            entity.m_6469_(entity.m_269291_().m_269425_(), (float) damagePerSecond);
        } finally {
            dealingBleedingDamage = false;
        }
    }

    /**
     * The ratio of stamina damage to max stamina (floored at 1) is checked from the highest
     * threshold down. For example, 30 of 100 against 0.1, 0.25 and 0.5 with multiplier 1 gives
     * level 2.
     */
    private static int shakenLevel(double staminaDamage, double maxStamina, double thresholdMultiplier) {
        double ratio = staminaDamage / Math.max(1.0, maxStamina);
        if (ratio >= ObviLinConfig.SHAKEN_THRESHOLD_3.get() * thresholdMultiplier) {
            return 3;
        }
        if (ratio >= ObviLinConfig.SHAKEN_THRESHOLD_2.get() * thresholdMultiplier) {
            return 2;
        }
        if (ratio >= ObviLinConfig.SHAKEN_THRESHOLD_1.get() * thresholdMultiplier) {
            return 1;
        }
        return 0;
    }

    /**
     * Same ladder on body damage over max health; a boss multiplier above 1 raises every
     * threshold.
     */
    private static int woundedLevel(double hpDamage, double maxHp, double thresholdMultiplier) {
        double ratio = hpDamage / Math.max(1.0, maxHp);
        if (ratio >= ObviLinConfig.WOUNDED_THRESHOLD_3.get() * thresholdMultiplier) {
            return 3;
        }
        if (ratio >= ObviLinConfig.WOUNDED_THRESHOLD_2.get() * thresholdMultiplier) {
            return 2;
        }
        if (ratio >= ObviLinConfig.WOUNDED_THRESHOLD_1.get() * thresholdMultiplier) {
            return 1;
        }
        return 0;
    }

    private static int bleedingLevel(double hpDamage, double maxHp, DirectionType direction, WeaponStats stats, LivingEntity target) {
        if (!canBleed(target) || BossProfileResolver.bleedingMultiplier(target) <= 0.0) {
            return 0;
        }
        if (ObviLinConfig.BLEEDING_REQUIRES_SHARP.get() && !stats.bleedingCapable()) {
            return 0;
        }

        double ratio = hpDamage / Math.max(1.0, maxHp);
        // A hit from the BACK reaches level 3 at the level-2 threshold. For example, with
        // thresholds 0.05, 0.15 and 0.3, 4 damage on 20 max health (0.2) gives level 2 from the
        // front and level 3 from behind.
        if (direction == DirectionType.BACK && ratio >= ObviLinConfig.BLEEDING_THRESHOLD_2.get()) {
            return 3;
        }
        if (ratio >= ObviLinConfig.BLEEDING_THRESHOLD_3.get()) {
            return 3;
        }
        if (ratio >= ObviLinConfig.BLEEDING_THRESHOLD_2.get()) {
            return 2;
        }
        if (ratio >= ObviLinConfig.BLEEDING_THRESHOLD_1.get()) {
            return 1;
        }
        return 0;
    }

    /**
     * A source counts when its cause is living or it has a direct entity; damage with neither is
     * ignored by every handler that uses this check.
     */
    private static boolean shouldProcessDirectDamage(DamageSource source) {
        return source.m_7639_() instanceof LivingEntity || source.m_7640_() != null;
    }

    /**
     * No direction check is made here; callers add the FRONT test themselves.
     */
    private static boolean canShieldBlock(DamageSource source, LivingEntity target) {
        ItemStack using = target.m_21211_();
        return target.m_21254_()
                && !using.m_41619_()
                && using.canPerformAction(ToolActions.SHIELD_BLOCK)
                && source.m_7639_() instanceof LivingEntity;
    }

    /**
     * Stochastic rounding keeps the expected count at count × multiplier; for example, 3 × 1.5 =
     * 4.5 gives 4 or 5 with even odds. The caller clamps the result.
     */
    private static int randomizedCount(int originalCount, double multiplier, LivingEntity entity) {
        double exact = originalCount * multiplier;
        int whole = Mth.m_14107_(exact);
        double fraction = exact - whole;
        if (entity.m_217043_().m_188500_() < fraction) {
            whole++;
        }
        return whole;
    }

    /**
     * Only items at 60 percent condition or better that are still below full, in a sharpenable
     * category and not WOOD, can be maintained here.
     */
    private static boolean canGrindstoneMaintain(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41763_() || DurabilityUtil.condition(stack) < 0.60 || !DurabilityUtil.isBelowFull(stack)) {
            return false;
        }
        WeaponCategory category = WeaponStatsResolver.resolveCategory(stack);
        MaterialProfile material = MaterialProfile.resolve(stack);
        return category.grindstoneSharpenable() && material != MaterialProfile.WOOD;
    }

    /**
     * Checked in order: shield-capable items, bow and crossbow, trident, then material profile;
     * the first match decides, and unlisted profiles fall back to per-item armor pairs.
     */
    private static boolean isRepairMaterial(ItemStack equipment, ItemStack material) {
        if (equipment.canPerformAction(ToolActions.SHIELD_BLOCK)) {
            return material.m_204117_(ItemTags.f_13168_) || material.m_150930_(Items.f_42416_);
        }

        WeaponCategory category = WeaponStatsResolver.resolveCategory(equipment);
        if (category == WeaponCategory.BOW || category == WeaponCategory.CROSSBOW) {
            return material.m_150930_(Items.f_42401_) || material.m_150930_(Items.f_42398_);
        }
        if (category == WeaponCategory.TRIDENT) {
            return material.m_150930_(Items.f_42695_);
        }

        MaterialProfile profile = MaterialProfile.resolve(equipment);
        if (profile == MaterialProfile.WOOD) {
            return material.m_204117_(ItemTags.f_13168_) || material.m_150930_(Items.f_42398_);
        }
        if (profile == MaterialProfile.STONE) {
            return material.m_150930_(Items.f_42594_);
        }
        if (profile == MaterialProfile.SANDSTONE) {
            return material.m_150930_(Items.f_41856_) || material.m_150930_(Items.f_42594_);
        }
        if (profile == MaterialProfile.TIN || profile == MaterialProfile.COPPER || profile == MaterialProfile.BRONZE) {
            return material.m_150930_(Items.f_151052_) || material.m_150930_(Items.f_42749_);
        }
        if (profile == MaterialProfile.GOLD) {
            return material.m_150930_(Items.f_42417_);
        }
        if (profile == MaterialProfile.IRON
                || profile == MaterialProfile.STEEL
                || profile == MaterialProfile.BLACK_STEEL
                || profile == MaterialProfile.SILVER
                || profile == MaterialProfile.COBALT
                || profile == MaterialProfile.TITANIUM
                || profile == MaterialProfile.HEMATITE
                || profile == MaterialProfile.EBONY
                || profile == MaterialProfile.NEPTUNIUM
                || profile == MaterialProfile.WULFRUM
                || profile == MaterialProfile.IRONWOOD
                || profile == MaterialProfile.STEELEAF
                || profile == MaterialProfile.KNIGHTMETAL
                || profile == MaterialProfile.FIERY) {
            return material.m_150930_(Items.f_42416_) || material.m_150930_(Items.f_42749_);
        }
        if (profile == MaterialProfile.DIAMOND) {
            return material.m_150930_(Items.f_42415_);
        }
        if (profile == MaterialProfile.JADE) {
            return material.m_150930_(Items.f_42616_);
        }
        if (profile == MaterialProfile.NETHERITE) {
            return material.m_150930_(Items.f_42418_);
        }
        if (profile == MaterialProfile.AMETHYST) {
            return material.m_150930_(Items.f_151049_);
        }
        if (profile == MaterialProfile.CRYSTAL || profile == MaterialProfile.CRYOLITE) {
            return material.m_150930_(Items.f_151049_) || material.m_150930_(Items.f_42692_);
        }
        if (profile == MaterialProfile.OBSIDIAN) {
            return material.m_150930_(Items.f_41999_);
        }
        if (profile == MaterialProfile.BONE || profile == MaterialProfile.DRAGONBONE || profile == MaterialProfile.CHITIN) {
            return material.m_150930_(Items.f_42500_) || material.m_150930_(Items.f_42262_);
        }
        // Besides the listed items, any material whose item toString, lowercased, contains both
        // "dragonsteel" and "ingot" is accepted.
        if (profile == MaterialProfile.DRAGONSTEEL) {
            String repairKey = material.m_41720_().toString().toLowerCase(Locale.ROOT);
            return (repairKey.contains("dragonsteel") && repairKey.contains("ingot")) || material.m_150930_(Items.f_42418_) || material.m_150930_(Items.f_42416_);
        }
        if (profile == MaterialProfile.CURSIUM || profile == MaterialProfile.IGNITIUM) {
            return material.m_150930_(Items.f_42418_) || material.m_150930_(Items.f_42416_);
        }
        if (profile == MaterialProfile.CRYSTALLIZED_BLOOD) {
            return material.m_150930_(Items.f_42451_) || material.m_150930_(Items.f_42416_);
        }

        return isArmorRepairMaterial(equipment, material);
    }

    /**
     * Only the listed item pairs match; anything else returns false, and onAnvilUpdate then sets
     * no output.
     */
    private static boolean isArmorRepairMaterial(ItemStack equipment, ItemStack material) {
        if (equipment.m_150930_(Items.f_42407_) || equipment.m_150930_(Items.f_42408_)
                || equipment.m_150930_(Items.f_42462_) || equipment.m_150930_(Items.f_42463_)) {
            return material.m_150930_(Items.f_42454_);
        }
        if (equipment.m_150930_(Items.f_42464_) || equipment.m_150930_(Items.f_42465_)
                || equipment.m_150930_(Items.f_42466_) || equipment.m_150930_(Items.f_42467_)) {
            return material.m_150930_(Items.f_42416_) || material.m_150930_(Items.f_42749_);
        }
        if (equipment.m_150930_(Items.f_42354_)) {
            return material.m_150930_(Items.f_42355_);
        }
        return false;
    }

    private static void applyEquipmentWear(@Nullable LivingEntity attacker, LivingEntity target, DamageSource source, WeaponStats stats, ObviLinDamageEvent event) {
        if (attacker != null) {
            if (stats.category() == WeaponCategory.BOW || stats.category() == WeaponCategory.CROSSBOW) {
                applyProjectileWeaponWear(attacker, source, stats.category());
            } else {
                ItemStack weapon = attacker.m_21205_();
                if (!weapon.m_41619_()) {
                    // A shield block counts as the SHIELD response; otherwise the target's armor
                    // response decides. Wear is ceil(base × multiplier), at least 1.
                    ArmorResponse response = event.getBlockType() == BlockType.SHIELD ? ArmorResponse.SHIELD : DefenseResolver.resolveArmorResponse(target);
                    double multiplier = weaponWearMultiplier(weapon, stats.category(), response, event.getHpDamage());
                    int finalWear = Math.max(1, Mth.m_14165_(response.baseWeaponWear() * multiplier));
                    DurabilityUtil.applyWear(weapon, finalWear, attacker);
                }
            }
        }

        if (event.getBlockType() == BlockType.SHIELD) {
            ItemStack shield = target.m_21211_();
            // Shield wear weights penetration 70 percent and lethality 30 percent; for example, P
            // 5 and L 10 at scale 1 give ceil(6.5) = 7. Blocked hits skip armor wear.
            int shieldWear = Math.max(1, Mth.m_14165_((stats.penetration() * 0.70 + stats.lethality() * 0.30) * ObviLinConfig.SHIELD_WEAR_SCALE.get()));
            DurabilityUtil.applyWear(shield, shieldWear, target);
            return;
        }

        ArmorResponse response = DefenseResolver.resolveArmorResponse(target);
        double responseMultiplier = armorResponseWearMultiplier(response);
        if (responseMultiplier <= 0.0) {
            return;
        }
        // Armor wears in proportion to how much of the hit it absorbed.
        double absorptionRatio = clamp01(1.0 - event.getHpDamage() / Math.max(1.0, stats.lethality()));
        // Example: L 10, P 6 and 4 body damage give absorption 0.6 and pressure 7.4; with HARD at
        // 1.2 and scale 0.5 that is 2.664, rounded up to 3 per piece.
        double armorPressure = stats.lethality() * 0.35 + stats.penetration() * 0.65;
        double armorWear = armorPressure * absorptionRatio * responseMultiplier * ObviLinConfig.ARMOR_WEAR_SCALE.get();
        int finalWear = Mth.m_14165_(armorWear);
        // The ceiling turns any positive wear into at least 1, so this branch only matters when
        // the product is zero or negative; it then still charges 1 if over half was absorbed.
        if (finalWear <= 0 && absorptionRatio > 0.50 && hasWornArmor(target)) {
            finalWear = 1;
        }
        if (finalWear <= 0) {
            return;
        }
        // Every filled armor slot takes the same wear.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack armor = target.m_6844_(slot);
            if (!armor.m_41619_()) {
                DurabilityUtil.applyWear(armor, finalWear, target);
            }
        }
    }

    /**
     * An unarmored target uses the flesh multiplier. Otherwise the factor depends on whether body
     * damage landed, times the material's hard-contact factor when a profile resolves.
     */
    private static double weaponWearMultiplier(ItemStack weapon, WeaponCategory category, ArmorResponse response, double hpDamage) {
        if (response == ArmorResponse.NONE) {
            return category.fleshWearMultiplier();
        }

        double contactMultiplier = hpDamage > 0.0 ? category.effectiveWearMultiplier() : category.ineffectiveWearMultiplier();
        MaterialProfile material = MaterialProfile.resolve(weapon);
        if (material != null) {
            contactMultiplier *= material.hardContactWearMultiplier();
        }
        return contactMultiplier;
    }

    /**
     * NONE and any other response give 0, so armor wear is skipped for them.
     */
    private static double armorResponseWearMultiplier(ArmorResponse response) {
        return switch (response) {
            case SOFT -> 0.70;
            case MAIL -> 1.00;
            case HARD -> 1.20;
            default -> 0.0;
        };
    }

    private static boolean hasWornArmor(LivingEntity target) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!target.m_6844_(slot).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wear applies once per arrow. Player bows are skipped because onArrowLoose already wore them;
     * other launchers wear by 1 on the first hit.
     */
    private static void applyProjectileWeaponWear(LivingEntity attacker, DamageSource source, WeaponCategory category) {
        if (!(source.m_7640_() instanceof AbstractArrow projectile) || PROJECTILE_WEAPON_WEAR_APPLIED.containsKey(projectile)) {
            return;
        }
        if (category == WeaponCategory.BOW && attacker instanceof Player) {
            return;
        }
        ItemStack weapon = projectileWeapon(attacker, category);
        if (!weapon.m_41619_()) {
            DurabilityUtil.applyWear(weapon, 1, attacker);
            PROJECTILE_WEAPON_WEAR_APPLIED.put(projectile, true);
        }
    }

    /**
     * The main hand is preferred and the offhand is the fallback, each only if it resolves to the
     * same category; otherwise an empty stack is returned and no wear applies.
     */
    private static ItemStack projectileWeapon(LivingEntity attacker, WeaponCategory category) {
        ItemStack main = attacker.m_21205_();
        if (!main.m_41619_() && WeaponStatsResolver.resolveCategory(main) == category) {
            return main;
        }
        ItemStack offhand = attacker.m_21206_();
        if (!offhand.m_41619_() && WeaponStatsResolver.resolveCategory(offhand) == category) {
            return offhand;
        }
        return ItemStack.f_41583_;
    }

    private static void playImpactFeedback(@Nullable LivingEntity attacker, LivingEntity target, ObviLinDamageEvent event, WeaponStats stats) {
        if (target.m_9236_().f_46443_) {
            return;
        }
        // A deflection means no body damage on an unblocked hit; shield blocks are handled
        // separately.
        boolean deflected = event.getHpDamage() <= 0.0 && event.getBlockType() == BlockType.NONE;
        ArmorResponse response = DefenseResolver.resolveArmorResponse(target);
        boolean unarmed = attacker != null && attacker.m_21205_().m_41619_();
        boolean blunt = attacker != null && (attacker.m_21205_().m_204117_(ObviLinTags.BLUNT)
                || stats.category() == WeaponCategory.HAMMER
                || stats.category() == WeaponCategory.STAFF);
        boolean armored = response != ArmorResponse.NONE;
        boolean armorDamaged = event.getHpDamage() > 0.0 && event.getBlockType() == BlockType.NONE && armored;
        // For example, 3 body damage from lethality 10 gives a ratio of 0.3, a glancing hit that
        // later adds deflect sparks.
        double bodyDamageRatio = event.getHpDamage() / Math.max(1.0E-6, stats.lethality());
        boolean glancingArmorDamage = armorDamaged && bodyDamageRatio > 0.0 && bodyDamageRatio <= 0.5;
        boolean hardArmorDeflection = deflected && (response == ArmorResponse.MAIL || response == ArmorResponse.HARD);
        // Feedback plays only for deflections, shield blocks or armored body hits.
        if (!deflected && event.getBlockType() != BlockType.SHIELD && !armorDamaged) {
            return;
        }

        boolean unarmedDeflection = deflected && unarmed;
        boolean customArmorImpact = false;
        SoundEvent sound;
        float volume;
        float pitch;
        if (event.getBlockType() == BlockType.SHIELD) {
            sound = SoundEvents.f_12346_;
            volume = 0.75F;
            pitch = 0.9F;
        } else if (armored && (unarmed || blunt)) {
            sound = ObviLinSounds.ARMOR_STRIKE.get();
            volume = 0.70F * randomRange(target, 0.75F, 1.25F);
            pitch = randomRange(target, 0.75F, 1.25F);
            customArmorImpact = true;
        } else if (armored && deflected) {
            sound = ObviLinSounds.ARMOR_SWORD_GLANCE.get();
            volume = randomRange(target, 0.7F, 1.3F);
            pitch = randomRange(target, 0.7F, 1.3F);
            customArmorImpact = true;
        } else if (armorDamaged) {
            sound = ObviLinSounds.ARMOR_SWORD_DAMAGE.get();
            volume = randomRange(target, 0.7F, 1.3F);
            pitch = randomRange(target, 0.7F, 1.3F);
            customArmorImpact = true;
        } else if (isHeavyWeapon(stats.category())) {
            sound = SoundEvents.f_11667_;
            volume = 0.65F;
            pitch = 1.05F;
        } else {
            sound = SoundEvents.f_11744_;
            volume = 5.0F;
            pitch = 1.3F;
        }

        if (deflected && response != ArmorResponse.NONE && !customArmorImpact) {
            volume *= 1.5F;
        }
        target.m_9236_().m_5594_(null, target.m_20183_(), sound, SoundSource.PLAYERS, volume, pitch);
        // 5 to 7 glancing sparks appear only when an armed hit deflects off MAIL or HARD.
        if (hardArmorDeflection && !unarmed && target.m_9236_() instanceof ServerLevel serverLevel) {
            spawnArmorSparks(serverLevel, target, randomInclusive(target, 5, 7), ObviLinParticles.ARMOR_GLANCING_SPARK.get());
        }

        if (armorDamaged) {
            playArmorPenetrationFeedback(target, event, glancingArmorDamage);
        }
    }

    private static float randomRange(LivingEntity target, float min, float max) {
        return min + target.m_217043_().m_188501_() * (max - min);
    }

    /**
     * Centered at 0.58 × m_20206_ above m_20186_, jittered by ±0.175 × m_20205_ on x and z and by
     * ±0.10 × m_20206_ on y.
     */
    private static void spawnArmorSparks(ServerLevel level, LivingEntity target, int count, SimpleParticleType particleType) {
        double centerY = target.m_20186_() + target.m_20206_() * 0.58;
        Vec3 base = new Vec3(target.m_20185_(), centerY, target.m_20189_());
        for (int i = 0; i < count; i++) {
            double xOffset = (target.m_217043_().m_188500_() - 0.5) * target.m_20205_() * 0.35;
            double yOffset = (target.m_217043_().m_188500_() - 0.5) * target.m_20206_() * 0.20;
            double zOffset = (target.m_217043_().m_188500_() - 0.5) * target.m_20205_() * 0.35;
            Vec3 position = base.m_82520_(xOffset, yOffset, zOffset);
            Vec3 velocity = randomArmorDeflectVelocity(target);
            // A count of 0 makes the offset arguments act as the particle's velocity.
            level.m_8767_(particleType,
                    position.f_82479_, position.f_82480_, position.f_82481_,
                    0,
                    velocity.f_82479_, velocity.f_82480_, velocity.f_82481_,
                    1.0
            );
        }
    }

    /**
     * A random heading all the way round, a pitch within ±30 degrees, and a speed from 0.25 to
     * 0.5875.
     */
    private static Vec3 randomArmorDeflectVelocity(LivingEntity target) {
        double yaw = target.m_217043_().m_188500_() * Math.PI * 2.0;
        double pitch = Math.toRadians((target.m_217043_().m_188500_() * 2.0 - 1.0) * 30.0);
        double horizontalScale = Math.cos(pitch);
        Vec3 direction = new Vec3(
                Math.cos(yaw) * horizontalScale,
                Math.sin(pitch),
                Math.sin(yaw) * horizontalScale
        ).m_82541_();
        // The speed multiplies the normalized direction, which sets the length of the velocity
        // vector.
        double speed = 0.25 + target.m_217043_().m_188500_() * 0.3375;
        return direction.m_82490_(speed);
    }

    private static void playArmorPenetrationFeedback(LivingEntity target, ObviLinDamageEvent event, boolean spawnGlancingParticles) {
        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (spawnGlancingParticles) {
            spawnArmorSparks(serverLevel, target, randomInclusive(target, 5, 7), ObviLinParticles.ARMOR_DEFLECT_SPARK.get());
        }
        // A SIDE hit plays at volume 0.8 and a BACK hit at 1.2; a FRONT hit plays no extra sound.
        if (event.getDirection() == DirectionType.SIDE) {
            target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 0.8F, 1.0F);
        } else if (event.getDirection() == DirectionType.BACK) {
            target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2F, 1.0F);
        }
    }

    /**
     * Returns min when max is not above it, which avoids a zero or negative bound for m_188503_.
     */
    private static int randomInclusive(LivingEntity entity, int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + entity.m_217043_().m_188503_(max - min + 1);
    }

    /**
     * Picks the heavier fallback sound in playImpactFeedback for these three categories.
     */
    private static boolean isHeavyWeapon(WeaponCategory category) {
        return category == WeaponCategory.HEAVY_SWORD
                || category == WeaponCategory.HEAVY_AXE
                || category == WeaponCategory.HAMMER;
    }

    /**
     * Also gates tick damage, so an entity that stops qualifying takes no bleeding damage even if
     * its level remains.
     */
    private static boolean canBleed(LivingEntity entity) {
        if (entity.m_6336_() == MobType.f_21641_) {
            return false;
        }
        if (entity.m_6095_().m_204039_(EntityTypeTags.f_13120_)) {
            return false;
        }
        return !(entity instanceof Slime) && !(entity instanceof AbstractGolem);
    }

    /**
     * With NAUSEA_PLAYERS_ONLY off, every target can receive the effects.
     */
    private static boolean shouldApplyNausea(LivingEntity target) {
        return !ObviLinConfig.NAUSEA_PLAYERS_ONLY.get() || target instanceof Player;
    }

    /**
     * Rounds to the nearest tick and is never negative; for example, 1.75 seconds gives 35 ticks.
     */
    private static int secondsToTicks(double seconds) {
        return Math.max(0, (int) Math.round(seconds * 20.0));
    }

    private static double clamp01(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }

    /**
     * Final event values after listeners and the execution window.
     */
    private record ProcessedHit(double hpDamage, double staminaDamage) {
    }

    /**
     * Stats include every scaling and the falling bonus; shouldSuppressKnockback reads them.
     */
    private record HitPreview(WeaponStats stats, double hpDamage) {
    }
}
