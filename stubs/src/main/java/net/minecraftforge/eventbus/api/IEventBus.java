// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Forge's IEventBus also has addGenericListener and unregister; this stub has neither.
 */
public interface IEventBus {
    /**
     * A Class subscribes its public static {@link SubscribeEvent} methods; any other object its
     * public instance ones.
     */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> consumer);

    /**
     * @return true if the event was canceled
     */
    boolean post(Event event);
}
