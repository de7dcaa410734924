/*
 * Mod entry point. The constructor runs once at load and attaches the effect, item, creative tab,
 * particle and sound registers to the mod event bus. It then queues commonSetup and the capability
 * registration as mod-bus listeners, registers the common config spec, and puts this instance on
 * the Forge event bus. commonSetup runs later; it registers networking and hands the Forge bus to
 * the stamina compat hook.
 */
package com.obvilin;

import com.obvilin.compat.ExternalStaminaCompat;
import com.obvilin.config.ObviLinConfig;
import com.obvilin.effect.ObviLinEffects;
import com.obvilin.item.ObviLinItems;
import com.obvilin.network.ObviLinNetwork;
import com.obvilin.particle.ObviLinParticles;
import com.obvilin.sound.ObviLinSounds;
import com.obvilin.stamina.ObviLinCapabilities;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ObviLinMod.MOD_ID)
public class ObviLinMod {
    public static final String MOD_ID = "iron_and_blood";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ObviLinMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ObviLinEffects.EFFECTS.register(modBus);
        ObviLinItems.ITEMS.register(modBus);
        ObviLinItems.CREATIVE_TABS.register(modBus);
        ObviLinParticles.PARTICLE_TYPES.register(modBus);
        ObviLinSounds.SOUND_EVENTS.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(ObviLinCapabilities::registerCapabilities);

        // The COMMON type means one spec loaded on both client and server, not a per-side file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ObviLinConfig.SPEC);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        ObviLinNetwork.register();
        ExternalStaminaCompat.register(MinecraftForge.EVENT_BUS);
        LOGGER.info("Iron & Blood combat layer loaded for Minecraft 1.20.1 Forge.");
    }
}
