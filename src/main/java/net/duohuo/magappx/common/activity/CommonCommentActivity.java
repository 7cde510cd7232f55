package net.duohuo.magappx.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.view.FaceGroupLayout;
import net.duohuo.magappx.common.view.RichContent;

/**
 * The comment editor: text with the built-in faces (the face button shows their panel). It opens with the
 * draft left from last time; send hands the text to the static
 * commentCallBack that the opener set (a text comment: no pictures, no @-users) and closes; an empty
 * text is refused. Closing without sending keeps the text as the draft. finish() clears the callback.
 * Picture and video comments (the opener's "picupload"/"uploadType") need the upload service, which is
 * not rebuilt here.
 */
public class CommonCommentActivity extends MagBaseActivity {
    /**
     * Set by the opener before it starts this screen. finish() clears it, so every opening must
     * set it again.
     */
    public static CommentCallBack commentCallBack;

    private EditText commentV;
    private boolean sent;

    public interface CommentCallBack {
        /** type: 0 text, 1 pictures (imgIds), 2 video (pic). */
        void onCommentSuccess(String content, String imgIds, String atUserIds, int type, RichContent.Pic pic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_comment);
        commentV = findViewById(R.id.comment);
        // Restores the draft, with the cursor at its end.
        commentV.setText(CacheUtils.getString(this, CacheUtils.commentKey));
        commentV.setSelection(commentV.length());
        findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final FaceGroupLayout faces = findViewById(R.id.facelayout);
        faces.bindFunction(commentV, null, false);
        findViewById(R.id.faceV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faces.setVisibility(faces.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Trimmed, so text of only spaces counts as empty.
        String content = commentV.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空");
            return;
        }
        // Set before finish() so that finish() does not store the sent text as the draft.
        sent = true;
        if (commentCallBack != null) {
            // A text comment: type 0, no picture ids, no @-user ids and no video.
            commentCallBack.onCommentSuccess(content, "", "", 0, null);
        }
        finish();
    }

    @Override
    public void finish() {
        if (!sent) {
            // Stored as typed, untrimmed. An editor emptied by hand replaces the draft with its
            // empty text.
            CacheUtils.putString(this, CacheUtils.commentKey, commentV.getText().toString());
        }
        // Cleared on every close, sent or not, so a later opening never calls back an earlier
        // opener.
        commentCallBack = null;
        super.finish();
    }
}
