// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import org.jetbrains.annotations.Nullable;

public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean isRunning;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public boolean canBeReplacedBy(WrappedGoal other) {
        return m_6767_() && other.getPriority() < getPriority();
    }

    @Override
    public boolean m_8036_() {
        return goal.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        return goal.m_8045_();
    }

    @Override
    public boolean m_6767_() {
        return goal.m_6767_();
    }

    @Override
    public void m_8056_() {
        if (!isRunning) {
            isRunning = true;
            goal.m_8056_();
        }
    }

    @Override
    public void m_8041_() {
        if (isRunning) {
            isRunning = false;
            goal.m_8041_();
        }
    }

    @Override
    public boolean m_183429_() {
        return goal.m_183429_();
    }

    @Override
    public void m_8037_() {
        goal.m_8037_();
    }

    @Override
    public void m_7021_(EnumSet<Flag> flags) {
        goal.m_7021_(flags);
    }

    @Override
    public EnumSet<Flag> getFlags() {
        return goal.getFlags();
    }

    public boolean isRunning() {
        return isRunning;
    }

    public int getPriority() {
        return priority;
    }

    /** getGoal() */
    public Goal m_26015_() {
        return goal;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other != null && getClass() == other.getClass() && goal.equals(((WrappedGoal) other).goal);
    }

    @Override
    public int hashCode() {
        return goal.hashCode();
    }
}
