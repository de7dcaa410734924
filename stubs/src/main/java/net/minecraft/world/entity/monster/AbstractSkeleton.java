// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.monster;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.f_22279_, 0.25D);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    @Override
    protected float getEyeHeight(Pose pose, EntityDimensions dimensions) {
        return 1.74F;
    }

    /** Spawns holding a bow. */
    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // Unlike a real skeleton, this stub skips the inherited step that may add random armor.
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
    }

    /**
     * Shoots an arrow it owns at the target (vanilla aim: 1.6 speed, lifted by 0.2 per block of
     * distance, no spread) and adds it to the level. Base damage = 2 x velocity (the bow power).
     */
    public void performRangedAttack(LivingEntity target, float velocity) {
        // A real skeleton's arrow also gets random and difficulty-based extra damage, bow
        // enchantments and spread, and the shot plays a sound; none of that happens here.
        Arrow arrow = new Arrow(m_9236_(), this);
        arrow.setBaseDamage(velocity * 2.0F);
        double dx = target.m_20185_() - m_20185_();
        double dy = target.getY(1.0D / 3.0D) - arrow.m_20186_();
        double dz = target.m_20189_() - m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        arrow.shoot(dx, dy + horizontal * (double) 0.2F, dz, 1.6F, 0.0F);
        m_9236_().addFreshEntity(arrow);
    }

    /** Loot: 0 to 2 arrows and 0 to 2 bones. */
    @Override
    protected void dropFromLootTable(DamageSource source, boolean recentlyHit) {
        int arrows = random.m_188503_(3);
        if (arrows > 0) {
            spawnAtLocation(new ItemStack(Items.ARROW, arrows));
        }
        int bones = random.m_188503_(3);
        if (bones > 0) {
            spawnAtLocation(new ItemStack(Items.f_42500_, bones));
        }
    }
}
