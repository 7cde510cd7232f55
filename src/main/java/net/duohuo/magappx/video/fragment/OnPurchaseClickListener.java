package net.duohuo.magappx.video.fragment;

/**
 * Told which button of a purchase box was tapped (its view id).
 */
public interface OnPurchaseClickListener {
    /**
     * viewId is the tapped button's view id, to compare against R.id values.
     */
    void onPurchaseClick(int viewId);
}
