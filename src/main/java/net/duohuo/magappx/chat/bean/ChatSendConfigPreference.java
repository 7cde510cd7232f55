package net.duohuo.magappx.chat.bean;

import net.duohuo.core.util.JsonPreference;

/**
 * Stored sending settings of the chat.
 */
public class ChatSendConfigPreference extends JsonPreference {
}
