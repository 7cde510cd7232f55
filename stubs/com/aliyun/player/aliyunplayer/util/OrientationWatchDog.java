package com.aliyun.player.aliyunplayer.util;

/**
 * Stand-in for the Aliyun player's sensor watch: while it watches, turning the device turns the player by
 * itself. Robolectric has no sensor to watch, so only its switch is kept.
 */
public class OrientationWatchDog {
    private boolean watching = true;

    public void stopWatch() {
        watching = false;
    }

    public boolean isWatching() {
        return watching;
    }
}
