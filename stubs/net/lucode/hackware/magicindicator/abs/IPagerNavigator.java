package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for MagicIndicator's navigator type: it is told the selected page.
 */
public interface IPagerNavigator {
    void onPageSelected(int position);
}
