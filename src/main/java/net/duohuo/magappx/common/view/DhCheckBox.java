package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import net.duohuo.magapp.R;

/**
 * A check box drawn as an image: a tap flips it, the picture follows the state.
 */
public class DhCheckBox extends ImageView {
    private boolean checked;

    public DhCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.checkbox);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through setChecked so the picture updates. No change listener is
                // told.
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The picture follows the view's selected state, which R.drawable.checkbox has to switch
        // on.
        setSelected(checked);
    }
}
