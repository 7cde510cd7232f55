package net.duohuo.magappx.common.view;

/**
 * Parts of a post with media.
 */
public class RichContent {

    /** An uploaded video: the attachment ids of the video and of its cover picture. */
    public static class Pic {
        /**
         * These are two separate attachments: the video itself and the picture shown before it
         * plays.
         */
        public String videoAid;
        public String thumbAid;
    }
}
