// Stand-in of the ParCool API for the iron_and_blood mod's bridge, not the real mod.

package com.alrex.parcool.api.client.gui;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class ParCoolHUDEvent extends Event {
    /** Posted before ParCool draws its stamina HUD; canceled, the HUD is not drawn. */
    @Cancelable
    public static class RenderEvent extends ParCoolHUDEvent {
    }
}
