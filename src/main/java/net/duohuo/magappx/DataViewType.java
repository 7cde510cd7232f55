package net.duohuo.magappx;

import net.duohuo.magappx.circle.feeds.dataview.FeedsDataView;
import net.duohuo.magappx.common.dataview.ComponentDataView;

import java.util.HashMap;
import java.util.Map;

/**
 * The list cells of the app by the "_type" of the rows they show.
 */
public class DataViewType {
    private static final Map<String, Class> types = new HashMap<>();

    /**
     * Until this runs, get returns null for every type. The map is not synchronized, so fill it
     * before lists start reading.
     */
    public static void init() {
        types.put("info_show_item", FeedsDataView.class);
        types.put("component_entry", ComponentDataView.class);
    }

    /** The cell for a type, or null when none is registered. */
    public static Class get(String type) {
        // A missing or unregistered type gives null.
        return type == null ? null : types.get(type);
    }
}
