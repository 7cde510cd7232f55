package com.aliyun.player;

/**
 * Stand-in for the Aliyun player's interface (a player is not rebuilt): only its scale modes.
 */
public interface IPlayer {
    enum ScaleMode {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL
    }
}
