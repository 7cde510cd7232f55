/*
 * Binds the views and two click handlers of a video-recording activity to its fields, in the
 * ButterKnife style. The constructor looks up each view by id under the given root, casting it
 * where the field needs a type, and attaches debounced click listeners that call back into the
 * activity. unbind reverses this: it nulls every bound field and clears both listeners. The two
 * listener views are kept in fields of their own so they can still be detached after the
 * activity's references are gone, and unbind may run only once.
 */
package net.duohuo.magappx.findpeople;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import net.duohuo.magapp.R;

public class AvatarIdentifyVideoActivity_ViewBinding implements Unbinder {
  private AvatarIdentifyVideoActivity target;

  private View recordAgainListenerView;
  private View recordCancelOrUploadListenerView;

  public AvatarIdentifyVideoActivity_ViewBinding(AvatarIdentifyVideoActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be set when this is called.
    this(target, target.getWindow().getDecorView());
  }

  public AvatarIdentifyVideoActivity_ViewBinding(final AvatarIdentifyVideoActivity target,
      View source) {
    this.target = target;

    target.mMaskLayout = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMaskLayout'", FrameLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_record, "field 'mVideoView'", TXCloudVideoView.class);
    View view;
    // A required view that is missing makes the lookup throw, and the message string names the
    // field and method for that error.
    target.recordAgainV = view = Utils.findRequiredView(source, R.id.tv_record_again, "field 'recordAgainV' and method 'onClickRecordAgain'");
    recordAgainListenerView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls doClick, so a double tap
    // does not restart the recording twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecordAgain();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.tv_record_progress, "field 'progressBar'", ProgressBar.class);
    target.videoPlayV = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlayV'", VideoView.class);
    target.videoPlayIconV = Utils.findRequiredView(source, R.id.video_play_icon, "field 'videoPlayIconV'");
    // The view is fetched untyped first so that one reference can be cast into the TextView field
    // and also carry the click listener.
    view = Utils.findRequiredView(source, R.id.tv_record_cancel_or_upload, "field 'recordCancelOrUploadV' and method 'onClickRecordCancelOrUpload'");
    target.recordCancelOrUploadV = Utils.castView(view, R.id.tv_record_cancel_or_upload, "field 'recordCancelOrUploadV'", TextView.class);
    recordCancelOrUploadListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecordCancelOrUpload();
      }
    });
    target.imageCenterBgV = Utils.findRequiredView(source, R.id.iv_image_center_bg, "field 'imageCenterBgV'");
    target.recordDurationV = Utils.findRequiredViewAsType(source, R.id.tv_record_duration, "field 'recordDurationV'", TextView.class);
    target.loadingV = Utils.findRequiredView(source, R.id.loading, "field 'loadingV'");
    target.videoRecordTipV = Utils.findRequiredViewAsType(source, R.id.tv_video_record_tip, "field 'videoRecordTipV'", TextView.class);
  }

  @Override
  public void unbind() {
    AvatarIdentifyVideoActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaskLayout = null;
    target.mVideoView = null;
    target.recordAgainV = null;
    target.progressBar = null;
    target.videoPlayV = null;
    target.videoPlayIconV = null;
    target.recordCancelOrUploadV = null;
    target.imageCenterBgV = null;
    target.recordDurationV = null;
    target.loadingV = null;
    target.videoRecordTipV = null;

    // Listeners are removed through the stored views because the activity fields that pointed at
    // them were nulled above.
    recordAgainListenerView.setOnClickListener(null);
    recordAgainListenerView = null;
    recordCancelOrUploadListenerView.setOnClickListener(null);
    recordCancelOrUploadListenerView = null;
  }
}
