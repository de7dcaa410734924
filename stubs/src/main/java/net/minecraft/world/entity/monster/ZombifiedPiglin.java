// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Zombie {
    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.f_22279_, (double) 0.23F)
                .add(Attributes.f_22281_, 5.0D);
    }

    /** Loot: 0 to 1 rotten flesh. */
    @Override
    protected void dropFromLootTable(DamageSource source, boolean recentlyHit) {
        // A real zombified piglin also drops gold nuggets; only rotten flesh drops here.
        int count = random.m_188503_(2);
        if (count > 0) {
            spawnAtLocation(new ItemStack(Items.ROTTEN_FLESH, count));
        }
    }
}
