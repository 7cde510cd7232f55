package net.duohuo.core.dialog;

/**
 * The answer of a dialog: a DialogInterface button constant, or the index of the chosen item.
 */
public interface DialogCallBack {
    /**
     * Button constants are negative, so they never clash with an item index.
     */
    void onClick(int which);
}
