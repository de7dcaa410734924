// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A reference to a registry entry by id; it holds the value once the entry is registered.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceLocation registryName;
    @Nullable
    private T value;

    private RegistryObject(ResourceLocation name, ResourceLocation registryName) {
        this.name = name;
        this.registryName = registryName;
    }

    /**
     * A reference into the given registry, resolved at once if the id is already there.
     */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        RegistryObject<U> object = new RegistryObject<>(name, registry.getRegistryName());
        object.updateReference(registry);
        return object;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name,
            ResourceKey<? extends Registry<T>> registryKey, String modid) {
        // The modid is ignored and no lookup is made, so this reference stays empty until a
        // matching RegisterEvent updates it; Forge's RegistryObject tries to resolve the entry at
        // creation.
        return new RegistryObject<>(name, registryKey.location());
    }

    @Override
    public T get() {
        T result = value;
        Objects.requireNonNull(result, () -> "Registry Object not present: " + name);
        return result;
    }

    /**
     * Host-only: the entry's id.
     */
    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings("unchecked")
    void updateReference(IForgeRegistry<?> registry) {
        value = (T) registry.getValue(name);
    }

    void updateReference(RegisterEvent event) {
        IForgeRegistry<?> registry = event.getForgeRegistry();
        if (registry != null && registryName.equals(event.getRegistryKey().location())) {
            updateReference(registry);
        }
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof RegistryObject<?> object && name.equals(object.name)
                && registryName.equals(object.registryName);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + registryName.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
