package net.duohuo.magappx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.BeanUtil;
import net.duohuo.core.util.RawUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;

/**
 * The site's settings, read from res/raw/site_config.json when the container first makes it.
 */
public class SiteConfig {
    public String make_friends_domain;
    public String pay_column_domain;
    /** "mail" when the site registers by mail only. */
    public String registerTypeConfig;
    /** -1: social sign-up goes to registration without a phone. */
    public int tprvp;
    /** -1: one-tap login is off. */
    public int qkisCcl;
    public String privacy_url;
    /** 1: the following feed shows the most visited followed users on top. */
    public int feeds_user_recommend_open;
    /** The tips over the nearby users page. */
    public String find_user_page_tips;
    /** The name of the site's virtual currency (prices of paid pictures). */
    public String virName;
    /** 1: a gallery ends with a page of related galleries. */
    public int pics_is_open_recommend;
    /** "1": a single chat sends read receipts. */
    public String im_msg_read_status_io;
    /** The chat screen's background picture. */
    public String im_bg_pic_url;
    /** The safety notice over a single chat (none when empty). */
    public String chat_safe_remain_word;
    /** Not "1" (and not empty): no red packets / cards in single chats. */
    public String user_chat_allow_send_redpacket;
    /**
     * The same rule as the line above, for cards.
     */
    public String user_chat_allow_send_card;
    /** "1": the camera opens the advanced short-video recorder. */
    public String global_is_open_senior_shoot;
    /** 1: the chat's face panel shows the user's face packages. */
    public int get_more_emojis;
    /** The page of the job messages. */
    public String job_message_list;
    /** The message centre's notify entries by code ("at", "focus", "applaud", "comment"): {name, icon}. */
    public JSONObject notify_config;

    /**
     * Int fields whose key is missing stay 0, which is neither -1 nor 1.
     * AppAbilitySplit.initConfig makes this run at start.
     */
    public SiteConfig() {
        BeanUtil.fill(this, JSON.parseObject(RawUtil.read(Ioc.getApplicationContext(), R.raw.site_config)));
    }

    /** The site's own title of a notify entry, "" when it keeps the default. */
    public String getNotifyNameByType(String code) {
        // The code is read as a path into notify_config. For example, "comment" reads
        // notify_config.comment.name.
        return SafeJsonUtil.getString(notify_config, code + ".name");
    }

    /** The site's own icon of a notify entry, "" when it keeps the default. */
    public String getNotifyIconsUrlByType(String code) {
        return SafeJsonUtil.getString(notify_config, code + ".icon");
    }

    public boolean getPicsIsOpenRecommend() {
        // Any value but 1, including a missing key, is off.
        return pics_is_open_recommend == 1;
    }
}
