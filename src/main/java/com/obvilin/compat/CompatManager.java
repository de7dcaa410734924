/*
 * Checks Forge's mod list to answer whether each optional companion mod is present, so callers can
 * switch compatibility paths on or off. Every method queries the list at call time and nothing is
 * cached.
 */
package com.obvilin.compat;

import net.minecraftforge.fml.ModList;

public final class CompatManager {
    private CompatManager() {}

    public static boolean isEpicFightLoaded() {
        return ModList.get().isLoaded("epicfight");
    }

    public static boolean isParCoolLoaded() {
        return ModList.get().isLoaded("parcool");
    }

    public static boolean isEpicParCoolLoaded() {
        return ModList.get().isLoaded("epicparcool");
    }

    public static boolean isParagliderLoaded() {
        return ModList.get().isLoaded("paraglider");
    }

    public static boolean isEpicFightParagliderCompatLoaded() {
        return ModList.get().isLoaded("epicfightparaglidercompat");
    }

    public static boolean isBetterCombatLoaded() {
        return ModList.get().isLoaded("bettercombat");
    }

    /**
     * Either of the two mod ids counts as Epic Knights being present.
     */
    public static boolean isEpicKnightsLoaded() {
        return ModList.get().isLoaded("magistuarmory")
                || ModList.get().isLoaded("epicknights");
    }

    public static boolean isLegendarySurvivalOverhaulLoaded() {
        return ModList.get().isLoaded("legendarysurvivaloverhaul");
    }
}
