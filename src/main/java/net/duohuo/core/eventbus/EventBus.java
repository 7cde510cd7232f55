/*
 * Keeps listeners per event name and tag, and fireEvent hands each listener of that name the same
 * Event on the main thread. Registration and firing share one lock, and delivery works on a copy,
 * so listeners may register or unregister while it runs.
 */
package net.duohuo.core.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events between screens. A listener is registered under an event name and a tag; registering the
 * same tag again replaces the earlier listener. Listeners run on the main thread.
 */
public class EventBus {
    private final Map<String, Map<String, OnEventListener>> listeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerListener(String event, String tag, OnEventListener listener) {
        Map<String, OnEventListener> tags = listeners.get(event);
        if (tags == null) {
            tags = new LinkedHashMap<>();
            listeners.put(event, tags);
        }
        // Replacing a tag keeps its place in the delivery order.
        tags.put(tag, listener);
    }

    public synchronized void unregisterListener(String event, String tag) {
        Map<String, OnEventListener> tags = listeners.get(event);
        if (tags != null) {
            tags.remove(tag);
        }
    }

    public void fireEvent(String name, Object... params) {
        final Event event = new Event(name, params);
        final List<OnEventListener> targets;
        synchronized (this) {
            Map<String, OnEventListener> tags = listeners.get(name);
            // Copied under the lock; a listener removed after this point still gets this event.
            targets = tags == null ? new ArrayList<OnEventListener>() : new ArrayList<>(tags.values());
        }
        if (targets.isEmpty()) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (OnEventListener listener : targets) {
                    listener.doInUI(event);
                }
            }
        };
        // On the main thread, listeners run before fireEvent returns; from other threads they run
        // later, in a posted task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            handler.post(deliver);
        }
    }
}
