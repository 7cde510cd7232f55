/*
 * Shows one image of a picture-text live post at a fixed aspect ratio and opens it full screen on
 * tap. bindView loads the "data" URL and shows the bottom spacer only for the last item. Tapping
 * passes that same URL as a single-picture list to PhotoPagerActivity.
 */
package net.duohuo.magappx.live.dataview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.activity.PhotoPagerActivity;
import net.duohuo.magappx.common.listener.GifsControllerListener;

public class LivePicTextImageDataView extends DataView<JSONObject> {
    @BindView(R.id.pic)
    FrescoImageView picV;

    @BindView(R.id.top_space)
    View topV;
    @BindView(R.id.bottom_space)
    View bottomV;

    public LivePicTextImageDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_pictext_pic, null));
        ViewGroup.LayoutParams layoutParams = picV.getLayoutParams();
        // Height is the display width minus 65 dp, scaled by 183/310 with integer math: a 1080 px
        // display at density 3 gives (1080 - 195) * 183 / 310 = 522.
        layoutParams.height = (IUtil.getDisplayWidth() - IUtil.dip2px(getContext(), 65)) * 183 / 310;
        picV.setControllerListener(new GifsControllerListener(picV, context));
        picV.setLayoutParams(layoutParams);
        picV.setAnim(true);
    }

    @OnClick(R.id.pic)
    public void toDetial(View view) {
        // The pager gets a one-element array and index 0, so it shows only this image.
        String[] pics = new String[]{SafeJsonUtil.getString(getData(), "data")};
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        intent.putExtra("pics", pics);
        intent.putExtra("index", 0);
        context.startActivity(intent);
        // The zoom transition needs an Activity; other contexts start the pager without it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.alpha_out);
        }
    }

    @Override
    public void bindView(JSONObject value) {
        picV.loadView(SafeJsonUtil.getString(value, "data"), R.color.image_def);
        // The top spacer is always hidden here.
        topV.setVisibility(View.GONE);
        bottomV.setVisibility(SafeJsonUtil.getBoolean(value, "islast") ? View.VISIBLE : View.GONE);
    }


}
