// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Vanilla goal semantics: a goal starts when it can be used and every flag it needs is free or held
 * by an interruptable goal of a higher priority number (which is stopped); running goals stop when
 * they can no longer continue.
 */
public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean m_8036_() {
            return false;
        }
    }) {
        @Override
        public boolean isRunning() {
            return false;
        }
    };

    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    /**
     * Nothing in this class ever adds to this set, so it stays empty and no goal is ever stopped
     * or held back by a disabled flag. Vanilla exposes setControlFlag, which Mob uses to disable
     * flags.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    /** addGoal(priority, goal) */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** getAvailableGoals() */
    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    public Stream<WrappedGoal> getRunningGoals() {
        return availableGoals.stream().filter(WrappedGoal::isRunning);
    }

    public void tick() {
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning() && (containsAnyFlags(goal, disabledFlags) || !goal.m_8045_())) {
                goal.m_8041_();
            }
        }
        Iterator<Map.Entry<Goal.Flag, WrappedGoal>> iterator = lockedFlags.entrySet().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().getValue().isRunning()) {
                iterator.remove();
            }
        }
        for (WrappedGoal goal : availableGoals) {
            if (!goal.isRunning() && !containsAnyFlags(goal, disabledFlags) && canReplaceAllFlags(goal) && goal.m_8036_()) {
                for (Goal.Flag flag : goal.getFlags()) {
                    lockedFlags.getOrDefault(flag, NO_GOAL).m_8041_();
                    lockedFlags.put(flag, goal);
                }
                goal.m_8056_();
            }
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean tickAll) {
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning() && (tickAll || goal.m_183429_())) {
                goal.m_8037_();
            }
        }
    }

    private static boolean containsAnyFlags(WrappedGoal goal, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag flag : goal.getFlags()) {
            if (flags.contains(flag)) {
                return true;
            }
        }
        return false;
    }

    private boolean canReplaceAllFlags(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            if (!lockedFlags.getOrDefault(flag, NO_GOAL).canBeReplacedBy(goal)) {
                return false;
            }
        }
        return true;
    }
}
