package net.duohuo.core.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A server answer: {"success": .., "code": .., "msg": .., "data": ..} with an optional "list". Every read
 * goes to the live JSON, so a change made in buildResult is seen later.
 */
public class Result {
    /** True when the answer was read from the cache rather than the network. */
    public boolean cache;
    private final JSONObject json;
    private JSONArray list;

    public Result(JSONObject json) {
        this.json = json;
    }

    public JSONObject json() {
        return json;
    }

    public String code() {
        // Null when the key is missing.
        return json.getString("code");
    }

    public String msg() {
        return json.getString("msg");
    }

    public boolean success() {
        // A missing or null "success" reads as false.
        return json.getBooleanValue("success");
    }

    public boolean isCache() {
        return cache;
    }

    public Object get(String key) {
        return json.get(key);
    }

    public JSONObject getData() {
        Object data = json.get("data");
        // Null when "data" is missing or is not an object, for example a list or a string.
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    /** The answer's list: "list", or "data" when that is a list, or the list inside "data". Always the same instance. */
    public JSONArray getList() {
        // Chosen on the first call and kept. Later changes to the json's "list" or "data" keys are
        // not seen.
        if (list == null) {
            Object data = json.get("data");
            // A top-level "list" wins over "data".
            if (json.get("list") instanceof JSONArray) {
                list = json.getJSONArray("list");
            } else if (data instanceof JSONArray) {
                list = (JSONArray) data;
            } else if (data instanceof JSONObject && ((JSONObject) data).get("list") instanceof JSONArray) {
                list = ((JSONObject) data).getJSONArray("list");
            } else {
                // An empty list when nothing matches, never null. It is not put into the json.
                list = new JSONArray();
            }
        }
        return list;
    }
}
