// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Plain event bus. Listeners run by priority (HIGHEST first), then in registration order. A
 * canceled event skips the listeners that do not receive canceled events. Exceptions thrown by
 * listeners propagate to the caller of {@link #post}.
 */
public class EventBus implements IEventBus {
    private final Class<?> markerType;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, Listener[]> dispatchCache = new ConcurrentHashMap<>();
    private long nextSequence;

    /**
     * A bus that accepts every event type (the Forge bus).
     */
    public EventBus() {
        this(null);
    }

    /**
     * A bus whose typed listeners must take a subtype of markerType (the MOD bus uses
     * IModBusEvent).
     */
    public EventBus(Class<?> markerType) {
        this.markerType = markerType;
    }

    @Override
    public void register(Object target) {
        // Registering the same object or class twice adds its listeners twice in this stub,
        // whereas Forge's EventBus ignores a target it already holds.
        if (target instanceof Class<?> clazz) {
            for (Method method : sortedMethods(clazz)) {
                if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)) {
                    registerMethod(null, method);
                }
            }
        } else {
            for (Method method : sortedMethods(target.getClass())) {
                if (!Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)) {
                    registerMethod(target, method);
                }
            }
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // The event type of a lambda or method reference cannot be read by reflection, so the
        // listener stays untyped: every posted event is offered to it, and the ones its cast
        // rejects are skipped (see deliverUntyped).
        @SuppressWarnings("unchecked")
        Consumer<Event> untyped = (Consumer<Event>) consumer;
        // Forge's EventBus reads the consumer's event type with a type resolver and throws when it
        // cannot; this stub never resolves it, so the listener stays untyped.
        addListener(new Listener(EventPriority.NORMAL, false, null, null, untyped));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> consumer) {
        checkEventType(eventType, consumer.toString());
        if (GenericEvent.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException(
                    "Cannot register a generic event listener with addListener, use addGenericListener");
        }
        @SuppressWarnings("unchecked")
        Consumer<Event> typed = (Consumer<Event>) consumer;
        addListener(new Listener(priority, receiveCanceled, eventType, null, typed));
    }

    @Override
    public boolean post(Event event) {
        // A listener's exception leaves post with no handler called in this stub, whereas Forge's
        // EventBus first passes it to its IEventExceptionHandler and then rethrows it.
        for (Listener listener : listenersFor(event.getClass())) {
            if (event.isCanceled() && !listener.receiveCanceled) {
                continue;
            }
            if (listener.genericFilter != null
                    && (!(event instanceof GenericEvent<?> generic) || generic.getGenericType() != listener.genericFilter)) {
                continue;
            }
            if (listener.eventType == null) {
                if (listener.rejected.contains(event.getClass())) {
                    continue;
                }
                if (!deliverUntyped(listener.consumer, event)) {
                    listener.rejected.add(event.getClass());
                }
            } else {
                listener.consumer.accept(event);
            }
        }
        return event.isCanceled();
    }

    /**
     * Offers the event to an untyped listener. A ClassCastException raised by the lambda's own
     * cast of its argument (so the top frame, hidden lambda frames aside, is this method) means
     * the listener takes another event type; any other exception propagates.
     */
    private static boolean deliverUntyped(Consumer<Event> consumer, Event event) {
        try {
            consumer.accept(event);
            return true;
        } catch (ClassCastException exception) {
            if (raisedAtLambdaCast(exception)) {
                return false;
            }
            throw exception;
        }
    }

    private static boolean raisedAtLambdaCast(ClassCastException exception) {
        for (StackTraceElement frame : exception.getStackTrace()) {
            if (frame.getClassName().contains("$$Lambda")) {
                continue;
            }
            return frame.getClassName().equals(EventBus.class.getName())
                    && frame.getMethodName().equals("deliverUntyped");
        }
        return false;
    }

    private void registerMethod(Object target, Method method) {
        Class<?>[] parameters = method.getParameterTypes();
        if (parameters.length != 1) {
            throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but requires "
                    + parameters.length + " arguments. Event handler methods must require a single argument.");
        }
        Class<?> eventType = parameters[0];
        if (!Event.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException("Method " + method
                    + " has @SubscribeEvent annotation, but takes an argument that is not an Event subtype : "
                    + eventType);
        }
        checkEventType(eventType, method.toString());
        Type genericFilter = null;
        if (GenericEvent.class.isAssignableFrom(eventType)
                && method.getGenericParameterTypes()[0] instanceof ParameterizedType parameterized) {
            genericFilter = parameterized.getActualTypeArguments()[0];
            if (genericFilter instanceof ParameterizedType inner) {
                genericFilter = inner.getRawType();
            } else if (genericFilter instanceof WildcardType wildcard && wildcard.getLowerBounds().length == 0
                    && Arrays.equals(wildcard.getUpperBounds(), new Type[] {Object.class})) {
                genericFilter = null;
            }
        }
        method.trySetAccessible();
        SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
        Consumer<Event> invoker = event -> invoke(method, target, event);
        addListener(new Listener(annotation.priority(), annotation.receiveCanceled(), eventType, genericFilter, invoker));
    }

    private static void invoke(Method method, Object target, Event event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException exception) {
            throw EventBus.<RuntimeException>sneakyThrow(exception.getCause());
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Cannot call event listener " + method, exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }

    private void checkEventType(Class<?> eventType, String listener) {
        if (markerType != null && !markerType.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException("Listener for event " + eventType.getName() + " (" + listener
                    + ") takes an argument that is not a subtype of the base type " + markerType.getName());
        }
    }

    private synchronized void addListener(Listener listener) {
        listener.sequence = nextSequence++;
        listeners.add(listener);
        listeners.sort(Comparator.comparing((Listener l) -> l.priority).thenComparingLong(l -> l.sequence));
        dispatchCache.clear();
    }

    private Listener[] listenersFor(Class<?> eventClass) {
        Listener[] cached = dispatchCache.get(eventClass);
        if (cached != null) {
            return cached;
        }
        synchronized (this) {
            List<Listener> matching = new ArrayList<>();
            for (Listener listener : listeners) {
                if (listener.eventType == null || listener.eventType.isAssignableFrom(eventClass)) {
                    matching.add(listener);
                }
            }
            Listener[] result = matching.toArray(new Listener[0]);
            dispatchCache.put(eventClass, result);
            return result;
        }
    }

    private static List<Method> sortedMethods(Class<?> clazz) {
        // getMethods() has no fixed order; sorting keeps the registration order reproducible.
        List<Method> methods = new ArrayList<>(Arrays.asList(clazz.getMethods()));
        methods.sort(Comparator.comparing(Method::getName).thenComparing(Method::toGenericString));
        return methods;
    }

    private static final class Listener {
        private final EventPriority priority;
        private final boolean receiveCanceled;
        private final Class<?> eventType;
        private final Type genericFilter;
        private final Consumer<Event> consumer;
        private final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();
        private long sequence;

        private Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericFilter,
                Consumer<Event> consumer) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.consumer = consumer;
        }
    }
}
