package net.duohuo.magappx.common.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Backgrounds drawn in code.
 */
public class ShapeUtil {
    /** A rounded rectangle of the colour as the view's background. */
    public static GradientDrawable shapeRect(View view, int radiusPx, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusPx);
        // parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name. Anything else throws
        // IllegalArgumentException.
        drawable.setColor(Color.parseColor(color));
        view.setBackground(drawable);
        return drawable;
    }
}
