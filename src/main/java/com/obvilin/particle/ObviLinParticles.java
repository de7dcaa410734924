/*
 * Declares two particle types in a deferred register under the iron_and_blood namespace. The
 * RegistryObjects only resolve after PARTICLE_TYPES has been registered to the mod event bus and
 * registration has run.
 */
package com.obvilin.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ObviLinParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(
            ForgeRegistries.PARTICLE_TYPES,
            "iron_and_blood"
    );

    /**
     * Both sparks pass the same false flag to SimpleParticleType and differ only by registry name.
     */
    public static final RegistryObject<SimpleParticleType> ARMOR_DEFLECT_SPARK = PARTICLE_TYPES.register(
            "armor_deflect_spark",
            () -> new SimpleParticleType(false)
    );
    public static final RegistryObject<SimpleParticleType> ARMOR_GLANCING_SPARK = PARTICLE_TYPES.register(
            "armor_glancing_spark",
            () -> new SimpleParticleType(false)
    );

    private ObviLinParticles() {
    }
}
