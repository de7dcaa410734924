// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

/**
 * Goal ticking, melee hits, spawn set-up and death drops here do less than the game's Mob, as
 * noted at each place.
 */
public abstract class Mob extends LivingEntity {
    public static final float DEFAULT_EQUIPMENT_DROP_CHANCE = 0.085F;

    /** goalSelector */
    public final GoalSelector f_21345_;
    public final GoalSelector targetSelector;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    protected int xpReward;
    protected final float[] handDropChances = new float[2];
    protected final float[] armorDropChances = new float[4];
    @Nullable
    private LivingEntity target;
    private boolean aggressive;
    private boolean spawnCancelled;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.lookControl = new LookControl(this);
        this.navigation = createNavigation(level);
        Arrays.fill(handDropChances, DEFAULT_EQUIPMENT_DROP_CHANCE);
        Arrays.fill(armorDropChances, DEFAULT_EQUIPMENT_DROP_CHANCE);
        // The game calls registerGoals only on a level that is not client-side; here it always
        // runs.
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        // The game's version also adds follow range 16 and attack knockback.
        return LivingEntity.createLivingAttributes();
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** getNavigation() */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getLookControl() */
    public LookControl m_21563_() {
        return lookControl;
    }

    /** getTarget() */
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    /** setAggressive(aggressive) */
    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** setDropChance(slot, chance) */
    public void m_21409_(EquipmentSlot slot, float chance) {
        if (slot.getType() == EquipmentSlot.Type.HAND) {
            handDropChances[slot.getIndex()] = chance;
        } else {
            armorDropChances[slot.getIndex()] = chance;
        }
    }

    public float getEquipmentDropChance(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? handDropChances[slot.getIndex()] : armorDropChances[slot.getIndex()];
    }

    /** Forge: set by MobSpawnEvent.FinalizeSpawn listeners; a cancelled spawn is not added to the level. */
    public void setSpawnCancelled(boolean cancel) {
        this.spawnCancelled = cancel;
    }

    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }

    /** Vanilla spawn set-up (default equipment of the type); skipped when FinalizeSpawn is canceled. */
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                        @Nullable SpawnGroupData spawnData, @Nullable CompoundTag spawnTag) {
        // The game's Mob.finalizeSpawn does not fill equipment; it adds a random follow-range
        // bonus and sets left-handedness instead.
        populateDefaultEquipmentSlots(random, difficulty);
        return spawnData;
    }

    /**
     * Empty here, unlike the game's version, which may give random armor scaled by difficulty.
     */
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
    }

    /** Melee hit: hurt(mobAttack(this), ATTACK_DAMAGE + enchantment bonus). */
    public boolean doHurtTarget(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (target instanceof LivingEntity living) {
            damage += EnchantmentHelper.m_44833_(m_21205_(), living.m_6336_());
        }
        // Only deals damage; the game also applies knockback, Fire Aspect and enchantment effects.
        return target.m_6469_(m_269291_().mobAttack(this), damage);
    }

    @Override
    protected void serverAiStep() {
        int serverTicks = m_9236_() instanceof ServerLevel serverLevel ? serverLevel.getServer().getTickCount() : 0;
        if ((serverTicks + m_19879_()) % 2 != 0 && f_19797_ > 1) {
            targetSelector.tickRunningGoals(false);
            f_21345_.tickRunningGoals(false);
        } else {
            targetSelector.tick();
            f_21345_.tick();
        }
        // The game also ticks sensing, move control and jump control here.
        navigation.tick();
        lookControl.tick();
    }

    @Override
    public int getExperienceReward() {
        if (xpReward > 0) {
            int reward = xpReward;
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!m_6844_(slot).m_41619_() && getEquipmentDropChance(slot) <= 1.0F) {
                    reward += 1 + random.m_188503_(3);
                }
            }
            return reward;
        }
        return xpReward;
    }

    /** Equipment drops by drop chance (vanilla: only when recently hit by a player, unless the chance exceeds 1). */
    @Override
    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {
        super.dropCustomDeathLoot(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = getEquipmentDropChance(slot);
            boolean guaranteed = chance > 1.0F;
            // Unlike the game, this never checks Curse of Vanishing, so such stacks still drop.
            if (!stack.m_41619_() && (recentlyHit || guaranteed)
                    && Math.max(random.m_188501_() - looting * 0.01F, 0.0F) < chance) {
                if (!guaranteed && stack.m_41763_()) {
                    stack.m_41721_(stack.m_41776_() - random.m_188503_(1 + random.m_188503_(Math.max(stack.m_41776_() - 3, 1))));
                }
                spawnAtLocation(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }
}
