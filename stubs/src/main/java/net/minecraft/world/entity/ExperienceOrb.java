// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Adds orbs worth the amount in total, split into vanilla orb sizes. */
    public static void award(ServerLevel level, Vec3 position, int amount) {
        // Each value always becomes a new orb here. Vanilla award first tries to merge it into a
        // nearby orb of the same value.
        while (amount > 0) {
            int orbValue = getExperienceValue(amount);
            amount -= orbValue;
            level.addFreshEntity(new ExperienceOrb(level, position.f_82479_, position.f_82480_, position.f_82481_, orbValue));
        }
    }

    public static int getExperienceValue(int amount) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
        for (int size : sizes) {
            if (amount >= size) {
                return size;
            }
        }
        return 1;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }
}
