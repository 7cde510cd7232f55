/*
 * Shows one face package as a four-column grid of emotion images. setFaceData replaces the adapter
 * and click listener on each call. Both read the same emotions array, so a tapped position always
 * maps to the emotion drawn there. The constructor creates the grid, and every later call reuses
 * it.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;

/**
 * One of the user's face packages in the chat's face panel: its emotions ("emotions" of the package) in
 * a grid; a tap hands the emotion to the callback.
 */
public class CustomFaceLayout extends FrameLayout {
    /**
     * The only child, sized to fill this layout.
     */
    private final GridView grid;

    public interface FaceSelectCallback {
        void onSelect(JSONObject emotion);
    }

    public CustomFaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridView(context);
        grid.setNumColumns(4);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFaceData(JSONObject facePackage, final FaceSelectCallback callback) {
        // Read once per call and captured by both the adapter and the click listener, so they stay
        // in step.
        final JSONArray emotions = SafeJsonUtil.getJSONArray(facePackage, "emotions");
        // Computed once here and given to every cell's layout params, so all cells are the same
        // square.
        final int size = IUtil.dip2px(getContext(), 64);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emotions.size();
            }

            @Override
            public Object getItem(int position) {
                return emotions.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The grid hands back only views this adapter made, so a recycled view is always a
                // FrescoImageView and is simply reloaded.
                FrescoImageView image = convertView == null ? new FrescoImageView(getContext()) : (FrescoImageView) convertView;
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                // The url is looked up by a path made of the position and the emotion_url key.
                image.loadView(SafeJsonUtil.getString(emotions, position + ".emotion_url"));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback gets the whole emotion object at that position, not only its url.
                callback.onSelect(SafeJsonUtil.getJSONObjectFromArray(emotions, position));
            }
        });
    }
}
