// Stand-in of the Epic Fight API for the iron_and_blood mod's bridge, not the real mod.

package yesman.epicfight.world.entity.eventlistener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

/** A player's Epic Fight event listeners, called highest priority first. */
public class PlayerEventListener {
    private final List<Listener> listeners = new ArrayList<>();

    public <T extends PlayerEvent> void addEventListener(EventType<T> type, UUID uuid, Consumer<T> listener, int priority) {
        listeners.add(new Listener(type, uuid, listener, priority));
        listeners.sort(Comparator.comparingInt(Listener::priority).reversed());
    }

    /** Calls every listener of the type; true when the event ends up canceled. */
    @SuppressWarnings("unchecked")
    public <T extends PlayerEvent> boolean triggerEvents(EventType<T> type, T event) {
        for (Listener entry : List.copyOf(listeners)) {
            if (entry.type() == type) {
                ((Consumer<T>) entry.listener()).accept(event);
            }
        }
        return event.isCanceled();
    }

    private record Listener(EventType<?> type, UUID uuid, Consumer<?> listener, int priority) {
    }

    public static final class EventType<T extends PlayerEvent> {
        public static final EventType<SkillConsumeEvent> SKILL_CONSUME_EVENT = new EventType<>();
        public static final EventType<BasicAttackEvent> BASIC_ATTACK_EVENT = new EventType<>();
        public static final EventType<TakeDamageEvent.Attack> TAKE_DAMAGE_EVENT_ATTACK = new EventType<>();

        private EventType() {
        }
    }
}
