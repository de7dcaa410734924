package com.obvilin.client;

import com.obvilin.compat.CompatManager;
import com.obvilin.particle.ObviLinParticles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The modid literal must stay equal to ObviLinMod.MOD_ID, or these client registrations are not
 * tied to this mod.
 */
@Mod.EventBusSubscriber(modid = "iron_and_blood",
                        value = Dist.CLIENT,
                        bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientModBusEvents {
    private static final ResourceLocation LEGENDARY_SURVIVAL_THIRST =
        new ResourceLocation("legendarysurvivaloverhaul", "thirst");

    private ClientModBusEvents() {
    }

    @SubscribeEvent
    public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
        /*
         * With Legendary Survival Overhaul loaded, anchor our display above its
         * thirst row; otherwise, or when that row is absent, anchor it above the
         * vanilla food row.
         */
        if (CompatManager.isLegendarySurvivalOverhaulLoaded()) {
            try {
                // Both branches use the same name, "stamina", so the overlay keeps one id
                // whichever anchor is chosen.
                event.registerAbove(LEGENDARY_SURVIVAL_THIRST, "stamina",
                    ClientStaminaHudOverlay::render);
                return;
            } catch (IllegalStateException ignored) {
                // The thirst overlay is not registered; use the vanilla anchor.
            }
        }
        event.registerAbove(VanillaGuiOverlay.FOOD_LEVEL.id(), "stamina",
            ClientStaminaHudOverlay::render);
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ClientKeyMappings.HEMOSTASIS);
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(
            ObviLinParticles.ARMOR_DEFLECT_SPARK.get(),
            ArmorDeflectSparkParticle.Provider::new
        );
        event.registerSpriteSet(
            ObviLinParticles.ARMOR_GLANCING_SPARK.get(),
            ArmorGlancingSparkParticle.Provider::new
        );
    }
}
