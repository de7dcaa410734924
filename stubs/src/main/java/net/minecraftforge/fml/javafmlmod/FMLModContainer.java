// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.fml.javafmlmod;

import java.lang.reflect.InvocationTargetException;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * A mod with a {@code @Mod} class and its own MOD bus, which takes only IModBusEvent listeners.
 */
public class FMLModContainer extends ModContainer {
    private final Class<?> modClass;
    private final IEventBus eventBus = new EventBus(IModBusEvent.class);
    private final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(this);

    public FMLModContainer(String modId, Class<?> modClass) {
        super(modId);
        this.modClass = modClass;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /**
     * Host-only: the context the loader makes active for this mod.
     */
    public FMLJavaModLoadingContext getContext() {
        return context;
    }

    /**
     * Host-only: builds the mod instance with its public no-argument constructor. The caller
     * makes this mod's context active first.
     */
    public void constructMod() {
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            // Runtime exceptions and errors from the constructor pass through unchanged; Forge
            // wraps any construction failure in a ModLoadingException.
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException("Failed to construct mod " + modId, cause);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to construct mod " + modId, exception);
        }
    }
}
