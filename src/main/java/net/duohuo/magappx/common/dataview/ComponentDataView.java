/*
 * Binds a JSON object's pic, title and link keys to a row; tapping the row opens the link through
 * the app's URL scheme handler.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;

/**
 * A component the server configures at the top of a page: a picture and a title that open a link.
 */
public class ComponentDataView extends DataView<JSONObject> {
    public ComponentDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_component, null));
    }

    /**
     * Views are looked up on every bind rather than kept in fields. The listener captures this
     * bind's data, so a rebind also replaces where a tap leads.
     */
    @Override
    public void bindView(final JSONObject data) {
        ((FrescoImageView) getRootView().findViewById(R.id.component_pic)).loadView(SafeJsonUtil.getString(data, "pic"));
        ((TextView) getRootView().findViewById(R.id.component_title)).setText(SafeJsonUtil.getString(data, "title"));
        getRootView().setOnClickListener(v -> UrlScheme.toUrl(getContext(), SafeJsonUtil.getString(data, "link")));
    }
}
