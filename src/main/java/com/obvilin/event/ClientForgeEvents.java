/*
 * Client-side Forge event handlers for the iron_and_blood mod. They hide external stamina
 * overlays, scale rendered entities by their stored variant size, and tick and feed the attack
 * sound controller. They also clear player movement flags while synced stamina is exhausted, send
 * a hemostasis request on key press, and rewrite item tooltips with the mod's own combat stats.
 * The stamina gate in shouldBlockJumpAndSprint is shared by the tick handler and the
 * movement-input handler, and both read the same ClientStaminaHudState values. Tooltip handling
 * chains slot detection, attribute-line removal, translation-key matching and stat formatting
 * helpers.
 */
package com.obvilin.event;

import com.google.common.collect.Multimap;
import com.obvilin.client.ClientAttackSoundController;
import com.obvilin.client.ClientKeyMappings;
import com.obvilin.client.ClientStaminaHudState;
import com.obvilin.combat.ArmorResponse;
import com.obvilin.combat.ArmorWeightResolver;
import com.obvilin.combat.DefenseResolver;
import com.obvilin.combat.WeaponCategory;
import com.obvilin.combat.WeaponStats;
import com.obvilin.combat.WeaponStatsResolver;
import com.obvilin.compat.ExternalStaminaCompat;
import com.obvilin.network.ObviLinNetwork;
import com.obvilin.network.StartHemostasisPacket;
import com.obvilin.stamina.ObviLinCapabilities;

import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "iron_and_blood", value = Dist.CLIENT)
public final class ClientForgeEvents {
    /**
     * Overlay ids that onRenderGuiOverlayPre cancels; the same stamina_bar path appears under two
     * namespaces, so either registration is caught.
     */
    private static final ResourceLocation EPICFIGHT_STAMINA_BAR = new ResourceLocation("epicfight", "stamina_bar");
    private static final ResourceLocation EPICFIGHT_ALT_STAMINA_BAR = new ResourceLocation("minecraft", "stamina_bar");
    private static final ResourceLocation PARAGLIDER_STAMINA_WHEEL = new ResourceLocation("paraglider", "stamina_wheel");
    /**
     * Translation keys of damage-related lines, removed only from items whose registry namespace
     * passes isEpicKnightsItem; matching is exact, so a key with any extra suffix stays.
     */
    private static final Set<String> EPIC_KNIGHTS_DAMAGE_TOOLTIP_KEYS = Set.of(
            "armorpiercing",
            "maxdamageblock",
            "silvertools.hurt",
            "flamebladed.hurt",
            "lance.bonusdamage",
            "kgweight",
            "twohandedpenalty_1",
            "twohandedpenalty_2"
    );

    private ClientForgeEvents() {
    }

    @SubscribeEvent
    public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // When the compat check says external stamina HUDs should stay visible, every overlay is
        // left alone.
        if (!ExternalStaminaCompat.shouldHideExternalStaminaHud()) {
            return;
        }

        ResourceLocation id = event.getOverlay().id();
        // Only these three ids are cancelled; every other overlay renders as usual.
        if (EPICFIGHT_STAMINA_BAR.equals(id) || EPICFIGHT_ALT_STAMINA_BAR.equals(id) || PARAGLIDER_STAMINA_WHEEL.equals(id)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
        ObviLinCapabilities.get(event.getEntity()).ifPresent(data -> {
            // Data whose variant is not yet initialized is skipped, so those entities keep their
            // unscaled size and getSizeScale is only read once a variant exists.
            if (!data.isVariantInitialized()) {
                return;
            }

            // Render the entity at its per-variant size
            float scale = (float) data.getSizeScale();
            event.getPoseStack().m_85841_(scale, scale, scale);
        });
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Work runs only in the END phase, so it happens once per client tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // The sound controller ticks before the null check, so it advances even while f_91074_ is
        // null.
        ClientAttackSoundController.tick();
        if (minecraft.f_91074_ == null) {
            return;
        }

        // Flags are cleared each tick here as well as in onMovementInputUpdate, so a flag set
        // outside the input update is reset again before the next tick.
        if (shouldBlockJumpAndSprint(minecraft.f_91074_)) {
            minecraft.f_91074_.m_6858_(false);
            minecraft.f_91074_.m_6862_(false);
            // The input object can be null, hence the guard before clearing its f_108572_ flag.
            if (minecraft.f_91074_.f_108618_ != null) {
                minecraft.f_91074_.f_108618_.f_108572_ = false;
            }
        }

        // Looping drains the mapping until it reports false, sending one StartHemostasisPacket per
        // true result, so several presses within one tick each reach the server.
        while (ClientKeyMappings.HEMOSTASIS.m_90859_()) {
            ObviLinNetwork.CHANNEL.sendToServer(new StartHemostasisPacket());
        }
    }

