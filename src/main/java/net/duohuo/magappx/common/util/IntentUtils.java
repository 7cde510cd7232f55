package net.duohuo.magappx.common.util;

/**
 * Request codes shared by the screens that start one another for a result.
 */
public class IntentUtils {
    /** The group member picker. */
    public static int group_list_code = 10086;
}
