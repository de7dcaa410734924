// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

/**
 * An event with a generic type. A listener declared as {@code Foo<Bar>} receives only the events
 * whose generic type is exactly {@code Bar.class}.
 */
public class GenericEvent<T> extends Event {
    private Class<T> type;

    protected GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
