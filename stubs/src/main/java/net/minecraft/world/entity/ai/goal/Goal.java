// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse() */
    public abstract boolean m_8036_();

    /** canContinueToUse() */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** isInterruptable() */
    public boolean m_6767_() {
        return true;
    }

    /** start() */
    public void m_8056_() {
    }

    /** stop() */
    public void m_8041_() {
    }

    /** requiresUpdateEveryTick() */
    public boolean m_183429_() {
        return false;
    }

    /** tick() */
    public void m_8037_() {
    }

    /** setFlags(flags) */
    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * Vanilla also has JUMP and TARGET flags, but this stub defines only MOVE and LOOK.
     */
    public enum Flag {
        MOVE,
        LOOK
    }
}
