// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonPhaseManager {
    private EnderDragonPhase currentPhase = EnderDragonPhase.HOVERING;

    public EnderDragonPhaseManager(EnderDragon dragon) {
    }

    /** The phase the dragon is in; its toString names it, e.g. "SittingScanning (#5)". */
    public EnderDragonPhase getCurrentPhase() {
        return currentPhase;
    }

    public void setPhase(EnderDragonPhase phase) {
        // This only stores the phase. Vanilla also ends the old phase and begins the new one.
        this.currentPhase = phase;
    }
}
