package net.duohuo.magappx.main.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.aliyun.player.aliyunplayer.widget.MagVideoView;
import com.aliyun.player.source.UrlSource;
import com.facebook.drawee.drawable.ScalingUtils;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.main.user.model.UserPhotoAlbumItem;

/**
 * One page of a picture viewer: the picture of the "item" argument, or its video, which starts by
 * itself unless "shouldPlay" is false; then a tap on the purchase box's play or try-see starts it.
 */
public class VideoPicFragment extends Fragment {
    private MagVideoView videoView;
    private UrlSource source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_pic, container, false);
        // Both the bundle and "item" must be set; without either, this line fails.
        UserPhotoAlbumItem.ItemsBean item = (UserPhotoAlbumItem.ItemsBean) getArguments().getSerializable("item");
        FrescoImageView picV = view.findViewById(R.id.pic);
        picV.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        picV.loadView(item.url);
        videoView = view.findViewById(R.id.video);
        // An empty or null video_url makes a picture page. A video page hides the picture and
        // shows url as the video's cover instead.
        if (TextUtils.isEmpty(item.video_url)) {
            videoView.setVisibility(View.GONE);
        } else {
            picV.setVisibility(View.GONE);
            source = new UrlSource();
            source.setUri(item.video_url);
            videoView.setCoverUri(item.url);
            // Starts by itself unless "shouldPlay" is false; a missing flag counts as true.
            videoView.setAutoPlay(getArguments().getBoolean("shouldPlay", true));
            videoView.setLocalSource(source);
        }
        return view;
    }

    /** A tap on the purchase box (play or try-see) starts the video of this page. */
    public void onPurchaseClick(int viewId) {
        // source is null on picture pages, so a tap there does nothing.
        if (source != null) {
            // Setting the source again with auto-play on is what starts playback, even when
            // "shouldPlay" was false.
            videoView.setAutoPlay(true);
            videoView.setLocalSource(source);
        }
    }
}
