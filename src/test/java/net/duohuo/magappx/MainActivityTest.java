/*
 * Robolectric tests of MainActivity's video screen. Each test runs AppStart.agree first so init
 * has happened, then builds the activity with setup() and keeps the controller, through which
 * later steps deliver configuration changes and lifecycle calls. The checks cover the 16:9 box,
 * full screen on rotation, back presses that undo full screen before the activity finishes, replay
 * after the video ends, and picture-in-picture that depends on the device feature.
 */
package net.duohuo.magappx;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import com.aliyun.player.aliyunplayer.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayer.widget.MagVideoView;

import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void open() {
        AppStart.agree();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void rotatingGoesFullScreenAndBackReturnsToPortraitThenCloses() {
        View box = activity.findViewById(R.id.videoview_box);
        // The box height is the display width scaled to 16:9 with integer division, so a display
        // 1080 px wide gives 1080 * 9 / 16 = 607.
        assertEquals(IUtil.getDisplayWidth() * 9 / 16, box.getLayoutParams().height);
        MagVideoView video = activity.findViewById(R.id.videoview);
        assertEquals(MagVideoView.State.Started, video.getPlayerState());

        // The qualifier makes resources resolve as landscape, while the copied configuration with
        // its orientation set is what configurationChange hands to the activity; both are set so
        // they agree.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.GONE, activity.findViewById(R.id.blank_for_statue).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(AliyunScreenMode.Full, video.getmCurrentScreenMode());

        // The first back press only leaves full screen and asks for portrait, so the activity
        // stays open; the second one finishes it.
        activity.onBackPressed();
        assertEquals(AliyunScreenMode.Small, video.getmCurrentScreenMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEndedVideoOffersAReplayThatPlaysAgain() {
        MagVideoView video = activity.findViewById(R.id.videoview);
        // Calling onCompletion directly ends the video without real playback; the replay control
        // is expected to be the view's second child.
        video.onCompletion();
        assertEquals(MagVideoView.State.Completion, video.getPlayerState());
        video.getChildAt(1).performClick();
        assertEquals(MagVideoView.State.Started, video.getPlayerState());
    }

    @Test
    public void thePlayButtonEntersPictureInPictureWhereTheDeviceHasItAndHidesItself() {
        View play = activity.findViewById(R.id.tts_play);
        // With the feature off, the tap must not enter picture-in-picture; tap idles the main
        // looper after each click, which lets the second tap past ButterKnife's double-tap guard.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, false);
        AppStart.tap(play);
        assertFalse(activity.isInPictureInPictureMode());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        AppStart.tap(play);
        assertTrue(activity.isInPictureInPictureMode());
        // The pause and resume round trip is what hides the play button.
        controller.pause().resume();
        assertEquals(View.GONE, play.getVisibility());
    }
}
