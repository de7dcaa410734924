// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclassed anonymously ({@code new CapabilityToken<>() {}}); the capability type is read from
 * that subclass's generic superclass.
 */
public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType parameterized)) {
            throw new IllegalStateException("CapabilityToken must be subclassed with a type argument: " + getClass());
        }
        Type type = parameterized.getActualTypeArguments()[0];
        if (type instanceof ParameterizedType inner) {
            type = inner.getRawType();
        }
        return type instanceof Class<?> clazz ? clazz.getName() : type.getTypeName();
    }

    @Override
    public String toString() {
        return "CapabilityToken[" + getType() + "]";
    }
}