    /**
     * Lowest priority makes this run after higher-priority subscribers, so it tracks the sound
     * they leave on the event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlaySound(PlaySoundEvent event) {
        ClientAttackSoundController.track(event.getSound());
    }

    @SubscribeEvent
    public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
        if (!shouldBlockJumpAndSprint(event.getEntity())) {
            return;
        }

        // Clears the same three flags as onClientTick, but on the event's own input and entity
        // during the input update.
        event.getInput().f_108572_ = false;
        event.getEntity().m_6862_(false);
        event.getEntity().m_6858_(false);
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) {
            return;
        }

        // Each of the three checks is computed independently; the tooltip is only touched when at
        // least one holds.
        boolean weapon = shouldShowWeaponStats(stack);
        EquipmentSlot armorSlot = armorSlot(stack);
        // A slot alone is not enough: the item must also resolve to an ArmorResponse other than
        // NONE.
        boolean armor = armorSlot != null
                && DefenseResolver.resolveItemArmorResponse(stack, armorSlot) != ArmorResponse.NONE;
        boolean epicKnightsItem = isEpicKnightsItem(stack);
        if (!weapon && !armor && !epicKnightsItem) {
            return;
        }

        // Since && binds tighter than ||, vanilla attribute lines go for any matched item while
        // the damage-key lines go only for matched-namespace items; such an item that is neither
        // weapon nor armor loses lines and gains none.
        event.getToolTip().removeIf(line -> isVanillaAttributeTooltipLine(line)
                || epicKnightsItem && isEpicKnightsDamageTooltipLine(line));
        if (weapon) {
            // Stats are resolved with a factor of 1.0F, and both lines are appended after the
            // existing ones in blue.
            WeaponStats stats = WeaponStatsResolver.resolve(stack, 1.0F);
            event.getToolTip().add(Component.m_237110_("tooltip.iron_and_blood.lethality", formatStat(stats.lethality()))
                    .m_130940_(ChatFormatting.BLUE));
            event.getToolTip().add(Component.m_237110_("tooltip.iron_and_blood.penetration", formatStat(stats.penetration()))
                    .m_130940_(ChatFormatting.BLUE));
        }

        if (armor) {
            // Defense and weight use the slot found by armorSlot, the same slot used for the
            // ArmorResponse check above.
            double defense = DefenseResolver.resolveItemDefense(stack, armorSlot);
            double weight = ArmorWeightResolver.resolveItemWeight(stack, armorSlot);
            event.getToolTip().add(Component.m_237110_("tooltip.iron_and_blood.defense", formatStat(defense))
                    .m_130940_(ChatFormatting.BLUE));
            event.getToolTip().add(Component.m_237110_("tooltip.iron_and_blood.weight", formatStat(weight))
                    .m_130940_(ChatFormatting.BLUE));
        }
    }

    private static boolean shouldShowWeaponStats(ItemStack stack) {
        WeaponCategory category = WeaponStatsResolver.resolveCategory(stack);
        // Any category other than FALLBACK qualifies; a FALLBACK item still qualifies when its
        // summed main-hand modifier exceeds 1.0E-6, which excludes zero.
        return category != WeaponCategory.FALLBACK || mainhandAttackDamage(stack) > 1.0E-6D;
    }

    private static boolean shouldBlockJumpAndSprint(Player player) {
        // Every condition must hold: a recent sync, stamina broken or at or below 0.0, and both
        // m_7500_ and m_5833_ false. For example, synced stamina 0.0 while not broken gives true,
        // while a stale sync always gives false.
        return ClientStaminaHudState.hasRecentSync()
                && (ClientStaminaHudState.broken() || ClientStaminaHudState.stamina() <= 0.0D)
                && !player.m_7500_()
                && !player.m_5833_();
    }

    private static double mainhandAttackDamage(ItemStack stack) {
        Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(EquipmentSlot.MAINHAND);
        // Adds the raw amounts of every main-hand modifier on f_22281_ regardless of their
        // operation; no modifiers gives 0.0.
        return modifiers.get(Attributes.f_22281_).stream().mapToDouble(AttributeModifier::m_22218_).sum();
    }

    private static EquipmentSlot armorSlot(ItemStack stack) {
        Equipable equipable = Equipable.m_269088_(stack);
        // An Equipable whose slot passes m_254934_ decides the slot directly; otherwise the
        // attribute scan below is the fallback.
        if (equipable != null && equipable.m_40402_().m_254934_()) {
            return equipable.m_40402_();
        }
        // Slots are tried in head, chest, legs, feet order and the first with a modifier on either
        // attribute wins; null means none was found, and the caller then treats the item as not
        // armor.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!stack.m_41638_(slot).get(Attributes.f_22284_).isEmpty()
                    || !stack.m_41638_(slot).get(Attributes.f_22285_).isEmpty()) {
                return slot;
            }
        }
        return null;
    }

    private static boolean isVanillaAttributeTooltipLine(Component component) {
        // Prefix checks catch every modifier header and value line, while the exact names cover
        // only the listed generic attribute names.
        return hasTranslationKey(component, key -> key.startsWith("item.modifiers.")
                || key.startsWith("attribute.modifier.")
                || key.equals("attribute.name.generic.attack_damage")
                || key.equals("attribute.name.generic.attack_speed")
                || key.equals("attribute.name.generic.armor")
                || key.equals("attribute.name.generic.armor_toughness")
                || key.equals("attribute.name.generic.knockback_resistance"));
    }

    private static boolean isEpicKnightsItem(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // A stack whose item has no registry key is treated as not matching.
        return id != null && id.m_135827_().equals("magistuarmory");
    }

    private static boolean isEpicKnightsDamageTooltipLine(Component component) {
        return hasTranslationKey(component, EPIC_KNIGHTS_DAMAGE_TOOLTIP_KEYS::contains);
    }

    // Checks the component and, recursively, all of its siblings
    private static boolean hasTranslationKey(Component component, Predicate<String> predicate) {
        // Only siblings are searched; the arguments of a translatable component are not.
        if (component.m_214077_() instanceof TranslatableContents contents
                && predicate.test(contents.m_237508_())) {
            return true;
        }

        for (Component sibling : component.m_7360_()) {
            if (hasTranslationKey(sibling, predicate)) {
                return true;
            }
        }

        return false;
    }

    private static String formatStat(double value) {
        // Values within 0.05 of Math.rint print as whole numbers, others with one decimal: 2.96
        // gives 3, 2.94 gives 2.9, and 2.5 gives 2.5 because rint returns 2.0 and the gap is 0.5.
        // Locale.ROOT keeps the decimal point a dot.
        double rounded = Math.rint(value);
        if (Math.abs(value - rounded) < 0.05D) {
            return String.format(Locale.ROOT, "%.0f", rounded);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
