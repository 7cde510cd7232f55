package net.duohuo.magappx.chat.util.audio;

import android.media.MediaPlayer;

/**
 * Plays one voice message at a time with Android's MediaPlayer (a file path or a url); a new one stops
 * the one playing.
 */
public class MediaPlayerManager {
    /**
     * Static: one player and one playing path for the whole app.
     */
    private static MediaPlayer player;
    private static String playing;

    /** Plays the sound at path; onCompletion runs when it ends. */
    public static void playSound(String path, final MediaPlayer.OnCompletionListener onCompletion) {
        // Frees the earlier sound first, so only one ever plays.
        release();
        player = new MediaPlayer();
        playing = path;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Cleared so isPlaying turns false once the sound ends. The player itself stays
                // until the next play or release.
                playing = null;
                if (onCompletion != null) {
                    onCompletion.onCompletion(mp);
                }
            }
        });
        try {
            player.setDataSource(path);
            // prepare is synchronous, so for a url it blocks the calling thread while loading.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // On failure nothing plays and onCompletion is never called.
            release();
        }
    }

    /** True while the sound at path plays. */
    public static boolean isPlaying(String path) {
        return path != null && path.equals(playing) && player != null && player.isPlaying();
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
    }
}
