package net.duohuo.core.eventbus;

/**
 * Hears one event on the main thread.
 */
public abstract class OnEventListener {
    /** Returns whether the event was handled; by default it was not. */
    public boolean doInUI(Event event) {
        return false;
    }
}
