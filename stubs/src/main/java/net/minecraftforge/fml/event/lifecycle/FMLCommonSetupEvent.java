// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Posted on each mod's MOD bus after registration and config loading.
 */
public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    /**
     * Container is ignored; Forge's event also offers enqueueWork.
     */
    public FMLCommonSetupEvent(ModContainer container) {
    }
}
