package net.duohuo.magappx.main.user.model;

import java.io.Serializable;

/**
 * Items of a photo album.
 */
public class UserPhotoAlbumItem {

    /** One page of a picture viewer: the picture (and video) address, or an ad's picture, link and label. */
    public static class ItemsBean implements Serializable {
        /**
         * Serializable so the item can travel in a fragment's arguments under "item".
         */
        public String url;
        /**
         * Empty or null makes a picture page.
         */
        public String video_url;
        /**
         * The ad page's link; picture pages leave it unset.
         */
        public String link;
        /** 1: the page is marked as an ad. */
        public int showLabel;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setShowLabel(int showLabel) {
            this.showLabel = showLabel;
        }
    }
}
