package com.aliyun.player.aliyunplayer.util;

/**
 * Stand-in for the Aliyun player's screen modes: in its box, or full screen.
 */
public enum AliyunScreenMode {
    Small, Full
}
