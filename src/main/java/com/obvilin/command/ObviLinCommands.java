/*
 * Builds a chat report of how the mod's combat and stamina resolvers see an entity: the held item,
 * each worn armor piece with armor totals, and stamina state. A Forge event hook installs a
 * Brigadier command tree whose leaves call small int-returning wrappers. Each wrapper checks for a
 * calling player, prints a gold header, then hands the entity to a void section printer that only
 * writes lines. The bare inspect and entity commands chain the same three section printers, so a
 * change to one section shows up wherever it is used. All numbers pass through two shared
 * formatters, and the report keeps no state between calls.
 */
package com.obvilin.command;

import com.google.common.collect.Multimap;
import com.obvilin.combat.ArmorResponse;
import com.obvilin.combat.ArmorWeightResolver;
import com.obvilin.combat.DefenseResolver;
import com.obvilin.combat.DurabilityUtil;
import com.obvilin.combat.MaterialProfile;
import com.obvilin.combat.WeaponCategory;
import com.obvilin.combat.WeaponStats;
import com.obvilin.combat.WeaponStatsResolver;
import com.obvilin.data.ArmorStatOverrideLoader;
import com.obvilin.data.ArmorStats;
import com.obvilin.data.WeaponStatOverrideLoader;
import com.obvilin.stamina.IObviLinData;
import com.obvilin.stamina.ObviLinCapabilities;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "iron_and_blood")
public final class ObviLinCommands {
    /**
     * Only static members are used, and the private constructor prevents instances.
     */
    private ObviLinCommands() {
    }

