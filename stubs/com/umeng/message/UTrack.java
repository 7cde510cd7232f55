package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng push SDK's tracker (not rebuilt): it keeps the clicks it is told of.
 */
public class UTrack {
    private static UTrack instance;
    private final List<UMessage> clicked = new ArrayList<>();

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage message) {
        // Only kept here; the SDK reports the click to its server.
        clicked.add(message);
    }

    public synchronized List<UMessage> getClicked() {
        return new ArrayList<>(clicked);
    }
}
