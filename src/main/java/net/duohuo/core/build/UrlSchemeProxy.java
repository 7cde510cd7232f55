/*
 * Builds an Intent for one page of the app and starts it: a static factory picks the page class,
 * chained setters put string extras under fixed keys, and go or goForResult starts it. Each proxy
 * holds one Intent, so extras set after starting don't reach the page.
 */
package net.duohuo.core.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.duohuo.magappx.chat.activity.AssistantActivity;
import net.duohuo.magappx.chat.activity.ChatApplyActivity;
import net.duohuo.magappx.chat.activity.SiteMessageListActivity;
import net.duohuo.magappx.main.login.LoginActivity;
import net.duohuo.magappx.main.login.MailActivity;
import net.duohuo.magappx.main.login.RegisterPhoneActivity;
import net.duohuo.magappx.openimui.group.GroupAnnouncementActivity;
import net.duohuo.magappx.openimui.group.GroupMemberListActivity;
import net.duohuo.magappx.video.videorecord.VideoRecordActivity;

/**
 * Opens a page of the app with the values set on it as string extras: proxy(context).key(value)...go().
 */
public class UrlSchemeProxy {
    private final Context context;
    /**
     * Collects the extras until go or goForResult sends it.
     */
    private final Intent intent;

    /**
     * The page class is fixed here; only the extras change afterwards.
     */
    private UrlSchemeProxy(Context context, Class<?> page) {
        this.context = context;
        this.intent = new Intent(context, page);
    }

    /** The phone registration and binding page. */
    public static UrlSchemeProxy registerPhone(Context context) {
        return new UrlSchemeProxy(context, RegisterPhoneActivity.class);
    }

    /** The mail login, registration and binding page. */
    public static UrlSchemeProxy email(Context context) {
        return new UrlSchemeProxy(context, MailActivity.class);
    }

    /** The login page. */
    public static UrlSchemeProxy login(Context context) {
        return new UrlSchemeProxy(context, LoginActivity.class);
    }

    /** A group's announcement page. */
    public static UrlSchemeProxy groupAnnouncement(Context context) {
        return new UrlSchemeProxy(context, GroupAnnouncementActivity.class);
    }

    /** The member picker of a group (gives back the picked member's name and userid). */
    public static UrlSchemeProxy groupMemberListActivity(Context context) {
        return new UrlSchemeProxy(context, GroupMemberListActivity.class);
    }

    /** The advanced short-video recorder. */
    public static UrlSchemeProxy seniorShortVideo(Context context) {
        // Opens the same page as videoRecord; the two differ only by the extras the caller sets.
        return new UrlSchemeProxy(context, VideoRecordActivity.class);
    }

    /** The video recorder. */
    public static UrlSchemeProxy videoRecord(Context context) {
        return new UrlSchemeProxy(context, VideoRecordActivity.class);
    }

    /** An assistant account's messages. */
    public static UrlSchemeProxy assistant(Context context) {
        return new UrlSchemeProxy(context, AssistantActivity.class);
    }

    /** The requests to chat with the user. */
    public static UrlSchemeProxy chatApply(Context context) {
        return new UrlSchemeProxy(context, ChatApplyActivity.class);
    }

    /** The site letters. */
    public static UrlSchemeProxy siteMessageList(Context context) {
        return new UrlSchemeProxy(context, SiteMessageListActivity.class);
    }

    /**
     * Every setter goes through here, so each extra is a string; setting a key twice keeps the
     * last value.
     */
    private UrlSchemeProxy put(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * Each setter returns this proxy so calls can be chained; the extra's key is the method's
     * name.
     */
    public UrlSchemeProxy type(String type) {
        return put("type", type);
    }

    public UrlSchemeProxy account(String account) {
        return put("account", account);
    }

    public UrlSchemeProxy password(String password) {
        return put("password", password);
    }

    public UrlSchemeProxy openid(String openid) {
        return put("openid", openid);
    }

    public UrlSchemeProxy qqWx(String qqWx) {
        return put("qqWx", qqWx);
    }

    public UrlSchemeProxy accessToken(String accessToken) {
        return put("accessToken", accessToken);
    }

    public UrlSchemeProxy name(String name) {
        return put("name", name);
    }

    /**
     * Writes the key "heardUrl"; headUrl below writes the separate key "headUrl".
     */
    public UrlSchemeProxy heardUrl(String headUrl) {
        return put("heardUrl", headUrl);
    }

    public UrlSchemeProxy headUrl(String headUrl) {
        return put("headUrl", headUrl);
    }

    public UrlSchemeProxy accountType(String accountType) {
        return put("accountType", accountType);
    }

    public UrlSchemeProxy mail(String mail) {
        return put("mail", mail);
    }

    public UrlSchemeProxy code(String code) {
        return put("code", code);
    }

    public UrlSchemeProxy group_id(String groupId) {
        return put("group_id", groupId);
    }

    public UrlSchemeProxy isManager(String isManager) {
        return put("isManager", isManager);
    }

    public UrlSchemeProxy uploadType(String uploadType) {
        return put("uploadType", uploadType);
    }

    /** Starts the page for a result; the context is the activity that takes it. */
    public void goForResult(int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public UrlSchemeProxy id(String id) {
        return put("id", id);
    }

    public UrlSchemeProxy menu(String menu) {
        return put("menu", menu);
    }

    /**
     * A context that is not an Activity, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public void go() {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
