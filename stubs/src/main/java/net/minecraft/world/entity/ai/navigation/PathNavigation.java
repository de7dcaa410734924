// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Plain navigation state: a wanted position and speed, cleared by stop(). No path finding. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable
    private Vec3 target;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** stop(): drops the current path. */
    public void m_26573_() {
        target = null;
    }

    public void tick() {
    }
}
