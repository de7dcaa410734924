// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext extends ModLoadingContext {
    private final FMLModContainer container;

    FMLJavaModLoadingContext(FMLModContainer container) {
        super(container);
        this.container = container;
    }

    public static FMLJavaModLoadingContext get() {
        if (ModLoadingContext.get() instanceof FMLJavaModLoadingContext context) {
            return context;
        }
        throw new IllegalStateException("No mod is being loaded");
    }

    public IEventBus getModEventBus() {
        return container.getEventBus();
    }
}
