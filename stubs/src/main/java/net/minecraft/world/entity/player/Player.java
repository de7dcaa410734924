// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    protected int attackStrengthTicker;
    private ItemStack lastItemInMainHand = ItemStack.f_41583_;
    public int experienceLevel;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.f_22281_, 1.0D)
                .add(Attributes.f_22279_, (double) 0.1F)
                .add(Attributes.f_22283_);
    }

    /** isCreative() */
    public abstract boolean m_7500_();

    /** isSpectator() */
    @Override
    public abstract boolean m_5833_();

    /** getAbilities() */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getFoodData() */
    public FoodData m_36324_() {
        return foodData;
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component m_7755_() {
        // A real player's name is always the profile name; this stub returns a custom name first
        // when one is set.
        return getCustomName() != null ? getCustomName() : Component.m_237113_(name);
    }

    @Override
    protected float getEyeHeight(Pose pose, EntityDimensions dimensions) {
        // A real player's eye height depends on pose (1.27 crouching, 0.4 swimming or gliding);
        // here it is always 1.62.
        return 1.62F;
    }

    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    // ---- ticking

    /** PlayerTickEvent START, the living tick, FoodData.tick, the attack-strength ticker, PlayerTickEvent END. */
    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        if (!m_9236_().f_46443_) {
            foodData.tick(this);
        }
        ++attackStrengthTicker;
        ItemStack mainHand = m_21205_();
        if (!ItemStack.matches(lastItemInMainHand, mainHand)) {
            if (!ItemStack.isSameItem(lastItemInMainHand, mainHand)) {
                resetAttackStrengthTicker();
            }
            lastItemInMainHand = mainHand.m_41777_();
        }
        float walked = (walkDist - walkDistO) / 0.6F;
        if (m_20142_() && walked > 0.0F) {
            causeFoodExhaustion(0.1F * Math.round(walked * 100.0F) * 0.01F);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Vanilla: after the living aiStep, touches every entity within its box grown by 1 x 0.5 x 1. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (m_21223_() > 0.0F && !m_5833_()) {
            for (Entity entity : m_9236_().m_6443_(Entity.class, getBoundingBox().inflate(1.0D, 0.5D, 1.0D), entity -> entity != this)) {
                if (!entity.isRemoved()) {
                    entity.playerTouch(this);
                }
            }
        }
    }

    @Override
    public void jumpFromGround() {
        super.jumpFromGround();
        causeFoodExhaustion(m_20142_() ? 0.2F : 0.05F);
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !m_9236_().f_46443_) {
            foodData.addExhaustion(exhaustion);
        }
    }

    // ---- attack strength

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0D / m_21133_(Attributes.f_22283_) * 20.0D);
    }

    /** getAttackStrengthScale(adjustTicks): (ticks since the last swing + adjust) / (20 / attack speed), clamped to 0..1. */
    public float m_36403_(float adjustTicks) {
        return Math.max(0.0F, Math.min(1.0F, ((float) attackStrengthTicker + adjustTicks) / getCurrentItemAttackStrengthDelay()));
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    // ---- melee

    /**
     * Vanilla player melee: AttackEntityEvent (canceled: nothing) -> damage = ATTACK_DAMAGE x (0.2 +
     * s^2 x 0.8) + enchantment bonus x s -> CriticalHitEvent -> hurt(playerAttack) -> sweep hits, crit sound;
     * a hit that does not hurt plays the no-damage attack sound. The attack strength resets last.
     */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        if (!target.isAttackable()) {
            return;
        }
        float damage = (float) m_21133_(Attributes.f_22281_);
        MobType mobType = target instanceof LivingEntity living ? living.m_6336_() : MobType.UNDEFINED;
        float bonus = EnchantmentHelper.m_44833_(m_21205_(), mobType);
        float strength = m_36403_(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        bonus *= strength;
        if (damage > 0.0F || bonus > 0.0F) {
            boolean strong = strength > 0.9F;
            boolean sprintKnockback = false;
            // Knockback enchantments and fire aspect add nothing here, unlike vanilla, where they
            // raise knockback and set the target alight.
            int knockback = 0;
            if (m_20142_() && strong) {
                ++knockback;
                sprintKnockback = true;
            }
            boolean critical = strong && fallDistance > 0.0F && !m_20096_() && !m_20069_() && !m_20159_()
                    && target instanceof LivingEntity && !m_20142_();
            CriticalHitEvent hitResult = new CriticalHitEvent(this, target, critical ? 1.5F : 1.0F, critical);
            MinecraftForge.EVENT_BUS.post(hitResult);
            critical = hitResult.getResult() == Event.Result.ALLOW || critical && hitResult.getResult() == Event.Result.DEFAULT;
            if (critical) {
                damage *= hitResult.getDamageModifier();
            }
            damage += bonus;
            boolean sweep = false;
            double walked = walkDist - walkDistO;
            if (strong && !critical && !sprintKnockback && m_20096_() && walked < m_21133_(Attributes.f_22279_)) {
                sweep = m_21205_().canPerformAction(ToolActions.SWORD_SWEEP);
            }
            float yawRad = m_146908_() * ((float) Math.PI / 180.0F);
            boolean hurt = target.m_6469_(m_269291_().m_269075_(this), damage);
            if (hurt) {
                if (knockback > 0) {
                    if (target instanceof LivingEntity living) {
                        living.m_147240_(knockback * 0.5F, Math.sin(yawRad), -Math.cos(yawRad));
                    }
                    setDeltaMovement(m_20184_().multiply(0.6D, 1.0D, 0.6D));
                    m_6858_(false);
                }
                if (sweep) {
                    float sweepDamage = 1.0F + EnchantmentHelper.getSweepingDamageRatio(this) * damage;
                    AABB box = target.getBoundingBox().inflate(1.0D, 0.25D, 1.0D);
                    for (LivingEntity other : m_9236_().m_6443_(LivingEntity.class, box, entity -> true)) {
                        if (other != this && other != target && distanceToSqr(other) < 9.0D) {
                            other.m_147240_((double) 0.4F, Math.sin(yawRad), -Math.cos(yawRad));
                            other.m_6469_(m_269291_().m_269075_(this), sweepDamage);
                        }
                    }
                }
                // Vanilla also plays the strong, weak, sweep and knockback attack sounds and shows
                // crit particles; this stub only plays the critical sound.
                if (critical) {
                    m_9236_().playSound(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12313_, getSoundSource(), 1.0F, 1.0F);
                }
                ItemStack weapon = m_21205_();
                if (!weapon.m_41619_() && target instanceof LivingEntity living) {
                    weapon.hurtEnemy(living, this);
                    if (weapon.m_41619_()) {
                        setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                    }
                }
                causeFoodExhaustion(0.1F);
            } else {
                m_9236_().playSound(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12315_, getSoundSource(), 1.0F, 1.0F);
            }
        }
        resetAttackStrengthTicker();
    }

    // ---- damage

    /** LivingAttackEvent is posted first of all (Forge), before invulnerability and the refusal of amount 0. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (isInvulnerableTo(source)) {
            return false;
        }
        if (abilities.invulnerable && !source.isBypassInvulnerability()) {
            return false;
        }
        // Real players also scale damage from difficulty-scaled sources by difficulty (zero on
        // peaceful, 1.5x on hard); this stub does not.
        if (m_21224_() || amount == 0.0F) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    protected void onDamageTaken(DamageSource source, float amount) {
        causeFoodExhaustion(source.getFoodExhaustion());
    }

    /** Armor pieces lose max(1, damage / 4) durability. */
    @Override
    protected void hurtArmor(DamageSource source, float amount) {
        if (amount <= 0.0F) {
            return;
        }
        float wear = Math.max(1.0F, amount / 4.0F);
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            ItemStack stack = m_6844_(slot);
            // Fire-resistant armor is worn by fire damage here too; a real player skips it.
            if (stack.m_41720_() instanceof ArmorItem) {
                stack.m_41622_((int) wear, this, player -> player.m_21166_(slot));
            }
        }
    }

    /** A blocked hit of 3 or more costs the shield 1 + floor(damage) durability. */
    @Override
    protected void hurtCurrentlyUsedShield(float amount) {
        if (useItem.canPerformAction(ToolActions.SHIELD_BLOCK) && amount >= 3.0F) {
            int wear = 1 + (int) Math.floor(amount);
            InteractionHand hand = m_7655_();
            useItem.m_41622_(wear, this, player -> player.m_21190_(hand));
            // A real shield breaking here also plays a break sound and posts Forge's
            // item-destroyed event; this stub does neither.
            if (useItem.m_41619_()) {
                setItemInHand(hand, ItemStack.f_41583_);
                useItem = ItemStack.f_41583_;
            }
        }
    }

    @Override
    protected void dropEquipment() {
        // A real player also drops the whole inventory unless keepInventory is on; here only
        // equipment slots drop, regardless of that rule.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) {
                spawnAtLocation(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected boolean isAlwaysExperienceDropper() {
        return true;
    }

    /** Vanilla: 7 per level, at most 100. */
    @Override
    public int getExperienceReward() {
        // The keepInventory rule is ignored here; a real player gives no experience when it is on.
        return m_5833_() ? 0 : Math.min(experienceLevel * 7, 100);
    }

    // ---- items

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    @Override
    public ItemStack eat(Level level, ItemStack stack) {
        if (stack.isEdible()) {
            foodData.eat(stack.m_41720_().getFoodProperties());
            if (!abilities.f_35937_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    /** The ammunition for a bow or crossbow: arrows in the off hand, then the main hand; creative players always have one. */
    public ItemStack getProjectile(ItemStack weapon) {
        // A real player also searches the whole inventory and accepts any projectile the weapon
        // supports; here only arrows in the two hands count.
        for (ItemStack held : new ItemStack[]{m_21206_(), m_21205_()}) {
            if (held.m_150930_(Items.ARROW)) {
                return held;
            }
        }
        return abilities.f_35937_ ? new ItemStack(Items.ARROW) : ItemStack.f_41583_;
    }

    /**
     * Host-only right-click with the item in the hand: PlayerInteractEvent.RightClickItem (canceled:
     * its cancellation result), then the item's use (m_7203_), as the server's game mode does.
     */
    public InteractionResult useItem(InteractionHand hand) {
        // The real game mode also returns PASS while the item is on cooldown; this stub has no
        // such check.
        if (m_5833_()) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        int count = stack.m_41613_();
        int damage = stack.m_41773_();
        InteractionResultHolder<ItemStack> holder = stack.use(m_9236_(), this, hand);
        ItemStack result = holder.getObject();
        if (result == stack && result.m_41613_() == count && result.getUseDuration() <= 0 && result.m_41773_() == damage) {
            return holder.getResult();
        }
        if (holder.getResult() == InteractionResult.FAIL && result.getUseDuration() > 0 && !m_6117_()) {
            return holder.getResult();
        }
        if (stack != result) {
            setItemInHand(hand, result);
        }
        if (m_7500_()) {
            result.m_41764_(count);
            if (result.m_41763_() && result.m_41773_() != damage) {
                result.m_41721_(damage);
            }
        }
        if (result.m_41619_()) {
            setItemInHand(hand, ItemStack.f_41583_);
        }
        return holder.getResult();
    }

    /** Host-only right-click on a block: PlayerInteractEvent.RightClickBlock (canceled: its cancellation result), else PASS. */
    public InteractionResult useItemOn(BlockPos pos, InteractionHand hand) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        // A real right-click would then let the block and the held item act; this stub always
        // passes.
        return InteractionResult.PASS;
    }
}
