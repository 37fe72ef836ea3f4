package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for Forge's bus builder: makes a bus that calls each listener whose event type matches. */
public final class BusBuilder {
    private BusBuilder() {
    }

    public static IEventBus builder() {
        return new Bus();
    }

    private static final class Bus implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();

        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> type = isClass ? (Class<?>) target : target.getClass();
            for (Method method : type.getMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1) continue;
                if (Modifier.isStatic(method.getModifiers()) != isClass) continue;
                Class<?> eventType = method.getParameterTypes()[0];
                Object receiver = isClass ? null : target;
                listeners.add(new Listener(eventType, event -> {
                    try {
                        method.invoke(receiver, event);
                    } catch (ReflectiveOperationException e) {
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        if (cause instanceof RuntimeException runtime) throw runtime;
                        if (cause instanceof Error error) throw error;
                        throw new IllegalStateException(cause);
                    }
                }));
            }
        }

        /**
         * The event type of a lambda is not known until it is called: an event of another type
         * fails the lambda's own cast, which the bus takes as "not for this listener".
         */
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> listener) {
            listeners.add(new Listener(null, event -> ((Consumer<Event>) listener).accept(event)));
        }

        public boolean post(Event event) {
            for (Listener listener : new ArrayList<>(listeners)) {
                // As in Forge, a cancelled event reaches no later listener (none of the mod's asks to receive cancelled events).
                if (event.isCanceled()) break;
                if (listener.type != null && !listener.type.isInstance(event)) continue;
                try {
                    listener.call.accept(event);
                } catch (ClassCastException e) {
                    if (listener.type != null || !isLambdaCast(e)) throw e;
                }
            }
            return event.isCanceled();
        }

        private static boolean isLambdaCast(ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            return trace.length > 0 && trace[0].getClassName().startsWith(Bus.class.getName());
        }

        private record Listener(Class<?> type, Consumer<Event> call) {
        }
    }
}
