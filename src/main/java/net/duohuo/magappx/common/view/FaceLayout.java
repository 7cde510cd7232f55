package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A page of built-in faces (the face panel's first page): a tapped face is typed into the bound input.
 */
public class FaceLayout extends FrameLayout {
    private final FaceGroupLayout faces;

    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code with no attributes. The face grid fills the whole page.
        faces = new FaceGroupLayout(context, null);
        addView(faces, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Types the tapped faces into the input; the panel stays open. */
    public void bindContentViewWithoutHide(EditText editText) {
        // A null click and false: only the built-in codes are typed.
        faces.bindFunction(editText, null, false);
    }
}
