package net.duohuo.core.eventbus;

/**
 * A fired event: its name and the values it carries.
 */
public class Event {
    private final String name;
    private final Object[] params;

    public Event(String name, Object[] params) {
        this.name = name;
        // Null params become an empty array, so listeners can read the length without a check.
        this.params = params == null ? new Object[0] : params;
    }

    public String getName() {
        return name;
    }

    public Object[] getParams() {
        return params;
    }
}
