// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** No path finding: a mob never has a path, so stop() has nothing to drop. */
public abstract class PathNavigation {
    protected PathNavigation(Mob mob, Level level) {
    }

    /** stop(): drops the current path. */
    public void m_26573_() {
    }

    /**
     * This is empty. Vanilla's tick moves the mob along its path.
     */
    public void tick() {
    }
}
