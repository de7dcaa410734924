/*
 * Gives each eligible non-player mob a random size variant and turns it into attribute modifiers,
 * combat multipliers and client sync. initializeVariant rolls a size tier, a scale and three stat
 * rolls from 0.90 to 1.10 once and stores them in the entity's capability data. On every call it
 * then removes and re-adds fixed-UUID modifiers derived from those values and sends the values to
 * tracking clients. The multiplier methods read the same stored data, so damage, penetration,
 * drops and a combined score stay in step with the attributes, and entities without the capability
 * get 1.0.
 */
package com.obvilin.entity;

import com.obvilin.combat.BossProfileResolver;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.data.EntityStatOverrideLoader;
import com.obvilin.network.ObviLinNetwork;
import com.obvilin.network.VariantSyncPacket;
import com.obvilin.stamina.IObviLinData;
import com.obvilin.stamina.ObviLinCapabilities;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

public final class EntityVariantManager {
    /**
     * Fixed UUIDs let each call remove its previous modifier before adding a new one, so repeated
     * initialization never stacks modifiers.
     */
    private static final UUID HEALTH_MODIFIER = UUID.fromString("4d6d4a9f-fb29-40db-a5e5-6e21da57f8de");
    private static final UUID MOVEMENT_MODIFIER = UUID.fromString("3aa0f050-b1b9-48a2-9339-bca9537c8b2c");
    private static final UUID ATTACK_DAMAGE_MODIFIER = UUID.fromString("ccfb3128-5cc8-4aa5-aa4d-dbb75dcda020");
    private static final UUID ATTACK_SPEED_MODIFIER = UUID.fromString("6ac082b9-70f2-4ded-bd21-035b4a57ab89");
    private static final UUID KNOCKBACK_RESISTANCE_MODIFIER = UUID.fromString("13d787ee-1b74-4e75-a1c4-5ac117ec2e1a");

    private EntityVariantManager() {
    }

    public static void initializeVariant(LivingEntity entity) {
        // Nothing happens when the level's f_46443_ flag is set, for players, for excluded
        // entities or when size variants are disabled in config.
        if (entity.m_9236_().f_46443_ || entity instanceof Player || isVariantExcluded(entity) || !ObviLinConfig.ENABLE_SIZE_VARIANTS.get()) {
            return;
        }

        ObviLinCapabilities.get(entity).ifPresent(data -> {
            // The roll happens only once per entity's data, so later calls reuse the stored
            // variant, while the modifiers below are rebuilt every time.
            if (!data.isVariantInitialized()) {
                rollVariant(entity, data);
            }
            applyAttributeModifiers(entity, data.getSizeScale(), data.getConstitutionRoll(), data.getStrengthRoll(), data.getAgilityRoll());
            data.initializeIfNeeded(entity);
            entity.m_6210_();
            syncToTracking(entity, data);
        });
    }

