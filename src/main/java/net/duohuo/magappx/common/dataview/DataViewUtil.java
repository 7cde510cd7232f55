package net.duohuo.magappx.common.dataview;

import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magappx.DataViewType;

/**
 * Builds the components a server configures for a page.
 */
public class DataViewUtil {
    /** Adds a view for each component whose "_type" has a cell; others are skipped. */
    public static void addView(LinearLayout parent, JSONArray components) {
        // A null list adds nothing.
        if (components == null) {
            return;
        }
        for (int i = 0; i < components.size(); i++) {
            JSONObject component = components.getJSONObject(i);
            // The cell class is chosen by "_type". Types without a registered cell are skipped,
            // not shown.
            Class cls = DataViewType.get(component.getString("_type"));
            if (cls == null) {
                continue;
            }
            try {
                // Each registered cell class needs a public constructor taking a Context. Any
                // reflection failure is rethrown and stops the rest of the page.
                DataView dataView = (DataView) cls.getConstructor(android.content.Context.class).newInstance(parent.getContext());
                dataView.setData(component);
                parent.addView(dataView.getRootView());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
