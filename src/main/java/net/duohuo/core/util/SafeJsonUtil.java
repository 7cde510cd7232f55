package net.duohuo.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe reads of fastjson values. A path is a key, or keys and array indexes joined by dots
 * ("content.user.name", "0.id"). Objects and arrays read are the stored instances, so changes to them
 * reach the JSON they came from; a missing object or array reads as a new empty one.
 */
public class SafeJsonUtil {

    /**
     * Example: "list.2.id" reads key "list", then index 2, then key "id". A non-numeric or
     * out-of-range index, or a key on a plain value, gives null.
     */
    private static Object at(JSON json, String path) {
        // A null json is not an object or array, so it gives null on the first key.
        Object node = json;
        if (path == null) {
            return null;
        }
        for (String key : path.split("\\.")) {
            if (node instanceof JSONObject) {
                node = ((JSONObject) node).get(key);
            } else if (node instanceof JSONArray) {
                try {
                    int index = Integer.parseInt(key);
                    JSONArray array = (JSONArray) node;
                    node = index >= 0 && index < array.size() ? array.get(index) : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return node;
    }

    /** The text at the path, "" when missing. */
    public static String getString(JSON json, String path) {
        Object value = at(json, path);
        if (value == null) {
            return "";
        }
        // A nested object or array comes back as its JSON text.
        return value instanceof JSON ? ((JSON) value).toJSONString() : value.toString();
    }

    /** The whole number at the path, 0 when missing or not a number. */
    public static int getInteger(JSON json, String path) {
        // The cast keeps the low 32 bits: 4294967297 reads as 1.
        return (int) getLong(json, path);
    }

    public static long getLong(JSON json, String path) {
        Object value = at(json, path);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            // true reads as 1 and false as 0.
            return (Boolean) value ? 1 : 0;
        }
        try {
            // Text is parsed as a double and cut toward zero: "12.7" gives 12 and "-3.9" gives -3;
            // text that is not a number gives 0.
            return value == null ? 0 : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True for true, a non-zero number, "true" or a non-zero number's text. */
    public static boolean getBoolean(JSON json, String path) {
        Object value = at(json, path);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // "1" and 2 are true; "yes" and 0 are false. getLong walks the path a second time.
        return "true".equalsIgnoreCase(String.valueOf(value)) || getLong(json, path) != 0;
    }

    public static JSONObject getJSONObject(JSON json, String path) {
        Object value = at(json, path);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // Text that holds an object is parsed into a new object, so changes to it do not reach the
        // source.
        return value instanceof String ? parseJSONObject((String) value) : new JSONObject();
    }

    public static JSONArray getJSONArray(JSON json, String path) {
        Object value = at(json, path);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            try {
                JSONArray array = JSON.parseArray((String) value);
                // parseArray can give null, so an empty array is returned in its place.
                return array == null ? new JSONArray() : array;
            } catch (RuntimeException e) {
                return new JSONArray();
            }
        }
        return new JSONArray();
    }

    public static JSONObject getJSONObjectFromArray(JSONArray array, int index) {
        // The index becomes a path segment: 3 reads as "3".
        return getJSONObject(array, String.valueOf(index));
    }

    /** The object in the text, an empty one when the text is not a JSON object. */
    public static JSONObject parseJSONObject(String text) {
        try {
            JSONObject object = JSON.parseObject(text);
            return object == null ? new JSONObject() : object;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    public static <T> T parseBean(String text, Class<T> cls) {
        try {
            // Text that does not parse into cls gives null.
            return JSON.parseObject(text, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseBean(JSONObject json, Class<T> cls) {
        return json == null ? null : json.toJavaObject(cls);
    }

    /** The list in the text, an empty one when there is none. */
    public static <T> List<T> parseList(String text, Class<T> cls) {
        try {
            List<T> list = JSON.parseArray(text, cls);
            return list == null ? new ArrayList<T>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static <T> List<T> parseList(JSONArray array, Class<T> cls) {
        return array == null ? new ArrayList<T>() : array.toJavaList(cls);
    }
}
