package net.duohuo.magappx.picspecial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.main.user.model.UserPhotoAlbumItem;

/**
 * The ad page of a gallery: the ad's picture ("item" argument), marked as an ad when its label is on;
 * a tap opens the ad's link.
 */
public class GalleryAdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_ad, container, false);
        // The "item" argument must be set when the fragment is made; there is no fallback.
        final UserPhotoAlbumItem.ItemsBean item = (UserPhotoAlbumItem.ItemsBean) getArguments().getSerializable("item");
        FrescoImageView picV = view.findViewById(R.id.pic);
        picV.loadView(item.url);
        picV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlScheme.toUrl(getActivity(), item.link);
            }
        });
        // Only showLabel 1 shows the ad label. Any other value hides it and frees its space.
        view.findViewById(R.id.ad_label).setVisibility(item.showLabel == 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}
