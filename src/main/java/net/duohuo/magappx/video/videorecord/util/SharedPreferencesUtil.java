package net.duohuo.magappx.video.videorecord.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.ioc.Ioc;

/**
 * Small settings kept in the app's preferences.
 */
public class SharedPreferencesUtil {

    /**
     * Every key ends in its user, peer or group key, so one file holds the settings of all of
     * them.
     */
    private SharedPreferences preferences() {
        return Ioc.getApplicationContext().getSharedPreferences("shared_preferences_util", Context.MODE_PRIVATE);
    }

    /** The nearby page's style a user chose (1 grid, 2 list). */
    public void setNeaybyStyle(String userKey, int style) {
        preferences().edit().putInt("nearby_style_" + userKey, style).apply();
    }

    /** The style the user chose, 0 when none. */
    public int getNeaybyStyle(String userKey) {
        return preferences().getInt("nearby_style_" + userKey, 0);
    }

    /** The user's saved face packages (an empty array when none). */
    public JSONArray getAllFace(String userId) {
        // An empty stored string parses to null, which also reads as no packages.
        JSONArray faces = JSON.parseArray(preferences().getString("faces_" + userId, "[]"));
        return faces == null ? new JSONArray() : faces;
    }

    /** Keeps the user's face packages and the time they were saved. */
    public void saveAllFace(String userId, JSONArray faces) {
        // A null array is stored as "[]". The time is written in the same edit, so it and the
        // packages change together.
        preferences().edit().putString("faces_" + userId, (faces == null ? new JSONArray() : faces).toJSONString())
                .putLong("faces_time_" + userId, System.currentTimeMillis()).apply();
    }

    /** When the user's face packages were last saved (ms), 0 when never. */
    public long getFaceUpdateTime(String userId) {
        return preferences().getLong("faces_time_" + userId, 0);
    }

    /** When the chat's safety notice was last closed (ms), 0 when never; the key is the user and the peer. */
    public long getSafeNoitceColseTime(String key) {
        return preferences().getLong("safe_notice_" + key, 0);
    }

    /**
     * The time is stored as given; callers pass the close time in ms.
     */
    public void setSafeNoitceColseTime(String key, long time) {
        preferences().edit().putLong("safe_notice_" + key, time).apply();
    }

    /** When the group's announcement was last closed (ms), 0 when never. */
    public long getAnnouncementTime(String groupId) {
        return preferences().getLong("announcement_time_" + groupId, 0);
    }

    public void setAnnouncementTime(String groupId, long time) {
        preferences().edit().putLong("announcement_time_" + groupId, time).apply();
    }

    /** Whether the user has seen the group's current announcement. */
    public void setAcLooked(String groupId, boolean looked) {
        preferences().edit().putBoolean("announcement_looked_" + groupId, looked).apply();
    }

    /** The group's last announcement. */
    public void setAnnouncementContent(String groupId, String content) {
        preferences().edit().putString("announcement_" + groupId, content).apply();
    }
}
