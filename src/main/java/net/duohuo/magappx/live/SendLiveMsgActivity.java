/*
 * Hosts a compose screen for a live chat message: it shows the user's avatar, an input box
 * prefilled from the "msg" extra, a face panel and a send button. The caller stores a
 * CommentCallBack in the static field before starting the screen. Sending hands the typed text to
 * that callback and then finishes. Every finish clears the callback so a later launch does not
 * reuse it. The keyboard and the face panel take turns: touching the input hides the panel, and
 * the face button hides the keyboard before showing the panel.
 */
package net.duohuo.magappx.live;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.LyeahActivity;
import net.duohuo.magappx.common.view.FaceGroupLayout;
import net.duohuo.magappx.main.login.model.UserPreference;

public class SendLiveMsgActivity extends LyeahActivity {

    public static interface CommentCallBack {
        public void onCommentSuccess(String comment);
    }

    @BindView(R.id.facelayout)
    FaceGroupLayout faceLayout;
    @BindView(R.id.comment)
    EditText commentV;
    @BindView(R.id.head)
    FrescoImageView headV;
    @BindView(R.id.send)
    TextView sendV;

    /**
     * Static, so it outlives any one instance; it is set from outside this class and nulled in
     * finish().
     */
    public static CommentCallBack commentCallBack;

    String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_live_msg);
        ButterKnife.bind(this);
        headV.loadView(Ioc.get(UserPreference.class).head, R.color.image_def, true);
        // Returning false lets the EditText still handle the touch (focus, cursor), while the face
        // panel is hidden so it does not sit under the keyboard.
        commentV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faceLayout.setVisibility(View.GONE);
                return false;
            }
        });
        msg = getIntent().getStringExtra("msg");
        commentV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The send button turns darker when the box has any text and lighter when it is empty;
            // setting the prefilled text below fires this too.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(commentV.getText().toString())) {
                    sendV.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_dark));
                } else {
                    sendV.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
                }
            }
        });
        // A prefilled "msg" extra (such as an "@name" reply) is set as the text, with the cursor
        // after it.
        if (!TextUtils.isEmpty(msg)) {
            commentV.setText(msg);
            commentV.setSelection(msg.length());
        }
        IUtil.delayShowSoftInput(commentV);
        faceLayout.bindFunction(commentV, new FaceGroupLayout.CustomFaceClick() {
            @Override
            public void onClick(JSONObject object) {
            }
        }, false);
    }

    @OnClick(R.id.faceV)
    public void onFace() {
        IUtil.hideSoftInput(commentV);
        // The panel is shown 500 ms later, after the keyboard has had time to close, so the two
        // are not on screen together.
        commentV.postDelayed(new Runnable() {
            @Override
            public void run() {
                faceLayout.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    @OnClick(R.id.top)
    public void onCancle() {
        finish();
    }

    @OnClick(R.id.send)
    public void toComment() {
        // Only a truly empty box is rejected; text made of spaces alone still passes.
        if (TextUtils.isEmpty(commentV.getText().toString())) {
            showToast("内容不能为空");
            return;
        }
        // The callback must run before finish(), since finish() sets it to null.
        if (commentCallBack != null) {
            commentCallBack.onCommentSuccess(commentV.getText().toString());
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        commentCallBack = null;
    }
}
