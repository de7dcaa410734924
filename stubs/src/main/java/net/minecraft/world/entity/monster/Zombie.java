// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // No follow range (35 in a real zombie) or reinforcement-spawn chance is set here.
        return Monster.createMonsterAttributes()
                .add(Attributes.f_22279_, (double) 0.23F)
                .add(Attributes.f_22281_, 3.0D)
                .add(Attributes.f_22284_, 2.0D);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    @Override
    protected float getEyeHeight(Pose pose, EntityDimensions dimensions) {
        // A baby zombie's lower eye height is ignored here.
        return 1.74F;
    }

    /** Loot: 0 to 2 rotten flesh. */
    @Override
    protected void dropFromLootTable(DamageSource source, boolean recentlyHit) {
        int count = random.m_188503_(3);
        if (count > 0) {
            spawnAtLocation(new ItemStack(Items.ROTTEN_FLESH, count));
        }
    }
}
