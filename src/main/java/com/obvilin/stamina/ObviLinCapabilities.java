/*
 * Holds the capability handle for IObviLinData plus a lookup helper. The handle only yields data
 * after registerCapabilities has handled the registration event and the data has been attached to
 * the entity.
 */
package com.obvilin.stamina;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;

public final class ObviLinCapabilities {
    public static final Capability<IObviLinData> IRON_BLOOD_DATA = CapabilityManager.get(new CapabilityToken<>() {
    });

    public static final ResourceLocation DATA_ID = new ResourceLocation("iron_and_blood", "entity_data");

    private ObviLinCapabilities() {
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IObviLinData.class);
    }

    /**
     * Returns a LazyOptional that is empty when the entity carries no data. Callers here either
     * use ifPresent or take orElse(null) and stop on null.
     */
    public static LazyOptional<IObviLinData> get(LivingEntity entity) {
        return entity.getCapability(IRON_BLOOD_DATA);
    }
}
