// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.item;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    protected static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    protected static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private final int maxStackSize;
    private final int maxDamage;
    @Nullable
    private final FoodProperties foodProperties;

    /**
     * Only stack size, durability and food are read from Properties; vanilla also keeps rarity,
     * the crafting remainder, fire resistance and required features.
     */
    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.foodProperties = properties.foodProperties;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** getDefaultInstance() */
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    /** use(level, player, hand): edible items start being eaten; anything else passes. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (isEdible()) {
            if (player.canEat(foodProperties.canAlwaysEat())) {
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(stack);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    /** finishUsingItem(stack, level, entity): edible items are eaten. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return isEdible() ? entity.eat(level, stack) : stack;
    }

    /** getUseDuration(stack) */
    public int m_8105_(ItemStack stack) {
        if (isEdible()) {
            return foodProperties.isFastFood() ? 16 : 32;
        }
        return 0;
    }

    /** getUseAnimation(stack) */
    public UseAnim m_6164_(ItemStack stack) {
        return isEdible() ? UseAnim.EAT : UseAnim.NONE;
    }

    /** Letting go of the use button before the use finished; timeLeft is the remaining use ticks. */
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public boolean useOnRelease(ItemStack stack) {
        // Vanilla's base method returns true for a crossbow stack; here it is false for every item
        // unless a subclass overrides it.
        return false;
    }

    /** Called after a melee hit with this item; returns whether it did something. */
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean canBeDepleted() {
        return maxDamage > 0;
    }

    public boolean isEdible() {
        return foodProperties != null;
    }

    @Nullable
    public FoodProperties getFoodProperties() {
        return foodProperties;
    }

    /** Forge: whether a stack of this item can perform the tool action. */
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }

    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** The main-hand attack damage and speed ADDITION modifiers that vanilla's weapons and tools carry. */
    protected static Multimap<Attribute, AttributeModifier> mainHandModifiers(String name, double attackDamage, double attackSpeed) {
        return ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(Attributes.f_22281_, new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, name, attackDamage, AttributeModifier.Operation.ADDITION))
                .put(Attributes.f_22283_, new AttributeModifier(BASE_ATTACK_SPEED_UUID, name, attackSpeed, AttributeModifier.Operation.ADDITION))
                .build();
    }

    /** Forge: the attribute modifiers a stack of this item gives in the slot. */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return getDefaultAttributeModifiers(slot);
    }

    public String getDescriptionId() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        // An unregistered item gives "item.unregistered" here, where vanilla gives
        // "item.unregistered_sadface"; the key is also looked up on every call rather than cached
        // after the first.
        return key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
    }

    /** The registry path, e.g. "iron_sword", as vanilla. */
    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? super.toString() : key.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable
        FoodProperties foodProperties;

        public Properties() {
        }

        /** stacksTo(size) */
        public Properties m_41487_(int maxStackSize) {
            if (maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties food(FoodProperties foodProperties) {
            this.foodProperties = foodProperties;
            return this;
        }
    }
}
