// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** The illagers' shared stats; each kind says what it spawns holding. */
public abstract class AbstractIllager extends Monster {
    /**
     * Hits add no hunger effect here, unlike a real husk's.
     */
    protected AbstractIllager(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Neither the follow range of a real pillager (32) nor that of a real vindicator (12) is
        // set here.
        return Monster.createMonsterAttributes()
                .add(Attributes.f_22279_, (double) 0.35F)
                .add(Attributes.f_22276_, 24.0D)
                .add(Attributes.f_22281_, 5.0D);
    }

    @Override
    public MobType m_6336_() {
        return MobType.ILLAGER;
    }
}
