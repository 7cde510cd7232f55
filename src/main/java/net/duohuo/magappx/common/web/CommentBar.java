/*
 * Drives the native bottom bar of a web detail screen. The page pushes state in through the public
 * setters: reply count, like count and state, pages, hint, reply target and comment config. User
 * taps go back to the page through activity.webobj.jsCallBack under names such as "commentBar",
 * "applaud", "pageSelect" and "onCommentShow". Composing goes through login and then
 * CommonCommentActivity, whose static callback hands the input to publishComment, which builds the
 * JSON payload. Like and page changes update the bar at once, while collect state changes only
 * after the server replies.
 */
package net.duohuo.magappx.common.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.core.dialog.DialogImpl;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.util.OnClickUtil;
import net.duohuo.magappx.common.activity.CommonCommentActivity;
import net.duohuo.magappx.common.comp.share.Collect;
import net.duohuo.magappx.common.model.InputBean;
import net.duohuo.magappx.common.net.NetParams;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.FileUploaderUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.CommentSelectWindow;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.statistics.Statistics;

public class CommentBar {
    @BindView(R.id.comment)
    TextView comment;

    @BindView(R.id.page)
    TextView page;

    @BindView(R.id.page_icon)
    ImageView pageIcon;

    @BindView(R.id.applauds_icon)
    ImageView applaudsIcon;

    @BindView(R.id.share_icon)
    ImageView iconShare;

    @BindView(R.id.comment_bar)
    LinearLayout commentBar;

    @BindView(R.id.comment_number)
    TextView commentNumberV;

    @BindView(R.id.zan_number)
    TextView zanNumberV;

    @BindView(R.id.ll_bottom_reply)
    View llBottomReplyV;

    @BindView(R.id.ll_bottom_normal)
    View llBottomNormalV;

    @BindView(R.id.head)
    FrescoImageView headV;

    @BindView(R.id.reply_name)
    TextView replyNameV;

    @BindView(R.id.reply_icon_red)
    ImageView replyIconRedV;

    @BindView(R.id.collect_view)
    View collect_view;

    @BindView(R.id.collect_icon)
    ImageView collect_icon;

    @BindView(R.id.collect_number)
    TextView collect_number;

    @BindView(R.id.facecomment)
    View facecomment;

    @BindString(R.string.content_bottom_comment)
    String contentHint;


    /**
     * Sent to the composer as a JSON string; it starts empty and this class never reassigns it.
     */
    JSONArray aiCommentData = new JSONArray();

    String hint;

    /**
     * Like count; stays null until zanNumber is called, and while it is null onApplauds skips its
     * local count update.
     */
    Integer applaudCount;

    Map params = new HashMap();
    /**
     * Both start at 1, so the label reads "1/1" until the page supplies values; bindPage runs only
     * through the currentPage and totalPage setters.
     */
    int totalPage = 1;
    int currentPage = 1;

    BaseWebActivity activity;

    /**
     * Whether the current user has liked the content; set by applaud and flipped on each counted
     * tap in onApplauds.
     */
    boolean isOk;

    /**
     * Stays null until replyCount is called, and commentClick ignores taps until then.
     */
    private Integer replyCount;

    private String defaultText;

    private String allowType;
    private String toUserName;

    private String commentConfig;

    Collect collect;
    /**
     * False until the query in setCollect succeeds; afterwards it changes only on a successful add
     * or cancel reply.
     */
    boolean isCollect;

    public CommentBar(BaseWebActivity activity, View rootView) {
        // Binding must run first because it fills the view fields and contentHint that bottomHint
        // reads on the next line.
        ButterKnife.bind(this, rootView);
        this.activity = activity;
        bottomHint("C " + contentHint);
        netParams = new NetParams(activity);

        // Seeds the statistics map; publishComment puts these keys again and adds content and
        // title to the same map.
        params.put("globalId", SafeJsonUtil.getString(activity.webobj.getConfigJo(), "contentId"));
        params.put("articleType", 10);

    }

    /**
     * Supplies longitude, latitude, MAC address and network state to publishComment; it is created
     * in the constructor.
     */
    NetParams netParams;

    public void showApplaud(Boolean show) {
    }

    public void showShare(Boolean show) {
    }

