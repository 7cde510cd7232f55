package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Umeng push message (not rebuilt): the message's JSON and its id.
 */
public class UMessage {
    public final String msg_id;

    public UMessage(JSONObject raw) throws JSONException {
        // Only msg_id is read; the SDK's message reads the rest of the payload too.
        this.msg_id = raw.getString("msg_id");
    }
}
