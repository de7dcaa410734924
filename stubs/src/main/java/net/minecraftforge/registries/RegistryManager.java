// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps one registry per registry key, created on first request (so a DeferredRegister made from
 * a ResourceKey, such as the creative tab one, finds its registry too).
 */
public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    /**
     * Vanilla's registration order for the registries the stand-in knows; RegisterEvent fires in
     * this order, then for any other registry in creation order.
     */
    private static final List<String> VANILLA_ORDER = List.of("sound_event", "mob_effect", "block", "enchantment",
            "entity_type", "item", "particle_type", "attribute", "creative_mode_tab");

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    private RegistryManager() {
    }

    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        // An unknown key gets a new empty registry in this stub; Forge's RegistryManager gives
        // null for a registry it does not hold.
        return (ForgeRegistry<V>) registries.computeIfAbsent(key.location(),
                location -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key));
    }

    /**
     * Host-only: every registry, in RegisterEvent order.
     */
    public synchronized List<ForgeRegistry<?>> getRegistries() {
        List<ForgeRegistry<?>> ordered = new ArrayList<>(registries.values());
        ordered.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        return ordered;
    }

    private static int rank(ForgeRegistry<?> registry) {
        ResourceLocation name = registry.getRegistryName();
        int index = "minecraft".equals(name.m_135827_()) ? VANILLA_ORDER.indexOf(name.m_135815_()) : -1;
        return index < 0 ? VANILLA_ORDER.size() : index;
    }
}