    public static void syncToPlayer(LivingEntity entity, ServerPlayer player) {
        ObviLinCapabilities.get(entity)
                .filter(IObviLinData::isVariantInitialized)
                .ifPresent(data -> ObviLinNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        packet(entity, data)
                ));
    }

    /**
     * Uses the same formula as the attack damage modifier: scale 1.2 with strength 1.0 gives
     * 1.2^1.25 ≈ 1.256.
     */
    public static double lethalityMultiplier(LivingEntity entity) {
        return ObviLinCapabilities.get(entity)
                .map(data -> Math.pow(data.getSizeScale(), 1.25) * data.getStrengthRoll())
                .orElse(1.0D);
    }

    /**
     * Penetration grows linearly with size; scale 0.8 and strength 1.05 give 0.84.
     */
    public static double penetrationMultiplier(LivingEntity entity) {
        return ObviLinCapabilities.get(entity)
                .map(data -> Math.pow(data.getSizeScale(), 1.0) * data.getStrengthRoll())
                .orElse(1.0D);
    }

    /**
     * The exponent is read from config on each call, and a scale of 1.0 always gives 1.0 whatever
     * the exponent.
     */
    public static double dropMultiplier(LivingEntity entity) {
        return ObviLinCapabilities.get(entity)
                .map(data -> Math.pow(data.getSizeScale(), ObviLinConfig.DROP_EXPONENT.get()))
                .orElse(1.0D);
    }

    /**
     * A weighted geometric mean of seven ratios whose weights sum to 1.0, so a mob at scale 1.0
     * with every roll at 1.0 scores exactly 1.0. Collecting the powers, the score is about
     * scale^0.95 × constitution^0.42 × strength^0.34 × agility^0.10, so bigger mobs score higher
     * even though they move and swing more slowly.
     */
    public static double combatScore(LivingEntity entity) {
        return ObviLinCapabilities.get(entity)
                .map(data -> {
                    double scale = data.getSizeScale();
                    double constitution = data.getConstitutionRoll();
                    double strength = data.getStrengthRoll();
                    double agility = data.getAgilityRoll();

                    double hpRatio = Math.pow(scale, 1.7) * constitution;
                    double staminaRatio = Math.pow(scale, 1.2) * constitution;
                    double lethalityRatio = Math.pow(scale, 1.25) * strength;
                    double penetrationRatio = Math.pow(scale, 1.0) * strength;
                    // Defense grows only as scale^0.3 and has no roll of its own.
                    double defenseRatio = Math.pow(scale, 0.3);
                    double moveRatio = Math.pow(scale, -1.1) * agility;
                    double attackSpeedRatio = Math.pow(scale, -0.85) * agility;

                    return Math.pow(hpRatio, 0.22)
                            * Math.pow(staminaRatio, 0.20)
                            * Math.pow(lethalityRatio, 0.20)
                            * Math.pow(penetrationRatio, 0.14)
                            * Math.pow(defenseRatio, 0.14)
                            * Math.pow(moveRatio, 0.05)
                            * Math.pow(attackSpeedRatio, 0.05);
                })
                .orElse(1.0D);
    }

    private static void rollVariant(LivingEntity entity, IObviLinData data) {
        RandomSource random = entity.m_217043_();
        SizeTier tier = SizeTier.roll(random);
        // The scale is drawn within the rolled tier, and the three percent rolls are independent
        // draws.
        double scale = tier.rollScale(random);
        data.setVariant(
                tier.ordinal(),
                scale,
                rollPercent(random),
                rollPercent(random),
                rollPercent(random)
        );
    }

    private static void syncToTracking(LivingEntity entity, IObviLinData data) {
        // An entity whose variant has not been rolled sends no packet.
        if (!data.isVariantInitialized()) {
            return;
        }
        ObviLinNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                packet(entity, data)
        );
    }

    private static VariantSyncPacket packet(LivingEntity entity, IObviLinData data) {
        return new VariantSyncPacket(
                entity.m_19879_(),
                data.getSizeTierOrdinal(),
                data.getSizeScale(),
                data.getConstitutionRoll(),
                data.getStrengthRoll(),
                data.getAgilityRoll()
        );
    }

    private static double rollPercent(RandomSource random) {
        // A draw of 0 gives 0.90 and a draw of 20 gives 1.10, in steps of 0.01.
        return (90 + random.m_188503_(21)) / 100.0D;
    }

    private static void applyAttributeModifiers(LivingEntity entity, double sizeScale, double constitutionRoll, double strengthRoll, double agilityRoll) {
        // Health example: scale 1.2 and constitution 1.0 give 1.2^1.7 ≈ 1.363, a MULTIPLY_TOTAL
        // modifier of +0.363. Movement uses a negative exponent, so the same mob moves at 1.2^-1.1
        // ≈ 0.818 of its speed, and knockback resistance ignores the rolls.
        applyMultiplier(entity, Attributes.f_22276_, HEALTH_MODIFIER, "ObviLin size health", Math.pow(sizeScale, 1.7) * constitutionRoll);
        applyMultiplier(entity, Attributes.f_22279_, MOVEMENT_MODIFIER, "ObviLin size movement", Math.pow(sizeScale, -1.1) * agilityRoll);
        applyMultiplier(entity, Attributes.f_22281_, ATTACK_DAMAGE_MODIFIER, "ObviLin size attack damage", Math.pow(sizeScale, 1.25) * strengthRoll);
        applyMultiplier(entity, Attributes.f_22278_, KNOCKBACK_RESISTANCE_MODIFIER, "ObviLin size knockback resistance", Math.pow(sizeScale, 1.4));
        applyAttackSpeed(entity, sizeScale, agilityRoll);
    }

    private static void applyAttackSpeed(LivingEntity entity, double sizeScale, double agilityRoll) {
        try {
            applyMultiplier(entity, Attributes.f_22283_, ATTACK_SPEED_MODIFIER, "ObviLin size attack speed", Math.pow(sizeScale, -0.85) * agilityRoll);
        } catch (IllegalArgumentException ignored) {
            // Attack speed scaling is optional; failures are ignored.
        }
    }

    private static void applyMultiplier(LivingEntity entity, Attribute attribute, UUID id, String name, double multiplier) {
        AttributeInstance instance = entity.m_21051_(attribute);
        // Entities lacking the attribute are skipped without a warning.
        if (instance == null) {
            return;
        }
        // Presence is read before the removal below; read afterwards, it would always look like a
        // first application and refill health every time.
        boolean reapplied = instance.m_22111_(id) != null;
        instance.m_22120_(id);
        // A multiplier within 0.000001 of 1.0 leaves no modifier at all, because the old one has
        // already been removed.
        double amount = multiplier - 1.0D;
        if (Math.abs(amount) > 0.000001D) {
            instance.m_22125_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
            // Health is filled only when the modifier is first added, so a reapplied variant keeps
            // the mob's damage.
            if (attribute == Attributes.f_22276_ && !reapplied) {
                entity.m_21153_(entity.m_21233_());
            }
        }
    }

    private static boolean isVariantExcluded(LivingEntity entity) {
        // A data-pack override decides in both directions, so it can enable variants for a mob
        // with a boss profile or disable them for any type.
        if (EntityStatOverrideLoader.sizeVariants(entity).isPresent()) {
            return !EntityStatOverrideLoader.sizeVariants(entity).get();
        }
        // Without an override, mobs with a boss profile and the two listed entity types are
        // excluded.
        return BossProfileResolver.hasProfile(entity) || entity.m_6095_() == EntityType.f_20496_ || entity.m_6095_() == EntityType.f_20565_;
    }
}
