// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the game objects that carry capabilities (Entity extends CapabilityProvider<Entity>).
 * gatherCapabilities posts AttachCapabilitiesEvent on the Forge bus and keeps what was attached.
 */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final List<Map.Entry<ResourceLocation, ICapabilityProvider>> providers = new ArrayList<>();

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        providers.clear();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : event.getCapabilities().entrySet()) {
            providers.add(Map.entry(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * The first non-empty answer of the attached providers, in attach order.
     */
    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // No validity check here, unlike Forge, which answers empty between invalidateCaps and
        // reviveCaps.
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : providers) {
            LazyOptional<T> answer = entry.getValue().getCapability(cap, side);
            if (answer.isPresent()) {
                return answer;
            }
        }
        return LazyOptional.empty();
    }

    /**
     * Each attached provider that is INBTSerializable, under its key's string.
     */
    @SuppressWarnings("unchecked")
    protected final CompoundTag serializeCaps() {
        // An empty tag even when nothing is attached, where Forge returns null.
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : providers) {
            if (entry.getValue() instanceof INBTSerializable<?> serializable) {
                tag.put(entry.getKey().toString(), ((INBTSerializable<Tag>) serializable).serializeNBT());
            }
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    protected final void deserializeCaps(CompoundTag tag) {
        for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : providers) {
            if (entry.getValue() instanceof INBTSerializable<?> serializable) {
                Tag stored = tag.get(entry.getKey().toString());
                if (stored != null) {
                    ((INBTSerializable<Tag>) serializable).deserializeNBT(stored);
                }
            }
        }
    }
}
