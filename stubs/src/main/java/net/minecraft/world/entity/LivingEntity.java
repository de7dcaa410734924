// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.google.common.collect.Multimap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final UUID SPEED_MODIFIER_SPRINTING_UUID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
    private static final AttributeModifier SPEED_MODIFIER_SPRINTING = new AttributeModifier(
            SPEED_MODIFIER_SPRINTING_UUID, "Sprinting speed boost", (double) 0.3F, AttributeModifier.Operation.MULTIPLY_TOTAL);

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Multimap<Attribute, AttributeModifier>> appliedEquipmentModifiers = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    private boolean usingItem;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    protected boolean jumping;
    private int noJumpDelay;
    protected float lastHurt;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    protected boolean dead;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.f_41583_);
            lastEquipment.put(slot, ItemStack.f_41583_);
        }
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.f_22276_)
                .add(Attributes.f_22278_)
                .add(Attributes.f_22279_)
                .add(Attributes.f_22284_)
                .add(Attributes.f_22285_)
                .add(ForgeMod.STEP_HEIGHT_ADDITION.get());
    }

    // ---- attributes and health

    /** getAttribute(attribute): null when the entity does not have it. */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    /** getAttributeValue(attribute): throws IllegalArgumentException when the entity does not have it. */
    public double m_21133_(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    /** getHealth() */
    public float m_21223_() {
        return health;
    }

    /** setHealth(health): clamped to 0..max health. */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    /** getMaxHealth() */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public final float getMaxHealth() {
        return m_21233_();
    }

    /** isDeadOrDying() */
    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !isRemoved() && m_21223_() > 0.0F;
    }

    public boolean isHurt() {
        return m_21223_() > 0.0F && m_21223_() < m_21233_();
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public int getArmorValue() {
        return (int) Math.floor(m_21133_(Attributes.f_22284_));
    }

    /** getMobType() */
    public MobType m_6336_() {
        return MobType.UNDEFINED;
    }

    /** heal(amount): posts LivingHealEvent; a canceled event or an amount of 0 or less heals nothing. */
    public void heal(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        float healed = MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
        if (healed <= 0.0F) {
            return;
        }
        float current = m_21223_();
        if (current > 0.0F) {
            m_21153_(current + healed);
        }
    }

    /** setSprinting(sprinting), with vanilla's sprint speed boost. */
    @Override
    public void m_6858_(boolean sprinting) {
        super.m_6858_(sprinting);
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22120_(SPEED_MODIFIER_SPRINTING_UUID);
            if (sprinting) {
                speed.m_22118_(SPEED_MODIFIER_SPRINTING);
            }
        }
    }

    // ---- equipment

    /** getItemBySlot(slot) */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    /** setItemSlot(slot, stack): the stack's attribute modifiers for that slot apply at once. */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // The modifiers change at once here. Vanilla setItemSlot only stores the stack and leaves
        // the attribute change to the next tick's equipment check.
        equipment.put(slot, stack);
        updateEquipmentModifiers(slot, stack);
    }

    /** getMainHandItem() */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem() */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** getItemInHand(hand) */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(slotOf(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_8061_(slotOf(hand), stack);
    }

    protected static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** broadcastBreakEvent(hand): only the client's break animation and sound, nothing on the server. */
    public void m_21190_(InteractionHand hand) {
        m_21166_(slotOf(hand));
    }

    public void m_21166_(EquipmentSlot slot) {
    }

    /** Re-applies equipment modifiers for slots whose stack changed since last time. */
    protected void detectEquipmentUpdates() {
        // No LivingEquipmentChangeEvent is posted for a changed slot, unlike Forge, which posts
        // one during this check.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack current = m_6844_(slot);
            if (!ItemStack.matches(lastEquipment.get(slot), current)) {
                updateEquipmentModifiers(slot, current);
            }
        }
    }

    private void updateEquipmentModifiers(EquipmentSlot slot, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> previous = appliedEquipmentModifiers.remove(slot);
        if (previous != null) {
            attributes.removeAttributeModifiers(previous);
        }
        if (!stack.m_41619_()) {
            Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(slot);
            attributes.addTransientAttributeModifiers(modifiers);
            appliedEquipmentModifiers.put(slot, modifiers);
        }
        lastEquipment.put(slot, stack.m_41777_());
    }

    // ---- effects

    /** addEffect(instance): a stronger or longer instance updates the active one (vanilla rules). */
    public boolean m_7292_(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        // This stub has no canBeAffected check and posts no MobEffectEvent.Applicable or Added,
        // which Forge posts before and when an effect is added.
        MobEffectInstance current = activeEffects.get(instance.getEffect());
        if (current == null) {
            activeEffects.put(instance.getEffect(), instance);
            onEffectAdded(instance, source);
            return true;
        }
        if (current.update(instance)) {
            onEffectUpdated(current, true, source);
            return true;
        }
        return false;
    }

    /** removeEffect(effect) */
    public boolean m_21195_(MobEffect effect) {
        // No cancelable MobEffectEvent.Remove is posted here, unlike Forge, so every removal goes
        // through.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) {
            onEffectRemoved(removed);
            return true;
        }
        return false;
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect effect) {
        return activeEffects.get(effect);
    }

    protected void onEffectAdded(MobEffectInstance instance, @Nullable Entity source) {
        instance.getEffect().addAttributeModifiers(this, attributes, instance.getAmplifier());
    }

    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
        if (reapply) {
            MobEffect effect = instance.getEffect();
            effect.removeAttributeModifiers(this, attributes, instance.getAmplifier());
            effect.addAttributeModifiers(this, attributes, instance.getAmplifier());
        }
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        instance.getEffect().removeAttributeModifiers(this, attributes, instance.getAmplifier());
    }

    protected void tickEffects() {
        Iterator<Map.Entry<MobEffect, MobEffectInstance>> iterator = activeEffects.entrySet().iterator();
        while (iterator.hasNext()) {
            MobEffectInstance instance = iterator.next().getValue();
            // Expiry runs on both sides and posts no MobEffectEvent.Expired. Vanilla removes
            // expired effects only on the server, after Forge posts that event.
            if (!instance.tick(this, () -> onEffectUpdated(instance, true, null))) {
                iterator.remove();
                onEffectRemoved(instance);
            }
        }
    }

    // ---- item use

    /** isUsingItem() */
    public boolean m_6117_() {
        return usingItem;
    }

    /** getUseItem() */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** getUsedItemHand() */
    public InteractionHand m_7655_() {
        return usedItemHand;
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    /** getTicksUsingItem() */
    public int m_21252_() {
        return m_6117_() ? useItem.getUseDuration() - useItemRemaining : 0;
    }

    /** startUsingItem(hand) */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) {
            return;
        }
        // No LivingEntityUseItemEvent.Start is posted, so listeners cannot change the duration. A
        // duration of 0 also stops here, whereas vanilla gives up only on a negative one.
        int duration = stack.getUseDuration();
        if (duration <= 0) {
            return;
        }
        useItem = stack;
        useItemRemaining = duration;
        usingItem = true;
        usedItemHand = hand;
    }

    /** stopUsingItem() */
    public void m_5810_() {
        usingItem = false;
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** Lets go of the used item (bow release, crossbow charge, trident throw), then stops using it. */
    public void releaseUsingItem() {
        // No LivingEntityUseItemEvent.Stop is posted first, unlike Forge, whose listeners can
        // cancel the release.
        if (!useItem.m_41619_()) {
            useItem.releaseUsing(m_9236_(), this, getUseItemRemainingTicks());
            if (useItem.useOnRelease()) {
                updatingUsingItem();
            }
        }
        m_5810_();
    }

    protected void updatingUsingItem() {
        if (!m_6117_()) {
            return;
        }
        ItemStack inHand = m_21120_(usedItemHand);
        if (ItemStack.isSameItem(inHand, useItem)) {
            useItem = inHand;
            updateUsingItem(useItem);
        } else {
            m_5810_();
        }
    }

    /** One tick of use: posts LivingEntityUseItemEvent.Tick (a listener may change the remaining duration; setting it to 0 or less ends the use). */
    protected void updateUsingItem(ItemStack stack) {
        if (!stack.m_41619_()) {
            // The item's own onUseTick callback is never called here. Vanilla calls it each tick
            // while ticks remain.
            int before = useItemRemaining;
            LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, stack, before);
            useItemRemaining = MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getDuration();
            if (!m_6117_()) {
                return;
            }
            if (useItemRemaining <= 0 && before > 0) {
                m_5810_();
                return;
            }
        }
        if (--useItemRemaining == 0 && !m_9236_().f_46443_ && !stack.useOnRelease()) {
            completeUsingItem();
        }
    }

    protected void completeUsingItem() {
        if (!m_6117_()) {
            return;
        }
        InteractionHand hand = m_7655_();
        if (useItem != m_21120_(hand)) {
            releaseUsingItem();
            return;
        }
        if (!useItem.m_41619_()) {
            ItemStack copy = useItem.m_41777_();
            ItemStack result = useItem.finishUsingItem(m_9236_(), this);
            LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, getUseItemRemainingTicks(), result);
            MinecraftForge.EVENT_BUS.post(event);
            result = event.getResultStack();
            if (result != useItem) {
                setItemInHand(hand, result);
            }
            m_5810_();
        }
    }

    /** isBlocking(): using a shield for at least 5 ticks. */
    public boolean m_21254_() {
        if (m_6117_() && !useItem.m_41619_()) {
            if (!useItem.canPerformAction(ToolActions.SHIELD_BLOCK)) {
                return false;
            }
            return useItem.getUseDuration() - useItemRemaining >= 5;
        }
        return false;
    }

    /** The shield faces the source: its position lies in front of this entity's view. */
    public boolean isDamageSourceBlocked(DamageSource source) {
        Entity direct = source.m_7640_();
        boolean piercing = direct instanceof AbstractArrow arrow && arrow.getPierceLevel() > 0;
        if (!source.isBypassShield() && m_21254_() && !piercing) {
            Vec3 sourcePosition = source.getSourcePosition();
            if (sourcePosition != null) {
                Vec3 view = m_20154_();
                Vec3 toThis = sourcePosition.vectorTo(m_20182_()).m_82541_();
                toThis = new Vec3(toThis.f_82479_, 0.0D, toThis.f_82481_);
                return toThis.m_82526_(view) < 0.0D;
            }
        }
        return false;
    }

    public ItemStack eat(Level level, ItemStack stack) {
        // This stub only shrinks an edible stack by one. Vanilla eat also applies the food's
        // effects, plays the eating sound and leaves creative players' stacks whole.
        if (stack.isEdible()) {
            stack.m_41774_(1);
        }
        return stack;
    }

    // ---- damage

    /**
     * hurt(source, amount): LivingAttackEvent (players post it in Player.hurt) -> invulnerability ->
     * shield -> invulnerability frames -> actuallyHurt -> knockback -> death. Returns whether damage was taken.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!(this instanceof Player) && MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (isInvulnerableTo(source) || m_9236_().f_46443_ || m_21224_()) {
            return false;
        }
        boolean blocked = false;
        if (amount > 0.0F && isDamageSourceBlocked(source)) {
            // The attacker is not pushed back here. Vanilla blockUsingShield knocks back a living
            // attacker that is not a projectile.
            hurtCurrentlyUsedShield(amount);
            amount = 0.0F;
            blocked = true;
        }
        boolean freshHit = true;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            freshHit = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof Player player) {
            lastHurtByPlayerTime = 100;
            lastHurtByPlayer = player;
        }
        if (freshHit) {
            if (attacker != null && !source.isExplosion()) {
                double dx = attacker.m_20185_() - m_20185_();
                double dz = attacker.m_20189_() - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4D) {
                    dx = (Math.random() - Math.random()) * 0.01D;
                    dz = (Math.random() - Math.random()) * 0.01D;
                }
                m_147240_((double) 0.4F, dx, dz);
            }
        }
        // Death follows at once. Vanilla first tries checkTotemDeathProtection, which can save the
        // entity.
        if (m_21224_()) {
            die(source);
        }
        return !blocked || amount > 0.0F;
    }

    /** LivingHurtEvent -> armor -> absorption -> LivingDamageEvent -> health. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return;
        }
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurtEvent) ? 0.0F : hurtEvent.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        // Only armor reduces damage here. Vanilla also applies getDamageAfterMagicAbsorb, which
        // covers the Resistance effect and protection enchantments.
        amount = getDamageAfterArmorAbsorb(source, amount);
        float afterAbsorption = Math.max(amount - getAbsorptionAmount(), 0.0F);
        setAbsorptionAmount(getAbsorptionAmount() - (amount - afterAbsorption));
        LivingDamageEvent damageEvent = new LivingDamageEvent(this, source, afterAbsorption);
        afterAbsorption = MinecraftForge.EVENT_BUS.post(damageEvent) ? 0.0F : damageEvent.getAmount();
        if (afterAbsorption != 0.0F) {
            onDamageTaken(source, afterAbsorption);
            m_21153_(m_21223_() - afterAbsorption);
            setAbsorptionAmount(getAbsorptionAmount() - afterAbsorption);
        }
    }

    /** Called just before health is lowered by a hit. */
    protected void onDamageTaken(DamageSource source, float amount) {
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (!source.isBypassArmor()) {
            hurtArmor(source, amount);
            amount = CombatRules.getDamageAfterAbsorb(amount, (float) getArmorValue(), (float) m_21133_(Attributes.f_22285_));
        }
        return amount;
    }

    protected void hurtArmor(DamageSource source, float amount) {
    }

    protected void hurtCurrentlyUsedShield(float amount) {
    }

    /** knockback(strength, ratioX, ratioZ): LivingKnockBackEvent, then the push away from (ratioX, ratioZ) scaled by 1 - knockback resistance. */
    public void m_147240_(double strength, double ratioX, double ratioZ) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, ratioX, ratioZ);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        strength = event.getStrength();
        ratioX = event.getRatioX();
        ratioZ = event.getRatioZ();
        strength *= 1.0D - m_21133_(Attributes.f_22278_);
        if (strength > 0.0D) {
            f_19812_ = true;
            Vec3 movement = m_20184_();
            Vec3 push = new Vec3(ratioX, 0.0D, ratioZ).m_82541_().m_82490_(strength);
            m_20334_(movement.f_82479_ / 2.0D - push.f_82479_,
                    m_20096_() ? Math.min(0.4D, movement.f_82480_ / 2.0D + strength) : movement.f_82480_,
                    movement.f_82481_ / 2.0D - push.f_82481_);
        }
    }

    // ---- death and drops

    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        // No cancelable LivingDeathEvent is posted first. Non-players are also removed at once
        // here, whereas vanilla keeps them for the 20-tick death animation in tickDeath.
        dead = true;
        if (!m_9236_().f_46443_) {
            dropAllDeathLoot(source);
        }
        if (!(this instanceof Player)) {
            remove(RemovalReason.KILLED);
        }
    }

    public boolean isDeadFlag() {
        return dead;
    }

    protected void dropAllDeathLoot(DamageSource source) {
        captureDrops(new ArrayList<>());
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        // Looting is always 0 here, and the doMobLoot game rule is never checked. Forge passes the
        // attacker's looting level and vanilla honours that rule.
        if (shouldDropLoot()) {
            dropFromLootTable(source, recentlyHit);
            dropCustomDeathLoot(source, 0, recentlyHit);
        }
        dropEquipment();
        dropExperience();
        Collection<ItemEntity> drops = captureDrops(null);
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, recentlyHit);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            for (ItemEntity drop : drops) {
                m_9236_().addFreshEntity(drop);
            }
        }
    }

    protected boolean shouldDropLoot() {
        return true;
    }

    /** The type's loot (host-only list per type; none by default). */
    protected void dropFromLootTable(DamageSource source, boolean recentlyHit) {
    }

    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {
    }

    protected void dropEquipment() {
    }

    protected void dropExperience() {
        if (m_9236_() instanceof ServerLevel level && (isAlwaysExperienceDropper() || lastHurtByPlayerTime > 0 && shouldDropExperience())) {
            LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, lastHurtByPlayer, getExperienceReward());
            if (MinecraftForge.EVENT_BUS.post(event)) {
                return;
            }
            ExperienceOrb.award(level, m_20182_(), event.getDroppedExperience());
        }
    }

    public int getExperienceReward() {
        return 0;
    }

    protected boolean isAlwaysExperienceDropper() {
        return false;
    }

    public boolean shouldDropExperience() {
        return true;
    }

    // ---- ticking and movement

    /** Posts LivingTickEvent (canceled: no tick), then base tick (effects), item use, equipment, AI and movement. */
    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.tick();
        updatingUsingItem();
        if (!m_9236_().f_46443_) {
            detectEquipmentUpdates();
        }
        aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) {
            --hurtTime;
        }
        if (m_21224_() && !isRemoved()) {
            tickDeath();
        }
        if (lastHurtByPlayerTime > 0) {
            --lastHurtByPlayerTime;
        } else {
            lastHurtByPlayer = null;
        }
        tickEffects();
    }

    protected void tickDeath() {
        ++deathTime;
        if (deathTime >= 20 && !(this instanceof Player)) {
            remove(RemovalReason.KILLED);
        }
    }

    public void aiStep() {
        if (noJumpDelay > 0) {
            --noJumpDelay;
        }
        if (m_21224_()) {
            jumping = false;
        } else if (!m_9236_().f_46443_) {
            serverAiStep();
        }
        if (jumping) {
            if (m_20096_() && noJumpDelay == 0) {
                jumpFromGround();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        travel();
    }

    protected void serverAiStep() {
    }

    protected void travel() {
        // Movement input, fluids, block friction and the gravity attribute are all ignored.
        // Vanilla travel builds these into the motion.
        applyDeltaMovement();
    }

    /** setJumping(jumping) */
    public void m_6862_(boolean jumping) {
        this.jumping = jumping;
    }

    protected float getJumpPower() {
        return 0.42F;
    }

    /** Sets the upward velocity (0.42), adds the sprint boost, and posts LivingJumpEvent. */
    public void jumpFromGround() {
        Vec3 movement = m_20184_();
        // The jump is always 0.42 here. Vanilla adds the Jump Boost power and scales the jump by
        // the block's jump factor.
        m_20334_(movement.f_82479_, (double) getJumpPower(), movement.f_82481_);
        if (m_20142_()) {
            float yaw = m_146908_() * ((float) Math.PI / 180.0F);
            setDeltaMovement(m_20184_().m_82520_(-Math.sin(yaw) * 0.2F, 0.0D, Math.cos(yaw) * 0.2F));
        }
        f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    // ---- persistence

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only health, absorption and attributes are saved. Vanilla also writes ActiveEffects and
        // the hurt and death timers, so effects do not survive a save here.
        tag.putFloat("Health", m_21223_());
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        tag.put("Attributes", attributes.save());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128441_("Attributes")) {
            attributes.load(tag.m_128469_("Attributes"));
        }
        if (tag.m_128441_("AbsorptionAmount")) {
            setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        }
        if (tag.m_128441_("Health")) {
            m_21153_(tag.getFloat("Health"));
        }
    }
}
