// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.fml;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The context of the mod being loaded. The loader makes a mod's context active while it
 * constructs the mod and while it posts that mod's lifecycle events.
 */
public class ModLoadingContext {
    private static final ModLoadingContext NONE = new ModLoadingContext(null);
    /**
     * One active context is shared by every thread in this stub, where Forge keeps the active
     * context per thread.
     */
    private static ModLoadingContext active = NONE;

    private final ModContainer container;

    protected ModLoadingContext(ModContainer container) {
        this.container = container;
    }

    public static ModLoadingContext get() {
        return active;
    }

    static void setActive(ModLoadingContext context) {
        active = context == null ? NONE : context;
    }

    public String getActiveNamespace() {
        return container == null ? "minecraft" : container.getNamespace();
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        ModContainer owner = requireContainer();
        owner.addConfig(new ModConfig(type, spec, owner));
    }

    private ModContainer requireContainer() {
        if (container == null) {
            throw new IllegalStateException("No mod is being loaded");
        }
        return container;
    }
}
