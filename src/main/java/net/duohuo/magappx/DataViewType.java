package net.duohuo.magappx;

/**
 * Registers the list cells of the app by the "_type" of the rows they show.
 */
public class DataViewType {
    public static void init() {
    }
}
