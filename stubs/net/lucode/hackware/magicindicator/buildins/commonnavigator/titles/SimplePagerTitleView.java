package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator's text title: one colour and text size when its page is selected, another
 * when not.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private float normalSize = 16;
    private float selectedSize = 16;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        // The library's title also sets single-line text ellipsized at the end; this stub does
        // not, so a long title can wrap.
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalSize(float normalSize) {
        this.normalSize = normalSize;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
    }

    public void setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
    }
}
