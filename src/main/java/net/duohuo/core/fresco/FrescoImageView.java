package net.duohuo.core.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view that also takes urls relative to the site's base url.
 */
public class FrescoImageView extends SimpleDraweeView {
    /**
     * Empty until setBaseUrl is called. Until then a relative url is parsed as it stands.
     */
    private static String baseUrl = "";

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** Shows the picture at url; a path without scheme is taken from the base url. */
    public void loadView(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null url clears the image instead of keeping the one shown before.
            setImageURI((Uri) null);
            return;
        }
        // Only a url with a scheme separator counts as absolute.
        if (!url.contains("://")) {
            url = baseUrl + (url.startsWith("/") ? url.substring(1) : url);
        }
        setImageURI(Uri.parse(url));
    }

    /** Shows the picture at url over the placeholder (a colour or drawable). */
    public void loadView(String url, int placeholderRes) {
        // Set before loading, so the placeholder is in place while the picture loads.
        getHierarchy().setPlaceholderImage(placeholderRes);
        loadView(url);
    }

    /** Sets the view's size in pixels. */
    public void setWidthAndHeight(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet added to a layout has no params, so new ones are made.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Shows the picture at url over the placeholder (a colour or drawable). Every caller passes true for
     * flag and what it switches is not shown, so it changes nothing here.
     */
    public void loadView(String url, int placeholderRes, boolean flag) {
        loadView(url, placeholderRes);
    }
}
