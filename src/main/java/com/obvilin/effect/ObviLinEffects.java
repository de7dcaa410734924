/*
 * Registers three harmful mob effects, shaken, wounded and bleeding, through a deferred register
 * in the iron_and_blood namespace. Each supplier builds an ObviLinMobEffect with its own color, so
 * the instances are created when the register runs those suppliers, not when this class loads.
 */
package com.obvilin.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ObviLinEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "iron_and_blood");

    public static final RegistryObject<MobEffect> SHAKEN = EFFECTS.register("shaken", () -> new ObviLinMobEffect(0x8D8A73));
    public static final RegistryObject<MobEffect> WOUNDED = EFFECTS.register("wounded", () -> new ObviLinMobEffect(0x7A2525));
    public static final RegistryObject<MobEffect> BLEEDING = EFFECTS.register("bleeding", () -> new ObviLinMobEffect(0xA20F22));

    private ObviLinEffects() {
    }
}
