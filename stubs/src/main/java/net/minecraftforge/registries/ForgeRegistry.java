// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A plain registry: ids and values both ways, in registration order.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.location();
    }

    @Override
    public void register(String key, V value) {
        // An unprefixed key gets minecraft here; Forge gives it the active mod's namespace.
        register(new ResourceLocation(key), value);
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (id == null || value == null) {
            throw new IllegalArgumentException("Cannot register a null id or value in " + getRegistryName());
        }
        if (values.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + getRegistryName());
        }
        if (keys.containsKey(value)) {
            throw new IllegalArgumentException("The object " + value + " has been registered twice, as "
                    + keys.get(value) + " and " + id + " in " + getRegistryName());
        }
        values.put(id, value);
        keys.put(value, id);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return values.containsKey(id);
    }

    @Override
    @Nullable
    public synchronized V getValue(ResourceLocation id) {
        // An unknown id always gives null here; Forge's getValue returns the registry's default
        // value, such as air for blocks, when one is set.
        return values.get(id);
    }

    @Override
    @Nullable
    public synchronized ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(values.keySet());
    }

    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(values.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + getRegistryName() + "]";
    }
}
