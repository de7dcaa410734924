// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Stray extends AbstractSkeleton {
    /**
     * Arrows carry no slowness here, unlike a real stray's.
     */
    public Stray(EntityType<? extends Stray> type, Level level) {
        super(type, level);
    }
}