    @OnClick({R.id.comment, R.id.ll_bottom_reply, R.id.facecomment})
    public void onComment(View view) {
        // Everything below runs only once the user is logged in.
        UserApi.afterLogin(activity, new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                //回调
                CommonCommentActivity.commonCommentCallBack = new CommonCommentActivity.CommonCommentCallBack() {
                    @Override
                    public void onCommentSuccess(InputBean input) {
                        publishComment(input);
                    }
                };

                // Without config the callback is still installed, but no composer opens.
                if (activity.webobj.configJo == null) {
                    return;
                }
                Intent intent = new Intent(activity, CommonCommentActivity.class);
                // Config type 1 gives upload type "2" and any other value gives "1"; the source
                // field in publishComment uses the same mapping.
                intent.putExtra("uploadType", SafeJsonUtil.getInteger(activity.webobj.configJo, "type") == 1 ? "2" : "1");
                intent.putExtra("commentContent", defaultText);
                intent.putExtra("picupload", "open");
                intent.putExtra("allowType", allowType);
                intent.putExtra("toUserName", toUserName);
                intent.putExtra("commentConfig", commentConfig);
                intent.putExtra("aiCommentData", aiCommentData != null ? aiCommentData.toJSONString() : "");
                intent.putExtra("magCommentType", 1);

                // commentClick passes null, so on that path faceKey is not put; facecomment taps
                // send "face_heiha" and other views send an empty string.
                if (view != null) {
                    intent.putExtra("faceKey", view.getId() == R.id.facecomment ? "face_heiha" : "");
                }

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    public void publishComment(InputBean input) {
        // Re-reads contentId at publish time, so the statistic carries the config current at send
        // time.
        params.put("globalId", SafeJsonUtil.getString(activity.webobj.getConfigJo(), "contentId"));
        params.put("articleType", 10);
        params.put("content", input.getContent());
        params.put("title", "详情");
        Statistics.comment(activity, UserApi.userMap, params);//评论 stat

        JSONObject commentJo = new JSONObject();
        // The text goes through WebObj.webAddALabel, and string2Json then escapes it before it is
        // stored.
        String content = string2Json(WebObj.webAddALabel(input.getContent())) ;

        // media type 3 is audio, 2 is video, 1 is pictures
        if (input.getMediaType() != 3) {
            commentJo.put("content", content);
        }

        commentJo.put("source", FileUploaderUtil.getUploaderString(SafeJsonUtil.getInteger(activity.webobj.configJo, "type") == 1 ? "2" : "1"));
        if (!TextUtils.isEmpty(input.getVestUserId())) {
            commentJo.put("vest_id", input.getVestUserId());
        }

        if (!TextUtils.isEmpty(input.getAtUserIds())) {
            commentJo.put("users", input.getAtUserIds());
        }

        // Only one media branch applies; pictures are attached only when pic aids are non-empty,
        // otherwise a type-1 comment carries just its text.
        if (input.getMediaType() == 2) {
            JSONObject videoJo = new JSONObject();
            videoJo.put("pic_aid", input.getThumbAid());
            videoJo.put("video_aid", input.getVideoAid());

            // The video object is serialized and escaped, so "video" holds a string rather than a
            // nested JSON object.
            String videoStr = videoJo.toJSONString();
            commentJo.put("video", string2Json(videoStr));
        } else if (input.getMediaType() == 3) {
            // The duration is sent under both the audio and the voice keys, and the aid goes under
            // "voice".
            commentJo.put("audio_url", input.getAudioUrl());
            commentJo.put("audio_duration", input.getDuration());
            commentJo.put("voice", input.getAudioAid());
            commentJo.put("voice_duration", input.getDuration());
        } else if (input.getMediaType() == 1 && !TextUtils.isEmpty(input.getPicAids())) {
            commentJo.put("pics", input.getPicAids());
            JSONArray allPics = input.getAllPics();
            commentJo.put("all_pics", string2Json(allPics.toJSONString()));
        }

        if (netParams != null) {
            commentJo.put("lng", netParams.getLongitude());
            commentJo.put("lat", netParams.getLatitude());
            commentJo.put("mac_address", netParams.getMacAddress());
            commentJo.put("network_state", netParams.getNetworkState());
        }

        // The payload is handed to the page under "commentBar", and the cached draft text and
        // @-user list are then reset to empty strings.
        activity.webobj.jsCallBack("commentBar", commentJo.toJSONString());
        CacheUtils.putString(activity, CacheUtils.commentKey, "");
        CacheUtils.putString(activity, CacheUtils.commentAtUsers, "");
    }

    /**
     * Escapes slash, double quote, backslash and \b, \f, \n, \r, \t with a backslash and copies
     * every other character unchanged. For example, a"b/c followed by a newline becomes a\"b\/c\n.
     * A null input throws on s.length().
     */
    public String string2Json(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '/':
                    sb.append("\\/");
                    break;
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    @OnClick(R.id.applauds_icon)
    public void onApplauds() {
        UserApi.afterLogin(activity, new UserApi.LoginCallBack() {
            @Override
            public void onLogin() {
                Ioc.get(UserPreference.class).getUserId();
                JSONObject jo = activity.webobj.getConfigJo();
                // Rapid repeat taps are dropped before anything is sent to the page.
                if (OnClickUtil.isFastDoubleClick()) return;
                activity.webobj.jsCallBack("applaud", null);

                // Without a known count only the page is told; the icon, number and statistic stay
                // unchanged.
                if (applaudCount == null) {
                    return;
                }

                Map statMap = new HashMap();
                statMap.put("globalId", SafeJsonUtil.getString(jo, "contentId"));
                statMap.put("articleType", 10);
                statMap.put("title", "详情");
                // isOk still holds the state from before this tap, so "2" marks an unlike and "1"
                // a like.
                statMap.put("operationType", isOk ? "2" : "1");

                Statistics.thumbsUp(activity, UserApi.userMap, statMap);//点赞统计
                applaudsIcon.setImageResource(isOk ? R.drawable.toolbar_icon_praise_n_black_v2 : R.drawable.toolbar_icon_praise_f_v2);
                // Example: count 5 with isOk false becomes 6 with isOk true, and a second tap
                // returns it to 5. Reaching 0 shows the 点赞 label instead of a number.
                applaudCount = isOk ? applaudCount - 1 : applaudCount + 1;
                zanNumberV.setText(applaudCount == 0 ? "点赞" : applaudCount + "");
                isOk = !isOk;

            }
        });
    }

    public void showFaceCommentAndCollect() {
        facecomment.setVisibility(View.VISIBLE);
        collect_view.setVisibility(View.VISIBLE);
    }

    public void setCollect(Collect collect) {
        this.collect = collect;
        if (collect != null) {
            // Asks the server whether this key is already collected; on failure nothing changes
            // and the icon keeps its last look.
            Net net = Net.url("https://api.app.example/mag/user/v1/User/isCollect");
            net.param("key", collect.getKey());
            net.get(new Task<Result>() {
                @Override
                public void onResult(Result res) {
                    if (res.success()) {
                        isCollect = res.getData().getBoolean("isCollect");
                        onShowCollect();
                    }
                }
            });
        }
    }

    public void onShowCollect() {
        collect_icon.setImageResource(isCollect ? R.drawable.toolbar_icon_collect_f_v2 : R.drawable.toolbar_icon_collect_n_v2);
        collect_number.setText(isCollect ? "已收藏" : "收藏");
    }

    @OnClick(R.id.collect_view)
    public void collectContent() {
        if (collect == null) {
            return;
        }

        // The branch is chosen from isCollect at tap time: add when not collected, cancel when
        // collected. Either way, state and icon change only on success; otherwise the server
        // message is shown as a toast.
        if (!isCollect) {
            UserApi.afterLogin(activity, new UserApi.LoginCallBack() {
                @Override
                public void onLogin() {
                    Net net = Net.url("https://api.app.example/mag/user/v1/User/userCollectAdd");
                    net.param("title", collect.getTitle());
                    net.param("pic", collect.getPic());
                    net.param("cat_name", collect.getCatName());
                    net.param("key", collect.getKey());
                    net.param("link", collect.getLink());
                    net.param("to_user_id", collect.getUserId());

                    net.get(new Task<Result>() {
                        @Override
                        public void onResult(Result res) {
                            if (res.success()) {
                                isCollect = true;
                                onShowCollect();
                            } else {
                                Ioc.get(DialogImpl.class).showToastShort(activity, res.msg());
                            }
                        }
                    });
                }
            });
        } else {
            UserApi.afterLogin(activity, new UserApi.LoginCallBack() {
                @Override
                public void onLogin() {
                    Net net = Net.url("https://api.app.example/mag/user/v1/User/cancelCollect");
                    net.param("key", collect.getKey());
                    net.get(new Task<Result>() {
                        @Override
                        public void onResult(Result res) {
                            if (res.success()) {
                                isCollect = false;
                                onShowCollect();
                            } else {
                                Ioc.get(DialogImpl.class).showToastShort(activity, res.msg());
                            }
                        }
                    });
                }
            });
        }
    }

    @OnClick(R.id.icon_share)
    public void share() {
        activity.webobj.share("ALL");
    }

    @OnClick(R.id.sharelayout)
    public void onShare() {
        activity.webobj.share("ALL");
    }

    @OnClick(R.id.comment_view)
    public void commentClick() {

        // A null count ignores the tap, 0 opens the composer directly, and any other count asks
        // the page to show its comment list.
        if (replyCount == null) {
            return;
        }

        if (replyCount == 0) {
            onComment(null);
        } else {
            activity.webobj.jsCallBack("onCommentShow", null);
        }
    }

    @OnClick({R.id.page_icon, R.id.page})
    public void selectPage() {
        // The popup starts from currentPage and totalPage; a choice updates the label and sends
        // {"page":"N"}, with the number as a string.
        new CommentSelectWindow(activity, currentPage, totalPage, new CommentSelectWindow.OnSelectCallback() {
            @Override
            public void select(int value) {
                currentPage(value);
                JSONObject jo = new JSONObject();
                jo.put("page", value + "");
                activity.webobj.jsCallBack("pageSelect", jo.toJSONString());
            }
        }).show(activity);
    }

    public void showPage(Boolean visible) {
        page.setVisibility(visible ? View.VISIBLE : View.GONE);
        pageIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hint(String hint) {
        this.hint = hint;
    }

    /**
     * Unlike hint(), this changes the visible text, after processing by
     * TextFaceUtil.parseCommentHint.
     */
    public void bottomHint(String hint) {
        comment.setText(TextFaceUtil.parseCommentHint(hint));
    }

    public void replyRedPackIcon() {
        replyIconRedV.setVisibility(View.VISIBLE);
    }

    public void currentPage(int currentPage) {
        this.currentPage = currentPage;
        bindPage();
    }

    public void totalPage(int totalPage) {
        this.totalPage = totalPage;
        bindPage();
    }

    /**
     * For currentPage 2 and totalPage 5, the label reads "2/5".
     */
    public void bindPage() {
        page.setText((currentPage + "/" + totalPage));
    }

    public void applaud(Boolean ok) {
        // null hides the like icon and leaves isOk untouched; true or false sets isOk and picks
        // the filled or outline icon.
        boolean gone = ok == null;
        applaudsIcon.setVisibility(gone ? View.GONE : View.VISIBLE);
        if (gone) {//不显示状态下不执行下面方法
            return;
        }
        isOk = ok;
        applaudsIcon.setImageResource(ok ? R.drawable.toolbar_icon_praise_f_v2 : R.drawable.toolbar_icon_praise_n_black_v2);
    }

    public void replyCount(Integer replyCount) {
        // Setting a count is also what lets commentClick respond to taps.
        this.replyCount = replyCount;
        commentNumberV.setText(replyCount + "");
    }

    public void zanNumber(Integer count) {
        // A missing count is treated as 0, which shows the 点赞 label and lets onApplauds start
        // updating locally.
        if (count == null) {
            count = 0;
        }
        applaudCount = count;
        zanNumberV.setText((count == 0 ? "点赞" : count + ""));
    }


    public void defaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void allowType(String type) {
        this.allowType = type;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * Switches from the normal bar to the reply bar and shows the current user's avatar. The label
     * concatenates toUserName, so setToUserName must be called first or the text ends in "null".
     */
    public void setBottomStyle() {
        if (activity != null) {
            llBottomReplyV.setVisibility(View.VISIBLE);
            llBottomNormalV.setVisibility(View.GONE);
            replyNameV.setText("回复 " + toUserName);
            headV.loadView(Ioc.get(UserPreference.class).head, R.color.white, true);
        }

    }


    public void setCommentConfig(String commentConfig) {
        this.commentConfig = commentConfig;
    }
}
