package net.duohuo.magappx.common.util;

import net.duohuo.core.util.JsonPreference;

/**
 * Stored settings of the app that are not the user's.
 */
public class AppPreference extends JsonPreference {
}
