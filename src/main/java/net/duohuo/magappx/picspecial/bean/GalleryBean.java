package net.duohuo.magappx.picspecial.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery (picture set) as picsDetail sends it: its pictures (and the try-see ones), the price of one
 * picture, the ad, music, counts, whether the user praised it and what sharing shows.
 */
public class GalleryBean {
    /**
     * list and tryList start empty, so a response without them reads as no pictures rather than
     * null.
     */
    public List<ListBean> list = new ArrayList<>();
    @JSONField(name = "try_list")
    public List<ListBean> tryList = new ArrayList<>();
    public int single_pay_amount;
    public String title;
    public AdBean ad;
    @JSONField(name = "pics_content_id")
    public String picsContentId;
    @JSONField(name = "album_id")
    public String albumId;
    public String music;
    @JSONField(name = "comment_num")
    public int commentNum;
    @JSONField(name = "praise_num")
    public int praiseNum;
    /** "1" when the user praised the gallery. */
    @JSONField(name = "is_praise")
    public String isPraise;
    @JSONField(name = "share_info")
    public ShareInfo shareInfo;

    public List<ListBean> getList() {
        return list;
    }

    public List<ListBean> getTryList() {
        return tryList;
    }

    public int getSingle_pay_amount() {
        return single_pay_amount;
    }

    public String getTitle() {
        return title;
    }

    public AdBean getAd() {
        return ad;
    }

    public String getPicsContentId() {
        return picsContentId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getMusic() {
        return music;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Any value but "1", null included, reads as not praised.
     */
    public boolean getIsPraise() {
        return "1".equals(isPraise);
    }

    /**
     * Takes the raw flag, not a boolean: "1" marks the gallery praised.
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /** One picture or video of the gallery (PhotosActivity also makes type 3 and 4 ones for its ad and related pages). */
    public static class ListBean {
        public String desc;
        public Pic pic;
        @JSONField(name = "media_type_recognition")
        public int mediaTypeRecognition;
        @JSONField(name = "pics_id")
        public int picsId;

        public String getDesc() {
            return desc;
        }

        public Pic getPic() {
            return pic;
        }

        public int getMediaTypeRecognition() {
            return mediaTypeRecognition;
        }

        public void setMediaTypeRecognition(int mediaTypeRecognition) {
            this.mediaTypeRecognition = mediaTypeRecognition;
        }

        public int getPicsId() {
            return picsId;
        }
    }

    /** The picture's address, and the video's when the item is a video. */
    public static class Pic {
        public String url;
        @JSONField(name = "video_url")
        public String videoUrl;

        public String getUrl() {
            return url;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    /** The ad page shown after the pictures: its picture, link and whether it is labelled as an ad. */
    public static class AdBean {
        @JSONField(name = "ad_url")
        public AdUrlBean adUrlBean;
        public String link;
        @JSONField(name = "show_label")
        public int showLabel;

        public AdUrlBean getAdUrlBean() {
            return adUrlBean;
        }

        public String getLink() {
            return link;
        }

        public int getShowLabel() {
            return showLabel;
        }
    }

    /**
     * The ad's picture, nested in the response as ad_url.url.
     */
    public static class AdUrlBean {
        public String url;

        public String getUrl() {
            return url;
        }
    }

    /** What sharing the gallery shows: its title and link. */
    public static class ShareInfo {
        public String title;
        public String link;
    }
}