    /**
     * RegisterCommandsEvent fires each time the server builds its command dispatcher, so the tree
     * is added again on every rebuild.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * The tree is obvilin, then inspect, with hand, armor, stamina or entity <target> below it.
     * Bare inspect runs all three sections for the caller.
     */
    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The inspect literal has its own executes as well as children, so both the bare form and
        // each subcommand run. The entity literal has no executes of its own and runs only once a
        // target argument parses. No permission requirement is attached to any node.
        dispatcher.register(Commands.m_82127_("obvilin")
                .then(Commands.m_82127_("inspect")
                        .executes(context -> inspectAll(context.getSource()))
                        .then(Commands.m_82127_("hand")
                                .executes(context -> inspectHand(context.getSource())))
                        .then(Commands.m_82127_("armor")
                                .executes(context -> inspectArmor(context.getSource())))
                        .then(Commands.m_82127_("stamina")
                                .executes(context -> inspectStamina(context.getSource())))
                        .then(Commands.m_82127_("entity")
                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                        .executes(context -> inspectEntity(context.getSource(), EntityArgument.m_91452_(context, "target"))))))
        );
    }

    /**
     * Returns 1 on success. A source with no player, such as the server console, gets an error
     * message and 0. The sections then print under one header in the fixed order hand, armor,
     * stamina.
     */
    private static int inspectAll(CommandSourceStack source) {
        LivingEntity player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Iron & Blood inspect requires a player."));
            return 0;
        }
        header(source, "Iron & Blood Inspect");
        inspectHand(source, player);
        inspectArmor(source, player);
        inspectStamina(source, player);
        return 1;
    }

    /**
     * Uses the same player check and return codes as inspectAll, but prints only the held-item
     * section.
     */
    private static int inspectHand(CommandSourceStack source) {
        LivingEntity player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Iron & Blood hand inspect requires a player."));
            return 0;
        }
        header(source, "Iron & Blood Hand");
        inspectHand(source, player);
        return 1;
    }

    /**
     * Takes any LivingEntity so the entity command can reuse it for mobs. An empty main hand
     * prints one line and returns before any resolver is called.
     */
    private static void inspectHand(CommandSourceStack source, LivingEntity player) {
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            line(source, "Hand: empty");
            return;
        }
        WeaponStats stats = WeaponStatsResolver.resolve(stack, 1.0F);
        Optional<WeaponStats> configured = WeaponStatOverrideLoader.resolve(stack);
        WeaponCategory category = WeaponStatsResolver.resolveCategory(stack);
        MaterialProfile material = MaterialProfile.resolve(stack);
        double condition = DurabilityUtil.condition(stack);
        double effectiveness = DurabilityUtil.effectiveness(stack);
        double rawAttack = WeaponStatsResolver.resolveItemAttackDamage(stack, 1.0F);
        // Speed modifiers are applied to a base of 4.0, so a stack whose only speed modifier is a
        // flat -2.4 shows raw_attack_speed 1.60.
        double rawSpeed = attributeValue(stack, EquipmentSlot.MAINHAND, Attributes.f_22283_, 4.0D);
        // The label follows a fixed priority: a datapack or config override wins even when a
        // material is known, then a known material, then the fallback. It only reflects which
        // lookups returned a value and is computed apart from the stats above.
        String sourceText = configured.isPresent()
                ? "datapack/config weapon_stats override"
                : material != null
                ? "tag category + material + raw attack correction"
                : "tag category + raw attack nonlinear fallback";

        line(source, "Hand: " + itemId(stack));
        line(source, "  source=" + sourceText);
        line(source, "  category=" + category + ", material=" + (material == null ? "unknown" : material));
        line(source, "  raw_attack=" + fmt(rawAttack) + ", raw_attack_speed=" + fmt(rawSpeed));
        line(source, "  condition=" + pct(condition) + ", effectiveness=" + pct(effectiveness)
                + ", synthetic_durability=" + DurabilityUtil.syntheticMaxDurability(stack));
        // The base figures divide out the durability effectiveness: lethality 1.50 at 75%
        // effectiveness prints a base of 2.00.
        line(source, "  lethality=" + fmt(stats.lethality())
                + " (" + fmt(stats.lethality() / effectiveness) + " base), penetration=" + fmt(stats.penetration())
                + " (" + fmt(stats.penetration() / effectiveness) + " base), bleeding=" + stats.bleedingCapable());
    }

    /**
     * Uses the same player check and return codes as inspectAll, armor section only.
     */
    private static int inspectArmor(CommandSourceStack source) {
        LivingEntity player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Iron & Blood armor inspect requires a player."));
            return 0;
        }
        header(source, "Iron & Blood Armor");
        inspectArmor(source, player);
        return 1;
    }

    /**
     * Walks the four armor slots and prints a block for each non-empty stack. "Armor: empty"
     * appears only when all four slots are empty. The totals below still print in that case,
     * because they are resolved from the whole entity rather than summed here.
     */
    private static void inspectArmor(CommandSourceStack source, LivingEntity player) {
        boolean any = false;
        for (EquipmentSlot slot : armorSlots()) {
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            any = true;
            inspectArmorPiece(source, stack, slot);
        }
        if (!any) {
            line(source, "Armor: empty");
        }
        double defense = DefenseResolver.resolveBaseDefense(player);
        double defenseFloor = DefenseResolver.resolveDefenseFloorBase(player);
        double weight = ArmorWeightResolver.resolveEquippedWeight(player);
        // The load factor is derived from total weight alone, so two loadouts of equal weight show
        // the same load.
        double load = ArmorWeightResolver.loadFactor(weight);
        line(source, "Armor total: defense=" + fmt(defense)
                + ", floor_base=" + fmt(defenseFloor)
                + ", weight=" + fmt(weight)
                + ", load=" + fmt(load));
        // Movement and recovery print as whole percentages, and the stamina cost multipliers as
        // "x" factors with two decimals.
        line(source, "  movement=" + pct(ArmorWeightResolver.movementSpeedMultiplier(player))
                + ", sprint/jump/dodge_cost=x" + fmt(ArmorWeightResolver.sprintStaminaCostMultiplier(player))
                + ", attack_cost=x" + fmt(ArmorWeightResolver.attackStaminaCostMultiplier(player))
                + ", block_cost=x" + fmt(ArmorWeightResolver.blockGuardStaminaCostMultiplier(player))
                + ", recovery=" + pct(ArmorWeightResolver.staminaRecoveryMultiplier(player)));
    }

    /**
     * The raw and converted figures are computed for every piece, whatever its source label, so
     * they can be compared against the resolved defense printed below.
     */
    private static void inspectArmorPiece(CommandSourceStack source, ItemStack stack, EquipmentSlot slot) {
        Optional<ArmorStats> configured = ArmorStatOverrideLoader.resolve(stack, slot);
        // Armor and toughness start from a base of 0, so only the stack's own modifiers for this
        // slot count. A piece whose modifiers name a different slot reads 0.
        double rawArmor = attributeValue(stack, slot, Attributes.f_22284_, 0.0D);
        double rawToughness = attributeValue(stack, slot, Attributes.f_22285_, 0.0D);
        // Armor counts double and toughness one and a half: armor 6 with toughness 2 gives 6*2 +
        // 2*1.5 = 15 as the conversion input.
        double rawDefense = rawArmor * 2.0D + rawToughness * 1.5D;
        double converted = DefenseResolver.convertUnknownDefense(rawDefense);
        double condition = DurabilityUtil.condition(stack);
        double effectiveness = DurabilityUtil.effectiveness(stack);
        double defense = DefenseResolver.resolveItemDefense(stack, slot);
        double weight = ArmorWeightResolver.resolveItemWeight(stack, slot);
        ArmorResponse response = DefenseResolver.resolveItemArmorResponse(stack, slot);
        // Label priority: a config override carrying its own weight, then a config override
        // without weight, then the fixed list of built-in items, then the raw attribute fallback.
        String sourceText;
        if (configured.isPresent()) {
            sourceText = configured.get().weight().isPresent()
                    ? "datapack/config armor profile"
                    : "datapack/config defense profile + fallback weight";
        } else if (isVanillaKnownArmor(stack)) {
            sourceText = "built-in vanilla armor profile";
        } else {
            sourceText = "raw Armor/Toughness fallback";
        }

        line(source, slotName(slot) + ": " + itemId(stack));
        line(source, "  source=" + sourceText + ", response=" + response);
        line(source, "  raw_armor=" + fmt(rawArmor)
                + ", toughness=" + fmt(rawToughness)
                + ", raw_defense_input=" + fmt(rawDefense)
                + ", converted_if_unknown=" + fmt(converted));
        line(source, "  condition=" + pct(condition)
                + ", effectiveness=" + pct(effectiveness)
                + ", defense=" + fmt(defense) + " (" + fmt(defense / effectiveness) + " base)"
                + ", weight=" + fmt(weight)
                + ", synthetic_durability=" + DurabilityUtil.syntheticMaxDurability(stack));
    }

    /**
     * Uses the same player check and return codes as inspectAll, stamina section only.
     */
    private static int inspectStamina(CommandSourceStack source) {
        LivingEntity player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Iron & Blood stamina inspect requires a player."));
            return 0;
        }
        header(source, "Iron & Blood Stamina");
        inspectStamina(source, player);
        return 1;
    }

    /**
     * An entity without the stamina capability gets a single "capability missing" line and nothing
     * else.
     */
    private static void inspectStamina(CommandSourceStack source, LivingEntity player) {
        Optional<IObviLinData> optional = ObviLinCapabilities.get(player).resolve();
        if (optional.isEmpty()) {
            line(source, "Stamina: capability missing");
            return;
        }
        IObviLinData data = optional.get();
        // initializeIfNeeded runs before any getter, so every value printed below is read only
        // after the data's own initialization step, which the inspect itself may trigger.
        data.initializeIfNeeded(player);
        line(source, "Stamina: " + fmt(data.getStamina()) + " / " + fmt(data.getMaxStamina())
                + " base=" + fmt(data.getBaseMaxStamina())
                + ", broken=" + data.isBroken()
                + ", recovery_delay_ticks=" + data.getRecoveryDelayTicks());
        line(source, "  shaken=" + data.getShakenLevel()
                + ", wounded=" + data.getWoundedLevel()
                + ", bleeding=" + data.getBleedingLevel()
                + ", exposed=" + data.isExposed()
                + ", pressure_stacks=" + data.getPressureStacks()
                + ", pressure_multiplier=x" + fmt(data.pressureMultiplier()));
        line(source, "  exhausted_floor_stacks=" + data.getExhaustedDamageFloorStacks()
                + ", exhausted_floor=" + pct(data.getExhaustedDamageFloorRatio()));
        line(source, "  last_change=" + data.getLastStaminaChangeSource()
                + ", amount=" + fmt(data.getLastStaminaChangeAmount())
                + ", " + fmt(data.getLastStaminaBefore()) + " -> " + fmt(data.getLastStaminaAfter())
                + ", game_time=" + data.getLastStaminaChangeGameTime());
        line(source, "  last_delay=" + data.getLastRecoveryDelaySource()
                + ", set_ticks=" + data.getLastRecoveryDelaySetTicks());
        // Rolls and ratios are fractions shown as whole percentages, so a constitution roll of
        // 0.756 prints as 76%.
        line(source, "  size_tier=" + data.getSizeTierOrdinal()
                + ", size_scale=" + fmt(data.getSizeScale())
                + ", constitution=" + pct(data.getConstitutionRoll())
                + ", strength=" + pct(data.getStrengthRoll())
                + ", agility=" + pct(data.getAgilityRoll())
                + ", spawner=" + data.isSpawnedFromSpawner());
    }

    /**
     * Accepts any selected entity but requires a LivingEntity, and anything else gets an error and
     * 0. The target comes from the argument rather than the source, so this path needs no calling
     * player and works from the console. The header shows the display name, then the entity type's
     * registry id.
     */
    private static int inspectEntity(CommandSourceStack source, Entity entity) {
        if (!(entity instanceof LivingEntity living)) {
            source.m_81352_(Component.m_237113_("Target is not a living entity."));
            return 0;
        }
        header(source, "Iron & Blood Entity: " + living.m_7755_().getString());
        line(source, "Entity id: " + ForgeRegistries.ENTITY_TYPES.getKey(living.m_6095_()));
        inspectHand(source, living);
        inspectArmor(source, living);
        inspectStamina(source, living);
        return 1;
    }

    // Applies the stack's modifiers for one attribute to the given base value, in vanilla operation order.
    private static double attributeValue(ItemStack stack, EquipmentSlot slot, Attribute attribute, double baseValue) {
        // Additions are summed into flat, base multipliers are summed, and total multipliers are
        // compounded, matching the three vanilla operation kinds.
        double flat = 0.0D;
        double multiplyBase = 0.0D;
        double total = 1.0D;
        // Only modifiers for the given slot are read. An attribute with no modifiers returns
        // baseValue unchanged.
        Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(slot);
        for (AttributeModifier modifier : modifiers.get(attribute)) {
            switch (modifier.m_22217_()) {
                case ADDITION -> flat += modifier.m_22218_();
                case MULTIPLY_BASE -> multiplyBase += modifier.m_22218_();
                case MULTIPLY_TOTAL -> total *= 1.0D + modifier.m_22218_();
            }
        }
        // Example: base 4.0 with ADDITION -1.6, MULTIPLY_BASE 0.5 and MULTIPLY_TOTAL 0.1 gives
        // 2.4, then 3.6, then 3.96. Two MULTIPLY_TOTAL modifiers of 0.1 compound to 1.21, not 1.2.
        double value = baseValue + flat;
        value += value * multiplyBase;
        return value * total;
    }

    /**
     * Tests membership in a fixed list of item constants. An item not listed falls to the raw
     * attribute label even if it is armor. The result only selects the source label in
     * inspectArmorPiece.
     */
    private static boolean isVanillaKnownArmor(ItemStack stack) {
        return stack.m_150930_(Items.f_42354_)
                || stack.m_150930_(Items.f_42407_)
                || stack.m_150930_(Items.f_42408_)
                || stack.m_150930_(Items.f_42462_)
                || stack.m_150930_(Items.f_42463_)
                || stack.m_150930_(Items.f_42476_)
                || stack.m_150930_(Items.f_42477_)
                || stack.m_150930_(Items.f_42478_)
                || stack.m_150930_(Items.f_42479_)
                || stack.m_150930_(Items.f_42464_)
                || stack.m_150930_(Items.f_42465_)
                || stack.m_150930_(Items.f_42466_)
                || stack.m_150930_(Items.f_42467_)
                || stack.m_150930_(Items.f_42468_)
                || stack.m_150930_(Items.f_42469_)
                || stack.m_150930_(Items.f_42470_)
                || stack.m_150930_(Items.f_42471_)
                || stack.m_150930_(Items.f_42472_)
                || stack.m_150930_(Items.f_42473_)
                || stack.m_150930_(Items.f_42474_)
                || stack.m_150930_(Items.f_42475_)
                || stack.m_150930_(Items.f_42480_)
                || stack.m_150930_(Items.f_42481_)
                || stack.m_150930_(Items.f_42482_)
                || stack.m_150930_(Items.f_42483_);
    }

    /**
     * Returns a fresh array on each call in head, chest, legs, feet order, which sets the order
     * armor blocks print in.
     */
    private static EquipmentSlot[] armorSlots() {
        return new EquipmentSlot[]{
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        };
    }

    /**
     * Falls back to the item's toString when the registry has no key, so an unregistered item
     * still prints something.
     */
    private static String itemId(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? stack.m_41720_().toString() : id.toString();
    }

    /**
     * Armor slots get capitalised display names. Any other slot prints the enum's own name string.
     */
    private static String slotName(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> "Head";
            case CHEST -> "Chest";
            case LEGS -> "Legs";
            case FEET -> "Feet";
            default -> slot.m_20751_();
        };
    }

    /**
     * The header is gold text. The supplier builds the component lazily, and passing false keeps
     * the feedback from being broadcast to other operators.
     */
    private static void header(CommandSourceStack source, String text) {
        source.m_288197_(() -> Component.m_237113_(text).m_130940_(ChatFormatting.GOLD), false);
    }

    private static void line(CommandSourceStack source, String text) {
        source.m_288197_(() -> Component.m_237113_(text), false);
    }

    /**
     * Locale.ROOT keeps "." as the decimal separator whatever the server's locale, so 3.14159
     * always prints as "3.14".
     */
    private static String fmt(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Scales a fraction by 100 and rounds to a whole number; the doubled percent sign yields a
     * literal "%", so 0.756 prints as "76%".
     */
    private static String pct(double value) {
        return String.format(Locale.ROOT, "%.0f%%", value * 100.0D);
    }
}
