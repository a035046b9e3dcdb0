// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Listeners of one kind; the invoker calls each of them in the order they registered. */
public final class Event<T> {

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** {@code invokerFactory} builds the invoker over the live listener list. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
