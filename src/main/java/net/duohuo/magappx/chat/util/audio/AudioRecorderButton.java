/*
 * Drives one recording per press through the shared AudioManager, whose folder is the cache's
 * voice directory. ACTION_DOWN starts the recording, ACTION_MOVE tracks whether the finger has
 * left the button, and ACTION_UP or ACTION_CANCEL decides whether the file is kept or dropped.
 * startTime also serves as the recording flag, so a release is ignored when its press never
 * started recording. The label follows the same states.
 */
package net.duohuo.magappx.chat.util.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * The hold-to-talk button of the chat: pressed, it records with AudioManager (after the audio permission,
 * asked for with request code 100); released, it hands the seconds and the file to its callback; moved
 * off the button before release, or held under 0.6 s, the recording is dropped.
 */
public class AudioRecorderButton extends Button {
    /**
     * Shortest recording that is kept, in seconds: a release after 0.5 s is dropped with a toast,
     * and one after 0.6 s or more is kept.
     */
    private static final float MIN_SECONDS = 0.6f;
    private AudioFinishRecorderCallBack callBack;
    /**
     * uptimeMillis when recording began, or -1 when no recording runs. MOVE and UP check it before
     * acting.
     */
    private long startTime = -1;
    /**
     * Set on each move while the touch lies outside the button, and read on release.
     */
    private boolean wantCancel;

    public interface AudioFinishRecorderCallBack {
        void onFinish(float seconds, String filePath);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * getInstance creates the recorder only on its first call, so this folder only takes effect
     * then. Later calls return the same instance.
     */
    private AudioManager audio() {
        return AudioManager.getInstance(new File(getContext().getCacheDir(), "voice").getAbsolutePath());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without the permission the press only asks for it and returns. startTime stays
                // -1, so the matching release does nothing, and the user must press again.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    return true;
                }
                // Reset so that a drag off the button during an earlier press cannot cancel this
                // one.
                wantCancel = false;
                // Only a successful start sets startTime. On failure AudioManager has already
                // deleted its file.
                if (audio().prepareAudio()) {
                    startTime = SystemClock.uptimeMillis();
                    setText("松开 结束");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to the button, so a negative value or one past the
                // width or height means the finger is off it; for example y = -10 marks the
                // recording for dropping.
                wantCancel = event.getY() < 0 || event.getY() > getHeight() || event.getX() < 0 || event.getX() > getWidth();
                if (startTime >= 0) {
                    setText(wantCancel ? "松开手指，取消发送" : "松开 结束");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (startTime < 0) {
                    break;
                }
                // For example, a press at 10000 ms and a release at 10450 ms give 0.45 s, which is
                // under MIN_SECONDS.
                float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;
                startTime = -1;
                setText("按住 说话");
                // A system ACTION_CANCEL drops the recording, just like a drag off the button.
                if (wantCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    audio().cancel();
                } else if (seconds < MIN_SECONDS) {
                    audio().cancel();
                    Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
                } else {
                    // release keeps the file and its path, so getCurrentFilePath still names the
                    // file for the callback.
                    audio().release();
                    if (callBack != null) {
                        callBack.onFinish(seconds, audio().getCurrentFilePath());
                    }
                }
                break;
        }
        // Every event is consumed, so the button keeps getting MOVE and UP for its press.
        return true;
    }
}
