// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import com.google.common.collect.Multimap;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    /** Host-only enchantment store (vanilla keeps it in the tag). */
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    /** As vanilla 1.20.1, a new damageable stack carries "Damage": 0 in its tag. */
    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null && this.item.canBeDepleted()) {
            m_41721_(m_41773_());
        }
    }

    /** isEmpty(): EMPTY, AIR or a count of 0 or less. */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem(): AIR for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is(tag): answered by the tag store from the item's registry id. */
    public boolean m_204117_(TagKey<Item> tagKey) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        return key != null && TagLoader.contains(tagKey, key);
    }

    /** getCount() */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount(count) */
    public void m_41764_(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        m_41764_(count + amount);
    }

    /** shrink(amount) */
    public void m_41774_(int amount) {
        grow(-amount);
    }

    /** getMaxStackSize() */
    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    /** copy(): count, tag and enchantments. */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    // ---- tag

    /** getTag() */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** hasTag() */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.isEmpty();
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** getOrCreateTagElement(key): the live sub-compound under key, created when missing. */
    public CompoundTag m_41698_(String key) {
        // Vanilla also requires the entry to be a compound and otherwise replaces it; this stub
        // checks only that the key exists.
        if (tag != null && tag.m_128441_(key)) {
            return tag.m_128469_(key);
        }
        CompoundTag element = new CompoundTag();
        getOrCreateTag().put(key, element);
        return element;
    }

    // ---- damage

    /** isDamageableItem(): max damage above 0 and not "Unbreakable". */
    public boolean m_41763_() {
        if (!m_41619_() && m_41720_().getMaxDamage() > 0) {
            return tag == null || !tag.m_128471_("Unbreakable");
        }
        return false;
    }

    /** getDamageValue() */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** setDamageValue(damage) */
    public void m_41721_(int damage) {
        getOrCreateTag().m_128405_("Damage", Math.max(0, damage));
    }

    /** getMaxDamage() */
    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    /** Adds damage; returns whether the stack reached its max damage. */
    public boolean hurt(int amount, RandomSource random, @Nullable Player player) {
        if (!m_41763_()) {
            return false;
        }
        // Unlike vanilla, Unbreaking never cancels any of the damage, random goes unused, and the
        // player gets no durability-changed advancement trigger.
        if (amount <= 0) {
            return false;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    /** hurtAndBreak(amount, entity, onBroken): server side, not for creative players; a broken stack calls back, shrinks by 1 and resets its damage. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || entity instanceof Player player && player.m_150110_().f_35937_) {
            return;
        }
        // Vanilla first lets the item adjust amount through Forge's damageItem hook and awards a
        // player the item-broken stat; neither happens here.
        if (m_41763_() && hurt(amount, entity.m_217043_(), entity instanceof Player player ? player : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** setRepairCost(cost) */
    public void m_41742_(int cost) {
        getOrCreateTag().m_128405_("RepairCost", cost);
    }

    public int getBaseRepairCost() {
        return tag != null && tag.m_128441_("RepairCost") ? tag.m_128451_("RepairCost") : 0;
    }

    // ---- attributes, actions, use

    /** getAttributeModifiers(slot): the item's modifiers for that slot. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // Unlike vanilla, an "AttributeModifiers" list in the tag is ignored and Forge's
        // ItemAttributeModifierEvent is not posted, so only the item's own modifiers come back.
        return m_41720_().getAttributeModifiers(slot, this);
    }

    /**
     * getTooltipLines: the name, then for each slot with modifiers a blank line, the slot line and
     * vanilla's attribute lines (the player's base attack damage and speed folded in); then
     * ItemTooltipEvent, whose list is the tooltip.
     */
    public List<Component> getTooltipLines(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Vanilla shows the hover name in its rarity color, enchantment lines, durability and item
        // id on advanced tooltips, and honours HideFlags; this stub gives only the translated item
        // name and modifier lines.
        lines.add(Component.m_237115_(m_41720_().getDescriptionId()));
        DecimalFormat format = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Multimap<Attribute, AttributeModifier> modifiers = m_41638_(slot);
            if (modifiers.isEmpty()) {
                continue;
            }
            lines.add(Component.m_237113_(""));
            lines.add(Component.m_237115_("item.modifiers." + slot.m_20751_()).m_130940_(ChatFormatting.GRAY));
            for (Map.Entry<Attribute, AttributeModifier> entry : modifiers.entries()) {
                AttributeModifier modifier = entry.getValue();
                double amount = modifier.m_22218_();
                boolean base = false;
                if (player != null && modifier.m_22209_().equals(Item.BASE_ATTACK_DAMAGE_UUID)) {
                    amount += player.m_21051_(Attributes.f_22281_).m_22115_() + EnchantmentHelper.m_44833_(this, MobType.UNDEFINED);
                    base = true;
                } else if (player != null && modifier.m_22209_().equals(Item.BASE_ATTACK_SPEED_UUID)) {
                    amount += player.m_21051_(Attributes.f_22283_).m_22115_();
                    base = true;
                }
                int operation = modifier.m_22217_().toValue();
                double shown = operation != 0 ? amount * 100.0D : entry.getKey() == Attributes.f_22278_ ? amount * 10.0D : amount;
                Component name = Component.m_237115_(entry.getKey().getDescriptionId());
                if (base) {
                    lines.add(Component.m_237113_(" ").append(Component.m_237110_("attribute.modifier.equals." + operation,
                            format.format(shown), name)).m_130940_(ChatFormatting.DARK_GREEN));
                } else if (amount > 0.0D) {
                    lines.add(Component.m_237110_("attribute.modifier.plus." + operation, format.format(shown), name)
                            .m_130940_(ChatFormatting.BLUE));
                } else if (amount < 0.0D) {
                    lines.add(Component.m_237110_("attribute.modifier.take." + operation, format.format(-shown), name)
                            .m_130940_(ChatFormatting.RED));
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    /** Forge: whether this stack can perform the tool action (asks the item). */
    public boolean canPerformAction(ToolAction action) {
        return m_41720_().canPerformAction(this, action);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        m_41720_().releaseUsing(this, level, entity, timeLeft);
    }

    public boolean useOnRelease() {
        return m_41720_().useOnRelease(this);
    }

    public int getUseDuration() {
        return m_41720_().m_8105_(this);
    }

    public boolean isEdible() {
        return m_41720_().isEdible();
    }

    public void hurtEnemy(LivingEntity target, Player attacker) {
        // Vanilla awards the attacker the item-used stat when the item's hurtEnemy returns true;
        // the result is dropped here.
        m_41720_().hurtEnemy(this, target, attacker);
    }

    // ---- enchantments (host-only store)

    public void enchant(Enchantment enchantment, int level) {
        // Enchanting twice with one enchantment replaces its level here, where vanilla appends
        // another entry to the tag's enchantment list.
        enchantments.put(enchantment, level);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public Map<Enchantment, Integer> getAllEnchantments() {
        return Collections.unmodifiableMap(enchantments);
    }

    // ---- comparison

    /** Same item, count, tag and enchantments (both empty also match). */
    public static boolean matches(ItemStack first, ItemStack second) {
        if (first.m_41619_() && second.m_41619_()) {
            return true;
        }
        if (first.m_41619_() || second.m_41619_()) {
            return false;
        }
        return first.m_41613_() == second.m_41613_() && isSameItemSameTags(first, second);
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) {
        return first.m_150930_(second.m_41720_());
    }

    public static boolean isSameItemSameTags(ItemStack first, ItemStack second) {
        if (!first.m_150930_(second.m_41720_())) {
            return false;
        }
        if (first.m_41619_() && second.m_41619_()) {
            return true;
        }
        return Objects.equals(first.tag, second.tag) && first.enchantments.equals(second.enchantments);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
