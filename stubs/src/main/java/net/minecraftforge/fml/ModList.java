// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;

/**
 * Knows the mods the loader was told are present, plus the mods it loaded itself.
 */
public class ModList {
    /**
     * Empty until setLoadedMods, whereas Forge's ModList.get() gives null before FML builds it.
     */
    private static ModList instance = new ModList(Set.of());

    private final Set<String> loadedModIds;

    private ModList(Collection<String> loadedModIds) {
        this.loadedModIds = Set.copyOf(loadedModIds);
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return loadedModIds.contains(modId);
    }

    static void setLoadedMods(Collection<String> modIds) {
        instance = new ModList(modIds);
    }
}
