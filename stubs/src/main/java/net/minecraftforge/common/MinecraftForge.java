// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /**
     * The Forge bus: game events. Each mod's MOD bus is a separate bus.
     */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
