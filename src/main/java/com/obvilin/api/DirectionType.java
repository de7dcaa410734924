/*
 * Each direction carries two fixed multipliers: defense falls from 1.0 at the front to 0.8 at the
 * side and 0.5 at the back, while stamina rises to 1.35 and 1.8.
 */
package com.obvilin.api;

public enum DirectionType {
    FRONT(1.0, 1.0),
    SIDE(0.8, 1.35),
    BACK(0.5, 1.8);

    private final double defenseMultiplier;
    private final double staminaMultiplier;

    DirectionType(double defenseMultiplier, double staminaMultiplier) {
        this.defenseMultiplier = defenseMultiplier;
        this.staminaMultiplier = staminaMultiplier;
    }

    public double defenseMultiplier() {
        return defenseMultiplier;
    }

    public double staminaMultiplier() {
        return staminaMultiplier;
    }
}
