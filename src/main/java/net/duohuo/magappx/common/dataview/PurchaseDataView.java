package net.duohuo.magappx.common.dataview;

import android.app.Activity;
import android.view.View;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.model.PurchaseItem;
import net.duohuo.magappx.video.fragment.OnPurchaseClickListener;

/**
 * The purchase box of paid content, on the screen's own box view: shown while the content is neither
 * free nor bought, with the buy button and, while the try-see part is open and unseen, the try-see
 * button. A tap is handed to the listener with the button's id.
 */
public class PurchaseDataView extends DataView<PurchaseItem> {
    private OnPurchaseClickListener listener;

    public PurchaseDataView(Activity activity, View box) {
        super(activity);
        setView(box);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPurchaseClick(v.getId());
                }
            }
        };
        box.findViewById(R.id.purchase).setOnClickListener(click);
        box.findViewById(R.id.try_see).setOnClickListener(click);
    }

    public void setOnPurchaseClickListener(OnPurchaseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(PurchaseItem item) {
        boolean locked = item != null && !item.isFree() && !item.isCanView();
        getRootView().setVisibility(locked ? View.VISIBLE : View.GONE);
        getRootView().findViewById(R.id.try_see).setVisibility(locked && item.getIsOpenTrySee() && !item.hasTry ? View.VISIBLE : View.GONE);
    }
}
