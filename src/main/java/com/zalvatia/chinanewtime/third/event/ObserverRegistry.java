/*
 * Keeps a local record of each observer it registers on the EventBus singleton, so that
 * unregisterAll can remove all of them, from every type, in one call.
 */
package com.zalvatia.chinanewtime.third.event;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ObserverRegistry {
    private Set<EventBus.Observer> observers = null;

    public void register(final EventType type, final EventBus.Observer listener) {
        EventBus.getInstance().addObserver(type, listener);
        // Created lazily; unregisterAll before any register does nothing.
        if (this.observers == null) {
            this.observers = new LinkedHashSet<EventBus.Observer>();
        }
        this.observers.add(listener);
    }

    public void unregisterAll() {
        if (this.observers != null) {
            for (EventBus.Observer observer : observers) {
                EventBus.getInstance().removeObserver(observer);
            }
        }
    }
}
