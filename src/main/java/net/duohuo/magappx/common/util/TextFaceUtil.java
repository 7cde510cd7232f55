package net.duohuo.magappx.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns marks in texts into what they show.
 */
public class TextFaceUtil {
    /**
     * A topic is text between two # on one line, such as "#news#". A bare "##" does not match.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\n]+#");

    /** A comment field's hint: a leading "C " becomes the pen icon. */
    public static CharSequence parseCommentHint(String hint) {
        // null, and hints without the prefix, come back unchanged.
        if (hint == null || !hint.startsWith("C ")) {
            return hint;
        }
        SpannableString text = new SpannableString(hint);
        // Only the "C" (index 0 to 1) is replaced by the icon. The space after it stays as the
        // gap.
        text.setSpan(new ImageSpan(Ioc.getApplicationContext(), R.drawable.icon_comment_pen, ImageSpan.ALIGN_BASELINE),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * A text with its built-in face codes (R.array.faces) marked as faces. The app has no face pictures: a
     * face shows as its code in the face colour. The tag is not used here (callers pass "").
     */
    public static CharSequence getFace(SpannableString text, String tag) {
        for (String face : Ioc.getApplicationContext().getResources().getStringArray(R.array.faces)) {
            // Every occurrence of each code is coloured. The search resumes after the end of each
            // match, so overlapping repeats are not coloured twice.
            for (int at = text.toString().indexOf(face); at >= 0; at = text.toString().indexOf(face, at + face.length())) {
                text.setSpan(new ForegroundColorSpan(Ioc.getApplicationContext().getResources().getColor(R.color.face)), at, at + face.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /** A description with its #topics# in the link colour and its web addresses as links. */
    public static CharSequence parseTopicLink(String content) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        // Links are added before the topic colour, so a topic holding a web address carries both
        // spans.
        Linkify.addLinks(text, Linkify.WEB_URLS);
        Matcher topic = TOPIC.matcher(text);
        while (topic.find()) {
            text.setSpan(new ForegroundColorSpan(Ioc.getApplicationContext().getResources().getColor(R.color.link)), topic.start(), topic.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
