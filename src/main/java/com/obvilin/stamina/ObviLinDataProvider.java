/*
 * A capability provider that owns one ObviLinData and hands it out through a single LazyOptional
 * built once per provider. getCapability uses orEmpty: it returns that optional only when
 * IRON_BLOOD_DATA is requested and an empty optional for any other capability. The side argument
 * is never consulted. Saving and loading forward straight to the held data, so the entity's tag
 * holds exactly what ObviLinData writes.
 */
package com.obvilin.stamina;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

/**
 * Attached to every living entity. It owns one ObviLinData, answers only IRON_BLOOD_DATA, and
 * saves and loads that data with the entity's NBT.
 */
public class ObviLinDataProvider implements ICapabilitySerializable<CompoundTag> {
    private final ObviLinData data = new ObviLinData();
    private final LazyOptional<IObviLinData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return ObviLinCapabilities.IRON_BLOOD_DATA.orEmpty(capability, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserializeNBT(tag);
    }
}
