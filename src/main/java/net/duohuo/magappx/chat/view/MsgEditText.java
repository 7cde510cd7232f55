package net.duohuo.magappx.chat.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import net.duohuo.magapp.R;

/**
 * The chat's input: besides text it takes "@name " mentions, shown in the link colour.
 */
public class MsgEditText extends EditText {

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts "@name " at the cursor. mask is the "@" to put before the name, or null when the user typed
     * the "@" already (it then joins the mention); a mention that would make the text longer than
     * maxLength is not put in.
     */
    public void addAtSpan(String mask, String name, int maxLength) {
        String at = (mask == null ? "" : mask) + name + " ";
        Editable text = getText();
        // Checked before inserting. For example, 8 characters plus "@ab " (4) against a maxLength
        // of 10 are refused.
        if (text.length() + at.length() > maxLength) {
            return;
        }
        // getSelectionStart is -1 without a cursor, so the mention then goes at 0.
        int start = Math.max(getSelectionStart(), 0);
        text.insert(start, at);
        // When mask is null, the span starts one character back to cover the "@" before the
        // cursor.
        int from = mask == null && start > 0 ? start - 1 : start;
        // The end leaves out the trailing space. For example, start 3 with "@ab " colours 3 to 6.
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link)), from, start + at.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
