/*
 * Builds a plain-text send intent from the stored share info and wraps it in a chooser started
 * from the given activity.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;
import android.content.Intent;

import net.duohuo.magappx.picspecial.bean.GalleryBean;

/**
 * Shares content through Android's share sheet: its title and link as text.
 */
public class SharePopWindow {
    private GalleryBean.ShareInfo shareInfo;

    public SharePopWindow(Activity activity) {
    }

    public void setShareInfo(GalleryBean.ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * setShareInfo must come first. The text is the title, a space, then the link: title A and
     * link B give "A B".
     */
    public void show(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title);
        send.putExtra(Intent.EXTRA_TEXT, shareInfo.title + " " + shareInfo.link);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
