/*
 * Fetches the galleries related to the one named in the arguments and adds one inflated row per
 * result to the list layout. Each row shows a cover and title, and its click opens PhotosActivity
 * with that gallery's pics_content_id as galleryId. The view is returned at once, still empty;
 * rows appear only when the request answers.
 */
package net.duohuo.magappx.picspecial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.picspecial.PhotosActivity;

/**
 * The last page of a gallery: the galleries related to it ("pics_content_id", "album_id" arguments);
 * a tap opens one.
 */
public class RelatedGalleryFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_related_gallery, container, false);
        final LinearLayout listV = view.findViewById(R.id.list);
        Net net = Net.url(API.Gallery.relatedPicList);
        net.param("pics_content_id", getArguments().getString("pics_content_id"));
        net.param("album_id", getArguments().getString("album_id"));
        // The request runs without a progress indicator.
        net.showProgress(false);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // The answer may arrive after the fragment has left its activity. getActivity() is
                // null then, and building rows stops because their clicks would have no activity
                // to start from.
                if (!result.success() || getActivity() == null) {
                    return;
                }
                for (Object o : result.getList()) {
                    // Each element is cast to JSONObject, so a non-object element throws
                    // ClassCastException here.
                    final JSONObject gallery = (JSONObject) o;
                    // Inflated against listV without attaching, so the row gets LinearLayout
                    // params; it is added explicitly at the end of the loop.
                    View row = inflater.inflate(R.layout.item_related_gallery, listV, false);
                    ((FrescoImageView) row.findViewById(R.id.cover)).loadView(gallery.getString("cover"));
                    ((TextView) row.findViewById(R.id.title)).setText(gallery.getString("title"));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // gallery is captured per row, so each row opens its own gallery.
                            startActivity(new Intent(getActivity(), PhotosActivity.class).putExtra("galleryId", gallery.getString("pics_content_id")));
                        }
                    });
                    listV.addView(row);
                }
            }
        });
        return view;
    }
}
