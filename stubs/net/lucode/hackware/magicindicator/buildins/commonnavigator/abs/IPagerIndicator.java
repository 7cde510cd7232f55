package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Stand-in for MagicIndicator's indicator type: a view that marks the selected title.
 */
public interface IPagerIndicator {
    /**
     * The library's indicator is passed the selected page index, not the title view as here.
     */
    void onPageSelected(View selectedTitle);
}
