/*
 * Defines a set of configuration options as one ForgeConfigSpec and exposes each option as a
 * public static handle. A shared builder, inside a static initializer, defines every entry in
 * order under named sections, from combat through debug, and then builds SPEC. Two private helpers
 * fix the numeric ranges: [0, 1] for ratio-like values and [0, Double.MAX_VALUE] for the rest. The
 * class is subscribed to the mod event bus, so onLoad sees this mod's config events, acts only on
 * the one built from SPEC, and migrates one old dodge cost before logging. Definition order
 * matters: the builder must exist before the static block runs, each push needs its pop, and
 * build() comes last.
 */
package com.obvilin.config;

import com.obvilin.ObviLinMod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Subscribes this class to the mod event bus for the mod id written here, which is why onLoad has
 * to be static. This string must match the mod's declared id, or the handler is never subscribed.
 */
@Mod.EventBusSubscriber(modid = "iron_and_blood", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ObviLinConfig {
    /**
     * Shared builder used by the static block and both helper methods. Static fields initialize in
     * textual order, so this declaration must stay above the static block; if it were moved below,
     * BUILDER would still be null at the first push call.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each handle is assigned exactly once in the static block, and the compiler requires that for
     * every final field, so a new field needs a matching define call there. get() returns the
     * value Forge loaded from the file, and Forge rejects get() before the config has loaded, so
     * read these only after loading.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_LETHALITY_PENETRATION;
    public static final ForgeConfigSpec.BooleanValue ENABLE_STAMINA;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DIRECTIONAL_DEFENSE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BROKEN_STATE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_EXPOSED;
    public static final ForgeConfigSpec.BooleanValue ENABLE_STATUS_EFFECTS;
    /**
     * Defined through definePositive, so unlike most of the ratio fields around it this one has no
     * upper bound of 1.0; its default is 0.60.
     */
    public static final ForgeConfigSpec.DoubleValue KNOCKBACK_MIN_PENETRATION_LETHALITY_RATIO;

    /**
     * The damage fields come as MIN/MAX pairs with an exponent. The spec checks each key on its
     * own, so nothing here keeps a MIN value at or below its MAX.
     */
    public static final ForgeConfigSpec.DoubleValue NO_DAMAGE_THRESHOLD_MIN;
    public static final ForgeConfigSpec.DoubleValue NO_DAMAGE_THRESHOLD_MAX;
    public static final ForgeConfigSpec.DoubleValue NO_DAMAGE_THRESHOLD_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue PENETRATION_FLOOR_START_BIAS;
    public static final ForgeConfigSpec.DoubleValue PENETRATION_FLOOR_MIN;
    public static final ForgeConfigSpec.DoubleValue PENETRATION_FLOOR_MAX;
    public static final ForgeConfigSpec.DoubleValue PENETRATION_FLOOR_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue DEFENSE_FLOOR_DEFAULT;
    public static final ForgeConfigSpec.DoubleValue DEFENSE_FLOOR_EXPOSED_PLAYER;
    public static final ForgeConfigSpec.DoubleValue DEFENSE_FLOOR_EXPOSED_NORMAL;
    public static final ForgeConfigSpec.DoubleValue DEFENSE_FLOOR_EXPOSED_STRONG;
    public static final ForgeConfigSpec.DoubleValue DEFENSE_FLOOR_EXPOSED_BOSS;
    /**
     * The three CONVERSION_AT_RATIO_* values are capped at 1.0, while CONVERSION_FULL_RATIO is
     * not. Their defaults rise 0.30, 0.65, 0.88, and the full ratio defaults to 1.20.
     */
    public static final ForgeConfigSpec.DoubleValue CONVERSION_AT_RATIO_050;
    public static final ForgeConfigSpec.DoubleValue CONVERSION_AT_RATIO_080;
    public static final ForgeConfigSpec.DoubleValue CONVERSION_AT_RATIO_100;
    public static final ForgeConfigSpec.DoubleValue CONVERSION_FULL_RATIO;
    public static final ForgeConfigSpec.DoubleValue NATURAL_ARMOR_ATTRIBUTE_THRESHOLD;

    /**
     * The weights come in pairs for shield block, guard and hit. Each default pair sums to 1.0
     * (0.70+0.30, 0.60+0.40, 0.50+0.50), but no check here enforces that sum, and each value is
     * only held within [0, 1].
     */
    public static final ForgeConfigSpec.DoubleValue SHIELD_BLOCK_WEIGHT_PENETRATION;
    public static final ForgeConfigSpec.DoubleValue SHIELD_BLOCK_WEIGHT_LETHALITY;
    public static final ForgeConfigSpec.DoubleValue GUARD_WEIGHT_PENETRATION;
    public static final ForgeConfigSpec.DoubleValue GUARD_WEIGHT_LETHALITY;
    public static final ForgeConfigSpec.DoubleValue HIT_WEIGHT_PENETRATION;
    public static final ForgeConfigSpec.DoubleValue HIT_WEIGHT_LETHALITY;
    /**
     * There is one scale factor for each of the same three cases, each bounded to [0, 1]. The
     * defaults are 0.75 for direct hits, 0.60 for shield blocks and 0.70 for guards.
     */
    public static final ForgeConfigSpec.DoubleValue DIRECT_HIT_STAMINA_SCALE;
    public static final ForgeConfigSpec.DoubleValue SHIELD_BLOCK_STAMINA_SCALE;
    public static final ForgeConfigSpec.DoubleValue GUARD_STAMINA_SCALE;
    public static final ForgeConfigSpec.DoubleValue STAMINA_DEFENSE_EFFICIENCY_MIN;
    public static final ForgeConfigSpec.DoubleValue STAMINA_DEFENSE_EFFICIENCY_EXPONENT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_STAMINA_ATTACK_QUALITY;
    public static final ForgeConfigSpec.DoubleValue STAMINA_ATTACK_QUALITY_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue STAMINA_LETHALITY_QUALITY_MIN;
    public static final ForgeConfigSpec.DoubleValue STAMINA_PENETRATION_QUALITY_MIN;
    public static final ForgeConfigSpec.DoubleValue BROKEN_DEFENSE_EFFICIENCY;
    public static final ForgeConfigSpec.DoubleValue BROKEN_RECOVERY_DELAY_SECONDS;
    public static final ForgeConfigSpec.DoubleValue HIT_RECOVERY_DELAY_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ATTACK_RECOVERY_DELAY_SECONDS;
    public static final ForgeConfigSpec.DoubleValue ACTIVE_STAMINA_RECOVERY_SUPPRESSION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue BROKEN_RECOVER_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue STAMINA_DAMAGE_RESET_DELAY_THRESHOLD;
    /**
     * This group mixes a boolean switch, two percent values, an IntValue stack cap limited to [0,
     * 100], and two durations in seconds that have no upper bound.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_EXHAUSTED_DAMAGE_FLOOR;
    public static final ForgeConfigSpec.DoubleValue EXHAUSTED_DAMAGE_FLOOR_BASE;
    public static final ForgeConfigSpec.DoubleValue EXHAUSTED_DAMAGE_FLOOR_STACK_INCREMENT;
    public static final ForgeConfigSpec.IntValue EXHAUSTED_DAMAGE_FLOOR_MAX_BONUS_STACKS;
    public static final ForgeConfigSpec.DoubleValue EXHAUSTED_DAMAGE_FLOOR_STACK_WINDOW_SECONDS;
    public static final ForgeConfigSpec.DoubleValue EXHAUSTED_DAMAGE_FLOOR_DECAY_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PRESSURE;
    public static final ForgeConfigSpec.DoubleValue PRESSURE_WINDOW_SECONDS;
    public static final ForgeConfigSpec.DoubleValue PRESSURE_STACK_STAMINA_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue PRESSURE_MAX_STACKS;
    public static final ForgeConfigSpec.DoubleValue PRESSURE_MIN_STAMINA_DAMAGE_RATIO;
    public static final ForgeConfigSpec.DoubleValue PLAYER_BASE_MAX_STAMINA;
    public static final ForgeConfigSpec.DoubleValue STAMINA_RECOVERY_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue STAMINA_RECOVERY_RATIO_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue EMPTY_STAMINA_MOVEMENT_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ATTACK_SPEED_STAMINA_CORRECTION;
    public static final ForgeConfigSpec.DoubleValue ATTACK_SPEED_STAMINA_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue ATTACK_SPEED_STAMINA_MIN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue ATTACK_SPEED_STAMINA_MAX_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SPRINT_STAMINA_COST_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue JUMP_STAMINA_COST;
    public static final ForgeConfigSpec.DoubleValue DODGE_STAMINA_COST;
    public static final ForgeConfigSpec.DoubleValue BOW_DRAW_STAMINA_COST_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue CROSSBOW_RELOAD_STAMINA_COST;
    public static final ForgeConfigSpec.DoubleValue CROSSBOW_FIRE_STAMINA_COST;

    /**
     * This field is declared apart from the other stamina fields, but its key lives in the stamina
     * section, defined just before the sprint, jump, dodge, bow and crossbow costs.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_MOVEMENT_STAMINA_COSTS;

    /**
     * These are switches for three external stamina sources: paraglider, parcool and epicfight.
     * Each has an enable flag, a mirror flag and at least one cost multiplier defaulting to 1.0. A
     * global enable flag and a HUD-hiding flag come ahead of them.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_EXTERNAL_STAMINA_COMPAT;
    public static final ForgeConfigSpec.BooleanValue HIDE_EXTERNAL_STAMINA_HUDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PARAGLIDER_STAMINA_COMPAT;
    public static final ForgeConfigSpec.BooleanValue PREFER_PARAGLIDER_STAMINA_BUS;
    public static final ForgeConfigSpec.BooleanValue MIRROR_PARAGLIDER_STAMINA;
    public static final ForgeConfigSpec.DoubleValue PARAGLIDER_IMPORTED_COST_MULTIPLIER;

    public static final ForgeConfigSpec.BooleanValue ENABLE_PARCOOL_STAMINA_COMPAT;
    public static final ForgeConfigSpec.BooleanValue MIRROR_PARCOOL_STAMINA;
    public static final ForgeConfigSpec.DoubleValue PARCOOL_ACTION_COST_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue PARCOOL_FAST_RUN_COST_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue PARCOOL_FAST_SWIM_COST_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue PARCOOL_WALL_RUN_COST_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue PARCOOL_SLIDE_COST_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue PARCOOL_LOW_INTENSITY_COST_PER_SECOND;

    public static final ForgeConfigSpec.BooleanValue ENABLE_EPICFIGHT_STAMINA_COMPAT;
    public static final ForgeConfigSpec.BooleanValue MIRROR_EPICFIGHT_STAMINA;
    public static final ForgeConfigSpec.DoubleValue EPICFIGHT_IMPORTED_COST_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue EPICFIGHT_BASIC_ATTACK_COST_MULTIPLIER;
    /**
     * The field names carry a HEMOSTASIS_ prefix but the keys do not. For example,
     * HEMOSTASIS_BLEEDING_1_SECONDS is stored as hemostasis.bleeding_1_channel_seconds, so match
     * file entries to fields by the key string.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_MANUAL_HEMOSTASIS;
    public static final ForgeConfigSpec.DoubleValue HEMOSTASIS_BLEEDING_1_SECONDS;
    public static final ForgeConfigSpec.DoubleValue HEMOSTASIS_BLEEDING_2_SECONDS;
    public static final ForgeConfigSpec.DoubleValue HEMOSTASIS_BLEEDING_3_SECONDS;
    public static final ForgeConfigSpec.DoubleValue HEMOSTASIS_BLEEDING_1_COST_RATIO;
    public static final ForgeConfigSpec.DoubleValue HEMOSTASIS_BLEEDING_2_COST_RATIO;
    public static final ForgeConfigSpec.DoubleValue HEMOSTASIS_BLEEDING_3_COST_RATIO;
    public static final ForgeConfigSpec.DoubleValue HEMOSTASIS_BLEEDING_3_START_REQUIREMENT_RATIO;
    public static final ForgeConfigSpec.DoubleValue HEMOSTASIS_MOVEMENT_MULTIPLIER;
    /**
     * Both wear scales are unbounded above, with defaults of 0.30 for armor and 1.0 for shields.
     * The crossbow reload wear switch defaults to false.
     */
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEAR_SCALE;
    public static final ForgeConfigSpec.DoubleValue SHIELD_WEAR_SCALE;
    public static final ForgeConfigSpec.BooleanValue CROSSBOW_RELOAD_WEAR_ENABLED;

    /**
     * All three spawn multipliers are percent-bounded, so none of them can be configured above
     * 1.0. Their defaults are 0.30, 0.50 and 0.50.
     */
    public static final ForgeConfigSpec.DoubleValue NIGHT_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue STRUCTURE_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SPAWNER_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue SPAWNER_EQUIPMENT_ENABLED;
    public static final ForgeConfigSpec.BooleanValue SPAWNER_WEAPON_ENABLED;
    public static final ForgeConfigSpec.DoubleValue HUMANOID_ARMOR_CHANCE;
    public static final ForgeConfigSpec.DoubleValue HUMANOID_WEAPON_CHANCE;
    public static final ForgeConfigSpec.DoubleValue EQUIPMENT_DROP_CHANCE;
    public static final ForgeConfigSpec.DoubleValue DURABILITY_MIN;
    public static final ForgeConfigSpec.DoubleValue DURABILITY_MAX;
    public static final ForgeConfigSpec.BooleanValue LOW_DURABILITY_BIAS;
    public static final ForgeConfigSpec.BooleanValue USE_EPIC_KNIGHTS_IF_INSTALLED;

    /**
     * Each of the five size tiers has a single scale, a min/max pair and a weight. All of them use
     * definePositive apart from SIZE_RANDOM_RANGE, which is a percent.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_SIZE_VARIANTS;
    public static final ForgeConfigSpec.DoubleValue SIZE_RANDOM_RANGE;
    public static final ForgeConfigSpec.DoubleValue LITTLE_SCALE;
    public static final ForgeConfigSpec.DoubleValue SMALL_SCALE;
    public static final ForgeConfigSpec.DoubleValue NORMAL_SCALE;
    public static final ForgeConfigSpec.DoubleValue LARGE_SCALE;
    public static final ForgeConfigSpec.DoubleValue HUGE_SCALE;
    public static final ForgeConfigSpec.DoubleValue LITTLE_MIN_SCALE;
    public static final ForgeConfigSpec.DoubleValue LITTLE_MAX_SCALE;
    public static final ForgeConfigSpec.DoubleValue SMALL_MIN_SCALE;
    public static final ForgeConfigSpec.DoubleValue SMALL_MAX_SCALE;
    public static final ForgeConfigSpec.DoubleValue NORMAL_MIN_SCALE;
    public static final ForgeConfigSpec.DoubleValue NORMAL_MAX_SCALE;
    public static final ForgeConfigSpec.DoubleValue LARGE_MIN_SCALE;
    public static final ForgeConfigSpec.DoubleValue LARGE_MAX_SCALE;
    public static final ForgeConfigSpec.DoubleValue HUGE_MIN_SCALE;
    public static final ForgeConfigSpec.DoubleValue HUGE_MAX_SCALE;
    public static final ForgeConfigSpec.DoubleValue LITTLE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue SMALL_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue NORMAL_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue LARGE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue HUGE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue DROP_EXPONENT;

    /**
     * There are three tiers of thresholds for each of shaken, wounded and bleeding, all percents.
     * Each tier's default is higher than the one before it, but the spec does not enforce that
     * order.
     */
    public static final ForgeConfigSpec.DoubleValue SHAKEN_THRESHOLD_1;
    public static final ForgeConfigSpec.DoubleValue SHAKEN_THRESHOLD_2;
    public static final ForgeConfigSpec.DoubleValue SHAKEN_THRESHOLD_3;
    public static final ForgeConfigSpec.DoubleValue WOUNDED_THRESHOLD_1;
    public static final ForgeConfigSpec.DoubleValue WOUNDED_THRESHOLD_2;
    public static final ForgeConfigSpec.DoubleValue WOUNDED_THRESHOLD_3;
    public static final ForgeConfigSpec.DoubleValue BLEEDING_THRESHOLD_1;
    public static final ForgeConfigSpec.DoubleValue BLEEDING_THRESHOLD_2;
    public static final ForgeConfigSpec.DoubleValue BLEEDING_THRESHOLD_3;
    public static final ForgeConfigSpec.BooleanValue BLEEDING_REQUIRES_SHARP;
    public static final ForgeConfigSpec.BooleanValue SEVERE_BLEEDING_REQUIRES_TREATMENT;
    public static final ForgeConfigSpec.BooleanValue NAUSEA_PLAYERS_ONLY;
    public static final ForgeConfigSpec.DoubleValue BLEEDING_DAMAGE_PER_SECOND_1;
    public static final ForgeConfigSpec.DoubleValue BLEEDING_DAMAGE_PER_SECOND_2;
    public static final ForgeConfigSpec.DoubleValue BLEEDING_DAMAGE_PER_SECOND_3;

    /**
     * The recovery section holds six switches and two (max stamina, recovered stamina) pairs for
     * the food cost of stamina recovery.
     */
    public static final ForgeConfigSpec.BooleanValue NATURAL_REGEN_ENABLED;
    public static final ForgeConfigSpec.BooleanValue NATURAL_REGEN_SLOWED;
    public static final ForgeConfigSpec.BooleanValue FOOD_DIRECT_HEALING;
    public static final ForgeConfigSpec.BooleanValue BLEEDING_BLOCKS_REGEN;
    public static final ForgeConfigSpec.BooleanValue DISABLE_DIRECT_FOOD_EXHAUSTION;
    public static final ForgeConfigSpec.BooleanValue STAMINA_RECOVERY_FOOD_COST_ENABLED;
    public static final ForgeConfigSpec.DoubleValue STAMINA_RECOVERY_FOOD_COST_BASE_MAX_STAMINA;
    public static final ForgeConfigSpec.DoubleValue STAMINA_RECOVERY_FOOD_COST_BASE_RECOVERED_STAMINA;
    public static final ForgeConfigSpec.DoubleValue STAMINA_RECOVERY_FOOD_COST_HIGH_MAX_STAMINA;
    public static final ForgeConfigSpec.DoubleValue STAMINA_RECOVERY_FOOD_COST_HIGH_RECOVERED_STAMINA;

    /**
     * The XP multipliers are unbounded above. min_xp_multiplier (2.5) and max_xp_multiplier (6.0)
     * are validated independently of each other.
     */
    public static final ForgeConfigSpec.DoubleValue BASE_REWARD_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MIN_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MAX_XP_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue USE_COMBAT_SCORE_FOR_XP;

    /**
     * The HUD offsets are IntValues, unlike the DoubleValues used almost everywhere else.
     */
    public static final ForgeConfigSpec.BooleanValue STAMINA_HUD_ENABLED;
    public static final ForgeConfigSpec.IntValue STAMINA_HUD_X_OFFSET;
    public static final ForgeConfigSpec.IntValue STAMINA_HUD_Y_OFFSET;

    /**
     * The armor weight keys often differ from their field names; for example,
     * ARMOR_WEIGHT_BURST_COST_WEIGHT is stored as armor_weight.sprint_jump_dodge_cost_per_load.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_ARMOR_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_BASELINE;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_LOAD_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_MOVEMENT_PENALTY;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_MIN_MOVEMENT_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_BURST_COST_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_ATTACK_COST_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_BLOCK_COST_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_RECOVERY_PENALTY;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_MIN_RECOVERY_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue ARMOR_WEIGHT_FALLBACK_CAP;

    /**
     * The step-up switch and the height added to it live in their own movement section.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_ONE_BLOCK_STEP_UP;
    public static final ForgeConfigSpec.DoubleValue STEP_UP_HEIGHT_ADDITION;

    /**
     * The field is DEBUG_COMBAT_LOG, but the key is debug.combat_log and defaults to false.
     */
    public static final ForgeConfigSpec.BooleanValue DEBUG_COMBAT_LOG;

    /**
     * This is the finished spec, assigned only after every section has been defined and popped.
     * onLoad compares event configs against this exact instance.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        // Each push opens a named section and the matching pop closes it, so a key's full path is
        // the section plus the key, such as combat.enable_stamina. A missing pop would nest every
        // later section inside this one.
        BUILDER.push("combat");
        ENABLE_LETHALITY_PENETRATION =
                BUILDER.define("enable_lethality_penetration", true);
        ENABLE_STAMINA = BUILDER.define("enable_stamina", true);
        ENABLE_DIRECTIONAL_DEFENSE =
                BUILDER.define("enable_directional_defense", true);
        ENABLE_BROKEN_STATE = BUILDER.define("enable_broken_state", true);
        ENABLE_EXPOSED = BUILDER.define("enable_exposed", true);
        ENABLE_STATUS_EFFECTS =
                BUILDER.define("enable_status_effects", true);
        KNOCKBACK_MIN_PENETRATION_LETHALITY_RATIO = definePositive(
                "knockback_min_penetration_lethality_ratio", 0.60D);
        BUILDER.pop();

        BUILDER.push("damage");
        // With defaults of 0.05 and 0.20, the no-damage threshold pair spans 0.15 of the [0, 1]
        // range. Only the exponent, default 1.40, may go above 1.
        NO_DAMAGE_THRESHOLD_MIN =
                definePercent("no_damage_threshold_min", 0.05D);
        NO_DAMAGE_THRESHOLD_MAX =
                definePercent("no_damage_threshold_max", 0.20D);
        NO_DAMAGE_THRESHOLD_EXPONENT =
                definePositive("no_damage_threshold_exponent", 1.40D);
        // The start bias defaults to 0.65, and the floor pair that follows defaults to 0.08 and
        // 0.30, all as percents. The floor exponent, 1.50, is the only unbounded value in this
        // group.
        PENETRATION_FLOOR_START_BIAS =
                definePercent("penetration_floor_start_bias", 0.65D);
        PENETRATION_FLOOR_MIN =
                definePercent("penetration_floor_min", 0.08D);
        PENETRATION_FLOOR_MAX =
                definePercent("penetration_floor_max", 0.30D);
        PENETRATION_FLOOR_EXPONENT =
                definePositive("penetration_floor_exponent", 1.50D);
        // All five defense floors are percents. The default floor is 0.30; the exposed floors are
        // 0.20 for player and normal, 0.25 for strong and 0.30 for boss.
        DEFENSE_FLOOR_DEFAULT =
                definePercent("defense_floor_default", 0.30D);
        DEFENSE_FLOOR_EXPOSED_PLAYER =
                definePercent("defense_floor_exposed_player", 0.20D);
        DEFENSE_FLOOR_EXPOSED_NORMAL =
                definePercent("defense_floor_exposed_normal", 0.20D);
        DEFENSE_FLOOR_EXPOSED_STRONG =
                definePercent("defense_floor_exposed_strong", 0.25D);
        DEFENSE_FLOOR_EXPOSED_BOSS =
                definePercent("defense_floor_exposed_boss", 0.30D);
        CONVERSION_AT_RATIO_050 =
                definePercent("conversion_at_ratio_050", 0.30D);
        CONVERSION_AT_RATIO_080 =
                definePercent("conversion_at_ratio_080", 0.65D);
        CONVERSION_AT_RATIO_100 =
                definePercent("conversion_at_ratio_100", 0.88D);
        // This uses definePositive rather than definePercent, so the ratio may be set above 1.0;
        // its default is 1.20.
        CONVERSION_FULL_RATIO =
                definePositive("conversion_full_ratio", 1.20D);
        // This entry is written inline instead of through definePositive so that BUILDER.comment
        // attaches its text to this key in the generated file. The range is the same as
        // definePositive, [0, Double.MAX_VALUE], with a default of 12.0.
        NATURAL_ARMOR_ATTRIBUTE_THRESHOLD = BUILDER
                .comment("Minimum intrinsic vanilla/mod Armor attribute converted into natural Defense. Equipment Armor is excluded.")
                .defineInRange("natural_armor_attribute_threshold",
                        12.0D, 0.0D, Double.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("stamina");
        // In this section the keys are the snake_case form of the field names, so
        // stamina.shield_block_weight_penetration maps to SHIELD_BLOCK_WEIGHT_PENETRATION. Some
        // later sections do not follow that rule.
        SHIELD_BLOCK_WEIGHT_PENETRATION =
                definePercent("shield_block_weight_penetration", 0.70D);
        SHIELD_BLOCK_WEIGHT_LETHALITY =
                definePercent("shield_block_weight_lethality", 0.30D);
        GUARD_WEIGHT_PENETRATION =
                definePercent("guard_weight_penetration", 0.60D);
        GUARD_WEIGHT_LETHALITY =
                definePercent("guard_weight_lethality", 0.40D);
        HIT_WEIGHT_PENETRATION =
                definePercent("hit_weight_penetration", 0.50D);
        HIT_WEIGHT_LETHALITY =
                definePercent("hit_weight_lethality", 0.50D);
        DIRECT_HIT_STAMINA_SCALE =
                definePercent("direct_hit_stamina_scale", 0.75D);
        SHIELD_BLOCK_STAMINA_SCALE =
                definePercent("shield_block_stamina_scale", 0.60D);
        GUARD_STAMINA_SCALE =
                definePercent("guard_stamina_scale", 0.70D);
        // The efficiency minimum is a percent with a default of 0.50, while its exponent is
        // unbounded with a default of 0.75. broken_defense_efficiency below defaults to 0.40,
        // which is under this minimum.
        STAMINA_DEFENSE_EFFICIENCY_MIN =
                definePercent("stamina_defense_efficiency_min", 0.50D);
        STAMINA_DEFENSE_EFFICIENCY_EXPONENT = definePositive(
                "stamina_defense_efficiency_exponent", 0.75D);
        ENABLE_STAMINA_ATTACK_QUALITY = BUILDER.define(
                "enable_stamina_attack_quality", true);
        STAMINA_ATTACK_QUALITY_EXPONENT = definePositive(
                "stamina_attack_quality_exponent", 0.65D);
        // The two quality minimums are percents, defaulting to 0.70 for lethality and 0.60 for
        // penetration. The exponent above them defaults to 0.65.
        STAMINA_LETHALITY_QUALITY_MIN = definePercent(
                "stamina_lethality_quality_min", 0.70D);
        STAMINA_PENETRATION_QUALITY_MIN = definePercent(
                "stamina_penetration_quality_min", 0.60D);
        BROKEN_DEFENSE_EFFICIENCY =
                definePercent("broken_defense_efficiency", 0.40D);
        // There are three delays in seconds (3.0, 2.5 and 1.8) and a 0.5-second suppression
        // window. definePositive accepts 0 for any of them.
        BROKEN_RECOVERY_DELAY_SECONDS =
                definePositive("broken_recovery_delay_seconds", 3.0D);
        HIT_RECOVERY_DELAY_SECONDS =
                definePositive("hit_recovery_delay_seconds", 2.5D);
        ATTACK_RECOVERY_DELAY_SECONDS = definePositive(
                "attack_recovery_delay_seconds", 1.8D);
        ACTIVE_STAMINA_RECOVERY_SUPPRESSION_SECONDS = definePositive(
                "active_stamina_recovery_suppression_seconds", 0.5D);
        // Both thresholds are percents, 0.20 and 0.05. They are separate keys and are not compared
        // with each other here.
        BROKEN_RECOVER_THRESHOLD =
                definePercent("broken_recover_threshold", 0.20D);
        STAMINA_DAMAGE_RESET_DELAY_THRESHOLD = definePercent(
                "stamina_damage_reset_delay_threshold", 0.05D);
        ENABLE_EXHAUSTED_DAMAGE_FLOOR = BUILDER.define(
                "enable_exhausted_damage_floor", true);
        EXHAUSTED_DAMAGE_FLOOR_BASE = definePercent(
                "exhausted_damage_floor_base", 0.10D);
        EXHAUSTED_DAMAGE_FLOOR_STACK_INCREMENT = definePercent(
                "exhausted_damage_floor_stack_increment", 0.05D);
        // This is an integer option defined with defineInRange(name, default, min, max), with a
        // default of 8 and accepted values from 0 to 100.
        EXHAUSTED_DAMAGE_FLOOR_MAX_BONUS_STACKS = BUILDER.defineInRange(
                "exhausted_damage_floor_max_bonus_stacks", 8, 0, 100);
        // The stack window (1.6 s) and the decay interval (0.5 s) are independent keys.
        // pressure_window_seconds below also defaults to 1.6 but is a separate value, so changing
        // one does not change the other.
        EXHAUSTED_DAMAGE_FLOOR_STACK_WINDOW_SECONDS = definePositive(
                "exhausted_damage_floor_stack_window_seconds", 1.6D);
        EXHAUSTED_DAMAGE_FLOOR_DECAY_INTERVAL_SECONDS = definePositive(
                "exhausted_damage_floor_decay_interval_seconds", 0.5D);
        ENABLE_PRESSURE =
                BUILDER.define("enable_pressure", true);
        PRESSURE_WINDOW_SECONDS =
                definePositive("pressure_window_seconds", 1.6D);
        PRESSURE_STACK_STAMINA_DAMAGE_MULTIPLIER = definePercent(
                "pressure_stack_stamina_damage_multiplier", 0.06D);
        // This integer cap defaults to 10 and uses the same [0, 100] bound as
        // exhausted_damage_floor_max_bonus_stacks.
        PRESSURE_MAX_STACKS =
                BUILDER.defineInRange("pressure_max_stacks", 10, 0, 100);
        PRESSURE_MIN_STAMINA_DAMAGE_RATIO = definePercent(
                "pressure_min_stamina_damage_ratio", 0.03D);
        PLAYER_BASE_MAX_STAMINA =
                definePositive("player_base_max_stamina", 100.0D);
        // A flat rate (16 per second) and a per-second ratio (0.16) are both defined. With the
        // default player_base_max_stamina of 100, 0.16 × 100 = 16, so the two defaults agree at
        // base stamina.
        STAMINA_RECOVERY_PER_SECOND =
                definePositive("stamina_recovery_per_second", 16.0D);
        STAMINA_RECOVERY_RATIO_PER_SECOND =
                definePercent("stamina_recovery_ratio_per_second", 0.16D);
        EMPTY_STAMINA_MOVEMENT_MULTIPLIER = definePercent(
                "empty_stamina_movement_multiplier", 0.50D);
        ENABLE_ATTACK_SPEED_STAMINA_CORRECTION = BUILDER.define(
                "enable_attack_speed_stamina_correction", true);
        // The exponent (0.35) and the max multiplier (1.20) use definePositive, but the min
        // multiplier (0.85) is a percent. The min therefore cannot be configured above 1.0, the
        // max can take any value from 0 up, and nothing orders the two.
        ATTACK_SPEED_STAMINA_EXPONENT = definePositive(
                "attack_speed_stamina_exponent", 0.35D);
        ATTACK_SPEED_STAMINA_MIN_MULTIPLIER = definePercent(
                "attack_speed_stamina_min_multiplier", 0.85D);
        ATTACK_SPEED_STAMINA_MAX_MULTIPLIER = definePositive(
                "attack_speed_stamina_max_multiplier", 1.20D);
        ENABLE_MOVEMENT_STAMINA_COSTS = BUILDER.define(
                "enable_movement_stamina_costs", true);
        // The costs default to 8 per second for sprinting, 8 per jump, 20 per dodge, 10 per second
        // for drawing a bow, 16 per crossbow reload and 2 per crossbow shot. The dodge default
        // matches the value onLoad writes during migration.
        SPRINT_STAMINA_COST_PER_SECOND = definePositive(
                "sprint_stamina_cost_per_second", 8.0D);
        JUMP_STAMINA_COST =
                definePositive("jump_stamina_cost", 8.0D);
        DODGE_STAMINA_COST =
                definePositive("dodge_stamina_cost", 20.0D);
        BOW_DRAW_STAMINA_COST_PER_SECOND = definePositive(
                "bow_draw_stamina_cost_per_second", 10.0D);
        CROSSBOW_RELOAD_STAMINA_COST = definePositive(
                "crossbow_reload_stamina_cost", 16.0D);
        CROSSBOW_FIRE_STAMINA_COST = definePositive(
                "crossbow_fire_stamina_cost", 2.0D);
        BUILDER.pop();

        // The compat keys sit under compat_stamina. Each of the three sources can be turned off on
        // its own, and the global switch comes first.
        BUILDER.push("compat_stamina");
        ENABLE_EXTERNAL_STAMINA_COMPAT = BUILDER.define(
                "enable_external_stamina_compat", true);
        HIDE_EXTERNAL_STAMINA_HUDS = BUILDER.define(
                "hide_external_stamina_huds", true);
        ENABLE_PARAGLIDER_STAMINA_COMPAT = BUILDER.define(
                "enable_paraglider_stamina_compat", true);
        // This is a separate boolean from enable_paraglider_stamina_compat and defaults to true,
        // as do both switches around it.
        PREFER_PARAGLIDER_STAMINA_BUS = BUILDER.define(
                "prefer_paraglider_stamina_bus", true);
        // The mirror keys are worded differently from their fields; for example,
        // MIRROR_PARAGLIDER_STAMINA is stored as mirror_paraglider_stamina_to_iron_blood.
        MIRROR_PARAGLIDER_STAMINA = BUILDER.define(
                "mirror_paraglider_stamina_to_iron_blood", true);
        PARAGLIDER_IMPORTED_COST_MULTIPLIER = definePositive(
                "paraglider_imported_cost_multiplier", 1.0D);
        ENABLE_PARCOOL_STAMINA_COMPAT = BUILDER.define(
                "enable_parcool_stamina_compat", true);
        MIRROR_PARCOOL_STAMINA = BUILDER.define(
                "mirror_parcool_stamina_to_iron_blood", true);
        PARCOOL_ACTION_COST_MULTIPLIER = definePositive(
                "parcool_action_cost_multiplier", 1.0D);
        // These are per-second costs for five parcool states, defaulting to 10, 10, 12, 6 and 2,
        // all unbounded above.
        PARCOOL_FAST_RUN_COST_PER_SECOND = definePositive(
                "parcool_fast_run_cost_per_second", 10.0D);
        PARCOOL_FAST_SWIM_COST_PER_SECOND = definePositive(
                "parcool_fast_swim_cost_per_second", 10.0D);
        PARCOOL_WALL_RUN_COST_PER_SECOND = definePositive(
                "parcool_wall_run_cost_per_second", 12.0D);
        PARCOOL_SLIDE_COST_PER_SECOND = definePositive(
                "parcool_slide_cost_per_second", 6.0D);
        PARCOOL_LOW_INTENSITY_COST_PER_SECOND = definePositive(
                "parcool_low_intensity_cost_per_second", 2.0D);
        ENABLE_EPICFIGHT_STAMINA_COMPAT = BUILDER.define(
                "enable_epicfight_stamina_compat", true);
        MIRROR_EPICFIGHT_STAMINA = BUILDER.define(
                "mirror_epicfight_stamina_to_iron_blood", true);
        EPICFIGHT_IMPORTED_COST_MULTIPLIER = definePositive(
                "epicfight_imported_cost_multiplier", 1.0D);
        // The basic-attack multiplier is a separate key from the general imported-cost multiplier;
        // both default to 1.0.
        EPICFIGHT_BASIC_ATTACK_COST_MULTIPLIER = definePositive(
                "epicfight_basic_attack_cost_multiplier", 1.0D);
        BUILDER.pop();

        BUILDER.push("hemostasis");
        ENABLE_MANUAL_HEMOSTASIS =
                BUILDER.define("enable_manual_hemostasis", true);
        // Channel times grow with bleeding level: 3, 5 and 10 seconds by default.
        HEMOSTASIS_BLEEDING_1_SECONDS =
                definePositive("bleeding_1_channel_seconds", 3.0D);
        HEMOSTASIS_BLEEDING_2_SECONDS =
                definePositive("bleeding_2_channel_seconds", 5.0D);
        HEMOSTASIS_BLEEDING_3_SECONDS =
                definePositive("bleeding_3_channel_seconds", 10.0D);
        // The stamina cost ratios are percents that rise by level, 0.10, 0.25 and 0.60. Only level
        // 3 has an extra start requirement.
        HEMOSTASIS_BLEEDING_1_COST_RATIO =
                definePercent("bleeding_1_stamina_cost_ratio", 0.10D);
        HEMOSTASIS_BLEEDING_2_COST_RATIO =
                definePercent("bleeding_2_stamina_cost_ratio", 0.25D);
        HEMOSTASIS_BLEEDING_3_COST_RATIO =
                definePercent("bleeding_3_stamina_cost_ratio", 0.60D);
        // The level-3 start requirement is a percent with a default of 0.40, which is lower than
        // the 0.60 cost ratio for the same level.
        HEMOSTASIS_BLEEDING_3_START_REQUIREMENT_RATIO =
                definePercent("bleeding_3_start_stamina_requirement_ratio", 0.40D);
        // The key is hemostasis.movement_multiplier, with a default of 0.15. It is distinct from
        // stamina.empty_stamina_movement_multiplier, which defaults to 0.50.
        HEMOSTASIS_MOVEMENT_MULTIPLIER =
                definePercent("movement_multiplier", 0.15D);
        BUILDER.pop();

        BUILDER.push("durability");
        ARMOR_WEAR_SCALE =
                definePositive("armor_wear_scale", 0.30D);
        SHIELD_WEAR_SCALE =
                definePositive("shield_wear_scale", 1.0D);
        // This is the only boolean in the durability section, and it defaults to false.
        CROSSBOW_RELOAD_WEAR_ENABLED =
                BUILDER.define("crossbow_reload_wear_enabled", false);
        BUILDER.pop();

        BUILDER.push("spawn");
        NIGHT_SPAWN_MULTIPLIER =
                definePercent("night_spawn_multiplier", 0.30D);
        STRUCTURE_SPAWN_MULTIPLIER =
                definePercent("structure_spawn_multiplier", 0.50D);
        SPAWNER_SPAWN_MULTIPLIER =
                definePercent("spawner_spawn_multiplier", 0.50D);
        // Both spawner switches default to false, while the spawn multipliers above are
        // percent-bounded.
        SPAWNER_EQUIPMENT_ENABLED =
                BUILDER.define("spawner_equipment_enabled", false);
        SPAWNER_WEAPON_ENABLED =
                BUILDER.define("spawner_weapon_enabled", false);
        BUILDER.pop();

        BUILDER.push("equipment");
        HUMANOID_ARMOR_CHANCE =
                definePercent("humanoid_armor_chance", 0.70D);
        HUMANOID_WEAPON_CHANCE =
                definePercent("humanoid_weapon_chance", 0.70D);
        // This value defaults to 1.0, the top of its allowed range.
        EQUIPMENT_DROP_CHANCE =
                definePercent("equipment_drop_chance", 1.0D);
        // Durability bounds are percents with defaults of 0.10 and 0.90; the spec does not require
        // min to be at or below max.
        DURABILITY_MIN =
                definePercent("durability_min", 0.10D);
        DURABILITY_MAX =
                definePercent("durability_max", 0.90D);
        LOW_DURABILITY_BIAS =
                BUILDER.define("low_durability_bias", true);
        USE_EPIC_KNIGHTS_IF_INSTALLED = BUILDER.define(
                "use_epic_knights_if_installed", true);
        BUILDER.pop();

        BUILDER.push("size");
        ENABLE_SIZE_VARIANTS =
                BUILDER.define("enable_size_variants", true);
        // The random range is the only percent in the size section, with a default of 0.05.
        SIZE_RANDOM_RANGE =
                definePercent("size_random_range", 0.05D);

        // There is one scale per tier, defaulting to 0.80, 1.00, 1.20, 1.40 and 1.60. These keys
        // are separate from the min/max pairs that follow.
        LITTLE_SCALE =
                definePositive("little_scale", 0.80D);
        SMALL_SCALE =
                definePositive("small_scale", 1.00D);
        NORMAL_SCALE =
                definePositive("normal_scale", 1.20D);
        LARGE_SCALE =
                definePositive("large_scale", 1.40D);
        HUGE_SCALE =
                definePositive("huge_scale", 1.60D);

        // The default min/max pairs share their edges: 0.75–0.85, 0.85–0.95, 0.95–1.05, 1.05–1.15
        // and 1.15–1.50. Each key is still validated alone.
        LITTLE_MIN_SCALE =
                definePositive("little_min_scale", 0.75D);
        LITTLE_MAX_SCALE =
                definePositive("little_max_scale", 0.85D);

        SMALL_MIN_SCALE =
                definePositive("small_min_scale", 0.85D);
        SMALL_MAX_SCALE =
                definePositive("small_max_scale", 0.95D);

        NORMAL_MIN_SCALE =
                definePositive("normal_min_scale", 0.95D);
        NORMAL_MAX_SCALE =
                definePositive("normal_max_scale", 1.05D);

        LARGE_MIN_SCALE =
                definePositive("large_min_scale", 1.05D);
        LARGE_MAX_SCALE =
                definePositive("large_max_scale", 1.15D);

        HUGE_MIN_SCALE =
                definePositive("huge_min_scale", 1.15D);
        HUGE_MAX_SCALE =
                definePositive("huge_max_scale", 1.50D);

        // The default weights are 2, 10, 75, 10 and 3, which sum to 100. No rule here requires
        // that total.
        LITTLE_WEIGHT =
                definePositive("little_weight", 2.0D);
        SMALL_WEIGHT =
                definePositive("small_weight", 10.0D);
        NORMAL_WEIGHT =
                definePositive("normal_weight", 75.0D);
        LARGE_WEIGHT =
                definePositive("large_weight", 10.0D);
        HUGE_WEIGHT =
                definePositive("huge_weight", 3.0D);
        // The drop exponent defaults to 2.5 and is unbounded above.
        DROP_EXPONENT =
                definePositive("drop_exponent", 2.5D);
        BUILDER.pop();

        BUILDER.push("status");
        SHAKEN_THRESHOLD_1 =
                definePercent("shaken_threshold_1", 0.15D);
        SHAKEN_THRESHOLD_2 =
                definePercent("shaken_threshold_2", 0.30D);
        SHAKEN_THRESHOLD_3 =
                definePercent("shaken_threshold_3", 0.50D);
        WOUNDED_THRESHOLD_1 =
                definePercent("wounded_threshold_1", 0.10D);
        WOUNDED_THRESHOLD_2 =
                definePercent("wounded_threshold_2", 0.20D);
        WOUNDED_THRESHOLD_3 =
                definePercent("wounded_threshold_3", 0.35D);
        // The bleeding thresholds use the same defaults as the wounded thresholds, 0.10, 0.20 and
        // 0.35, but they are independent keys.
        BLEEDING_THRESHOLD_1 =
                definePercent("bleeding_threshold_1", 0.10D);
        BLEEDING_THRESHOLD_2 =
                definePercent("bleeding_threshold_2", 0.20D);
        BLEEDING_THRESHOLD_3 =
                definePercent("bleeding_threshold_3", 0.35D);
        BLEEDING_REQUIRES_SHARP =
                BUILDER.define("bleeding_requires_sharp", true);
        SEVERE_BLEEDING_REQUIRES_TREATMENT =
                BUILDER.define("severe_bleeding_requires_treatment", true);
        NAUSEA_PLAYERS_ONLY =
                BUILDER.define("nausea_players_only", true);
        // Bleeding damage per second defaults to 0.20, 0.45 and 0.90 across the three levels, each
        // unbounded above.
        BLEEDING_DAMAGE_PER_SECOND_1 =
                definePositive("bleeding_damage_per_second_1", 0.20D);
        BLEEDING_DAMAGE_PER_SECOND_2 =
                definePositive("bleeding_damage_per_second_2", 0.45D);
        BLEEDING_DAMAGE_PER_SECOND_3 =
                definePositive("bleeding_damage_per_second_3", 0.90D);
        BUILDER.pop();

        BUILDER.push("recovery");
        NATURAL_REGEN_ENABLED =
                BUILDER.define("natural_regen_enabled", true);
        NATURAL_REGEN_SLOWED =
                BUILDER.define("natural_regen_slowed", true);
        // This is the only switch in the recovery section that defaults to false; the other five
        // default to true.
        FOOD_DIRECT_HEALING =
                BUILDER.define("food_direct_healing", false);
        BLEEDING_BLOCKS_REGEN =
                BUILDER.define("bleeding_blocks_regen", true);
        DISABLE_DIRECT_FOOD_EXHAUSTION =
                BUILDER.define("disable_direct_food_exhaustion", true);
        STAMINA_RECOVERY_FOOD_COST_ENABLED = BUILDER.define(
                "stamina_recovery_food_cost_enabled", true);
        // These form two (max stamina, recovered stamina) points: base is (100, 160) and high is
        // (300, 320). All four values are unbounded and are not ordered by the spec.
        STAMINA_RECOVERY_FOOD_COST_BASE_MAX_STAMINA = definePositive(
                "stamina_recovery_food_cost_base_max_stamina", 100.0D);
        STAMINA_RECOVERY_FOOD_COST_BASE_RECOVERED_STAMINA = definePositive(
                "stamina_recovery_food_cost_base_recovered_stamina", 160.0D);
        STAMINA_RECOVERY_FOOD_COST_HIGH_MAX_STAMINA = definePositive(
                "stamina_recovery_food_cost_high_max_stamina", 300.0D);
        STAMINA_RECOVERY_FOOD_COST_HIGH_RECOVERED_STAMINA = definePositive(
                "stamina_recovery_food_cost_high_recovered_stamina", 320.0D);
        BUILDER.pop();

        BUILDER.push("xp");
        BASE_REWARD_MULTIPLIER =
                definePositive("base_reward_multiplier", 3.0D);
        MIN_XP_MULTIPLIER =
                definePositive("min_xp_multiplier", 2.5D);
        MAX_XP_MULTIPLIER =
                definePositive("max_xp_multiplier", 6.0D);
        USE_COMBAT_SCORE_FOR_XP =
                BUILDER.define("use_combat_score_for_xp", true);
        BUILDER.pop();

        BUILDER.push("hud");
        STAMINA_HUD_ENABLED =
                BUILDER.define("stamina_hud_enabled", true);
        // The X and Y offsets are integers limited to −300 through 300 and default to 0.
        STAMINA_HUD_X_OFFSET =
                BUILDER.defineInRange("stamina_hud_x_offset", 0, -300, 300);
        STAMINA_HUD_Y_OFFSET =
                BUILDER.defineInRange("stamina_hud_y_offset", 0, -300, 300);
        BUILDER.pop();

        BUILDER.push("armor_weight");
        ENABLE_ARMOR_WEIGHT =
                BUILDER.define("enable_armor_weight", true);
        // The baseline weight defaults to 25.0 and the load exponent to 1.60, both unbounded
        // above.
        ARMOR_WEIGHT_BASELINE =
                definePositive("baseline_weight", 25.0D);
        ARMOR_WEIGHT_LOAD_EXPONENT =
                definePositive("load_exponent", 1.60D);
        // The movement penalty per load (0.10) and the minimum movement multiplier (0.70) are both
        // percents.
        ARMOR_WEIGHT_MOVEMENT_PENALTY =
                definePercent("movement_penalty_per_load", 0.10D);
        ARMOR_WEIGHT_MIN_MOVEMENT_MULTIPLIER =
                definePercent("min_movement_multiplier", 0.70D);
        ARMOR_WEIGHT_BURST_COST_WEIGHT =
                definePositive("sprint_jump_dodge_cost_per_load", 1.0D);
        ARMOR_WEIGHT_ATTACK_COST_WEIGHT =
                definePositive("attack_cost_per_load", 0.20D);
        ARMOR_WEIGHT_BLOCK_COST_WEIGHT =
                definePositive("block_guard_cost_per_load", 0.20D);
        // The recovery penalty per load (0.30) and the minimum recovery multiplier (0.35) are
        // percents. The fallback cap below defaults to 60.0 and is unbounded.
        ARMOR_WEIGHT_RECOVERY_PENALTY =
                definePercent("recovery_penalty_per_load", 0.30D);
        ARMOR_WEIGHT_MIN_RECOVERY_MULTIPLIER =
                definePercent("min_recovery_multiplier", 0.35D);
        ARMOR_WEIGHT_FALLBACK_CAP =
                definePositive("fallback_weight_cap", 60.0D);
        BUILDER.pop();

        BUILDER.push("movement");
        ENABLE_ONE_BLOCK_STEP_UP = BUILDER
                .define("enable_one_block_step_up", true);
        // The step-up addition defaults to 0.5 and may be set to 0.
        STEP_UP_HEIGHT_ADDITION = definePositive(
                "step_up_height_addition", 0.5D);
        BUILDER.pop();

        BUILDER.push("debug");
        DEBUG_COMBAT_LOG =
                BUILDER.define("combat_log", false);
        BUILDER.pop();

        // build() seals the builder. Any define call made after this point would not be part of
        // SPEC.
        SPEC = BUILDER.build();
    }

    /**
     * A private constructor prevents instantiation, since every member is static.
     */
    private ObviLinConfig() {
    }

    /**
     * Ratio helper: it bounds the value to [0.0, 1.0], and Forge treats a loaded value outside
     * that range as invalid and corrects it.
     */
    private static ForgeConfigSpec.DoubleValue definePercent(
            String name,
            double defaultValue
    ) {
        return BUILDER.defineInRange(
                name, defaultValue, 0.0D, 1.0D);
    }

    /**
     * Despite the name, the lower bound is 0.0 inclusive, so zero is accepted and only negative
     * values fall outside the range.
     */
    private static ForgeConfigSpec.DoubleValue definePositive(
            String name,
            double defaultValue
    ) {
        return BUILDER.defineInRange(
                name,
                defaultValue,
                0.0D,
                Double.MAX_VALUE
        );
    }

    /**
     * Takes the base ModConfigEvent, so this handler runs for every subclass event posted to it,
     * including loading and reloading.
     */
    @SubscribeEvent
    public static void onLoad(ModConfigEvent event) {
        // Identity comparison with SPEC skips events for any other config that belongs to the same
        // mod.
        if (event.getConfig().getSpec() == SPEC) {
            // Older configs shipped a dodge cost of 16; bump them to the current default.
            if (Math.abs(DODGE_STAMINA_COST.get() - 16.0D) < 0.000001D) {
                // The tolerance check avoids exact double equality on a value parsed from the
                // file. For example, 16.0 gives a difference of 0 and is migrated, while 16.5
                // gives 0.5 and is kept. A file holding 16 is rewritten on every load.
                DODGE_STAMINA_COST.set(20.0D);
                // Writes the new value back to disk so the file shows 20. Without this save, the
                // in-memory value would change but the file would keep 16.
                event.getConfig().save();
                ObviLinMod.LOGGER.info(
                        "Migrated dodge_stamina_cost from 16 to 20.");
            }
            // Logged at debug level on every matching event, whether or not a migration happened.
            ObviLinMod.LOGGER.debug("Iron & Blood common config loaded.");
        }
    }
}
