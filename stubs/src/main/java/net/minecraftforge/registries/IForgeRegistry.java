// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    /**
     * A key without a colon gets the namespace "minecraft".
     */
    void register(String key, V value);

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    /**
     * Null for an unknown id.
     */
    @Nullable
    V getValue(ResourceLocation key);

    /**
     * Null for an unregistered value.
     */
    @Nullable
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();
}
