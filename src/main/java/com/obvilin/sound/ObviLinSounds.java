/*
 * Registers three sound events through a deferred register, using a helper that derives both the
 * registry name and the sound id from one string.
 */
package com.obvilin.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ObviLinSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(
            ForgeRegistries.SOUND_EVENTS,
            "iron_and_blood"
    );

    public static final RegistryObject<SoundEvent> ARMOR_STRIKE = register("armor_strike");
    public static final RegistryObject<SoundEvent> ARMOR_SWORD_GLANCE = register("armor_sword_glance");
    public static final RegistryObject<SoundEvent> ARMOR_SWORD_DAMAGE = register("armor_sword_damage");

    private ObviLinSounds() {
    }

    /**
     * Keeps the registry path and the ResourceLocation in step: "armor_strike" yields
     * iron_and_blood:armor_strike for both. The supplier captures id and is called later, when the
     * register fires.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        ResourceLocation id = new ResourceLocation("iron_and_blood", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(id));
    }
}
