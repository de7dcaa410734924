// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR;

    /**
     * Unlike vanilla, mayfly, flying and mayBuild are left untouched, and there is no ADVENTURE
     * mode.
     */
    public void updatePlayerAbilities(Abilities abilities) {
        if (this == CREATIVE) {
            abilities.f_35937_ = true;
            abilities.invulnerable = true;
        } else if (this == SPECTATOR) {
            abilities.f_35937_ = false;
            abilities.invulnerable = true;
        } else {
            abilities.f_35937_ = false;
            abilities.invulnerable = false;
        }
    }
}
