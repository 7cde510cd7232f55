/*
 * Renders the header of one picture-text live post: author avatar, certification badge, name, time
 * and a pinned marker. When the data has no "user" key, the avatar and name boxes are hidden and
 * clicks on them do nothing. Otherwise both boxes open that user's home page. Name display is
 * handed to a UserNameDataView built over nameBox in the constructor.
 */
package net.duohuo.magappx.live.dataview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.UserNameDataView;
import net.duohuo.magappx.common.dataview.model.User;

public class LivePicTextHeadDataView extends DataView<JSONObject> {
    @BindView(R.id.head)
    FrescoImageView headV;
    @BindView(R.id.head_tag)
    FrescoImageView headTag;

    UserNameDataView userNameDataView;

    @BindView(R.id.headbox)
    View headBox;
    @BindView(R.id.name_box)
    View nameBox;

    public LivePicTextHeadDataView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        setView(inflater.inflate(R.layout.item_pictext_head, null));
        // The name view is created over nameBox, so nameBox must already refer to the inflated
        // view at this point.
        userNameDataView = new UserNameDataView(context, nameBox);
        userNameDataView.commentStyle();
    }

    @OnClick({R.id.headbox,R.id.name_box})
    public void headClick(){
        // Uses the "user_id" field of the user object; bindView reads the same object to build a
        // User bean.
        if (getData().containsKey("user")) {
            JSONObject user = SafeJsonUtil.getJSONObject(getData(),"user");
            UrlSchemeProxy.userHome(getContext())
                    .userId(SafeJsonUtil.getString(user,"user_id"))
                    .go();
        }
    }

    @BindView(R.id.time)
    TextView timeV;
    @BindView(R.id.dot)
    View dotV;
    @BindView(R.id.top)
    View topV;

    @Override
    public void bindView(JSONObject value) {
        if (value.containsKey("user")) {
            User user = SafeJsonUtil.parseBean(SafeJsonUtil.getJSONObject(value, "user"), User.class);
            headV.loadView(user.getHead(), R.color.image_def, true);
            userNameDataView.setData(user);
            // The badge shows only when a cert picture URL is present.
            if (TextUtils.isEmpty(user.getCertPicUrl())) {
                headTag.setVisibility(View.GONE);
            } else {
                headTag.setVisibility(View.VISIBLE);
                headTag.loadView(user.getCertPicUrl(), R.color.image_def, true);
            }
            // Both branches set both boxes, so a view bound once without a user and later with one
            // shows them again.
            nameBox.setVisibility(View.VISIBLE);
            headBox.setVisibility(View.VISIBLE);
        } else {
            nameBox.setVisibility(View.GONE);
            headBox.setVisibility(View.GONE);
        }
        timeV.setText(SafeJsonUtil.getString(value, "create_time_show"));
        // is_top drives both the pinned marker and the dot drawable, so the two stay in step.
        topV.setVisibility(SafeJsonUtil.getBoolean(value, "is_top") ? View.VISIBLE : View.GONE);
        dotV.setBackgroundResource(SafeJsonUtil.getBoolean(value, "is_top") ? R.drawable.bg_pictext_head_top : R.drawable.bg_pictext_head_dot);
    }


}
