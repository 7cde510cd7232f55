package net.duohuo.magappx.chat.util.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * The voice recorder (one for the app): records from the microphone with Android's MediaRecorder into a
 * new AMR file of its folder; tells its listener when recording has started.
 */
public class AudioManager {
    /**
     * There is one recorder for the app, with its folder fixed by the first getInstance call.
     */
    public static AudioManager mInstance;
    public AudioStateListener mAudioStateListener;
    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;

    public interface AudioStateListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        this.dir = dir;
    }

    /**
     * The first call's dir wins. Later calls get the same recorder whatever dir they pass.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mAudioStateListener = listener;
    }

    /** Starts recording into a new file; false when the microphone could not be had. */
    public boolean prepareAudio() {
        // The file is named by the start time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            currentFilePath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            // MediaRecorder needs its source, then format, then encoder, then file, all before
            // prepare. Another order throws IllegalStateException, which the catch below turns
            // into false.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Drops the half-set recorder and deletes the empty file made above.
            cancel();
            return false;
        }
        // The listener hears only after start succeeded, never on failure.
        if (mAudioStateListener != null) {
            mAudioStateListener.wellPrepared();
        }
        return true;
    }

    /** Stops recording; the file stays. */
    public void release() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no audio data was taken. The recorder is
                // still released after it.
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was taken
            }
            recorder.release();
            // Set to null so that a second release or cancel does nothing.
            recorder = null;
        }
    }

    /** Stops recording and deletes the file. */
    public void cancel() {
        release();
        // The path survives release, so getCurrentFilePath still gives a finished recording. Only
        // cancel clears it.
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
