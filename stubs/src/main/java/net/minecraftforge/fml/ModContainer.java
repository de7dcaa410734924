// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.fml.config.ModConfig;

public abstract class ModContainer {
    protected final String modId;
    protected final String namespace;
    protected final Map<ModConfig.Type, ModConfig> configs = new EnumMap<>(ModConfig.Type.class);

    /**
     * Forge's ModContainer is built from an IModInfo; this stub takes only the mod id.
     */
    protected ModContainer(String modId) {
        this.modId = modId;
        this.namespace = modId;
    }

    public final String getModId() {
        return modId;
    }

    public final String getNamespace() {
        return namespace;
    }

    public void addConfig(ModConfig modConfig) {
        configs.put(modConfig.getType(), modConfig);
    }

    /**
     * Host-only: the configs this mod registered, by type order.
     */
    public Collection<ModConfig> getConfigs() {
        return Collections.unmodifiableCollection(configs.values());
    }
}
