// Stand-in of the ParCool API for the iron_and_blood mod's bridge, not the real mod.

package com.alrex.parcool.common.action;

/** A parkour action; ParCool tells actions apart by class. */
public abstract class Action {
    private boolean doing;

    public boolean isDoing() {
        return doing;
    }

    public void setDoing(boolean doing) {
        this.doing = doing;
    }
}
