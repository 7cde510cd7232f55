/*
 * Connects MainActivity's three view fields and the picture-in-picture button's click handler to
 * views found by id under a root view, and undoes this in unbind. Construction has to run after
 * the layout is set, because a missing required view raises an error, and unbind may run only
 * once.
 */
package net.duohuo.magappx;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.player.aliyunplayer.widget.MagVideoView;

import net.duohuo.magapp.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ttsPlayView;

  /**
   * Uses the window's decor view as the root, so the whole activity layout is searched.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.blankForStatueV = Utils.findRequiredView(source, R.id.blank_for_statue, "field 'blankForStatueV'");
    target.videoviewBoxV = Utils.findRequiredViewAsType(source, R.id.videoview_box, "field 'videoviewBoxV'", ViewGroup.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", MagVideoView.class);
    view = Utils.findRequiredView(source, R.id.tts_play, "method 'ttsPlayClick'");
    ttsPlayView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not call ttsPlayClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ttsPlayClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails at once because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blankForStatueV = null;
    target.videoviewBoxV = null;
    target.videoView = null;

    // Removing the listener drops the anonymous listener's reference back to the activity.
    ttsPlayView.setOnClickListener(null);
    ttsPlayView = null;
  }
}
