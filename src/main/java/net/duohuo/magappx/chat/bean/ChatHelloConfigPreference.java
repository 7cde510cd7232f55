package net.duohuo.magappx.chat.bean;

import net.duohuo.core.util.JsonPreference;

/**
 * Stored greeting settings of the chat.
 */
public class ChatHelloConfigPreference extends JsonPreference {
}
