package net.duohuo.core.eventbus;

/**
 * Hears one event on the main thread.
 */
public abstract class OnEventListener {
    /** Returns whether the event was handled. */
    public abstract boolean doInUI(Event event);
}
