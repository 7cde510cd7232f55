package net.duohuo.magappx.common.dataview;

import android.app.Activity;
import android.view.View;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.dataview.model.PurchaseItem;
import net.duohuo.magappx.video.fragment.OnPurchaseClickListener;

/**
 * The purchase box of paid content, on the screen's own box view: shown while the content is neither
 * free nor bought, with the buy button and, while the try-see part is open and unseen, the try-see
 * button. The buy button asks the server to buy the gallery (a refusal is shown and the box stays) and tells
 * the listener once it is bought; a try-see tap is handed to the listener with the button's id.
 */
public class PurchaseDataView extends DataView<PurchaseItem> {
    private OnPurchaseClickListener listener;

    public PurchaseDataView(Activity activity, View box) {
        super(activity);
        // Uses the screen's own box rather than inflating one. The box must contain both the
        // purchase and the try_see views.
        setView(box);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are dropped.
                if (listener != null) {
                    listener.onPurchaseClick(v.getId());
                }
            }
        };
        // The buy button goes to the server first; the listener hears of it only after the
        // purchase succeeds.
        box.findViewById(R.id.purchase).setOnClickListener(v -> buy());
        box.findViewById(R.id.try_see).setOnClickListener(click);
    }

    private void buy() {
        Net net = Net.url(API.Gallery.singleBuyPics);
        net.param("pics_content_id", getData().contentId);
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success() && listener != null) {
                    // Passes the buy button's own id, so one handler can tell a purchase from a
                    // try-see tap.
                    listener.onPurchaseClick(R.id.purchase);
                }
            }
        });
    }

    public void setOnPurchaseClickListener(OnPurchaseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(PurchaseItem item) {
        // A null item hides the box. The box shows only for content that is neither free nor
        // viewable.
        boolean locked = item != null && !item.isFree() && !item.isCanView();
        getRootView().setVisibility(locked ? View.VISIBLE : View.GONE);
        // Try-see shows only while the box does, try-see is open and the part has not yet been
        // seen.
        getRootView().findViewById(R.id.try_see).setVisibility(locked && item.getIsOpenTrySee() && !item.hasTry ? View.VISIBLE : View.GONE);
    }
}
