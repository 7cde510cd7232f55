package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's agent (the served SDK cannot load on a JVM; push is a service that is
 * not rebuilt): it keeps the aliases set for this device and reports each change as done.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Map<String, String> aliases = new HashMap<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.put(type, alias);
        if (callBack != null) {
            // Succeeds at once; the SDK answers only after its server replies.
            callBack.onMessage(true, "");
        }
    }

    public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean had = alias.equals(aliases.get(type));
        if (had) {
            aliases.remove(type);
        }
        if (callBack != null) {
            callBack.onMessage(had, "");
        }
    }

    /** The alias of a type, as the push server would know it. */
    public synchronized String getAlias(String type) {
        return aliases.get(type);
    }
}
