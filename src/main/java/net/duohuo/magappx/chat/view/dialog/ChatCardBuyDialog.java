/*
 * Lists purchasable cards in an AlertDialog and buys the one tapped. The constructor only builds
 * the list. show() fetches the catalogue from configUrl on every call and refills both the JSON
 * array and the adapter, so list positions match array indexes. A tap posts the card's id. Success
 * dismisses the dialog and reports, while failure reports and leaves the dialog open for another
 * try. Subclasses reuse all of this by passing their own title and config url.
 */
package net.duohuo.magappx.chat.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;

/**
 * Buying chat send cards: the cards on sale (title, price, count) from the server; a tap buys one
 * (buyChatProps; the server takes the price from the user's balance), the callback hears paid, failed
 * (the server's code and message) or cancelled.
 */
public class ChatCardBuyDialog extends AlertDialog {
    private final PayCallBack callBack;
    /**
     * Raw card objects kept parallel to the adapter's rows: index i in both is the same card.
     */
    private final JSONArray cards = new JSONArray();
    private final ArrayAdapter<String> adapter;
    private final String configUrl;

    public interface PayCallBack {
        void onSuccess();

        void onCancel();

        void onFail(int errType, String failDesc);
    }

    public ChatCardBuyDialog(Activity activity, PayCallBack callBack) {
        this(activity, callBack, "购买聊天卡", API.Chat.chatSendConfig);
    }

    protected ChatCardBuyDialog(Activity activity, final PayCallBack callBack, String title, String configUrl) {
        super(activity);
        this.callBack = callBack;
        this.configUrl = configUrl;
        setTitle(title);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                buy(SafeJsonUtil.getJSONObjectFromArray(cards, position));
            }
        });
        setView(list);
        // The button is created with a null listener here. Its real click handler is set in
        // show(), once the button exists.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onCancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The button is routed through cancel(), which fires the cancel listener and so onCancel,
        // instead of only closing the dialog.
        getButton(BUTTON_NEGATIVE).setOnClickListener(v -> cancel());
        Net net = Net.url(configUrl);
        net.showProgress(false);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // On failure the previously loaded list stays as it was.
                if (result.success()) {
                    // Clearing first keeps a second show() from listing every card twice.
                    cards.clear();
                    cards.addAll(result.getList());
                    adapter.clear();
                    for (int i = 0; i < cards.size(); i++) {
                        JSONObject card = cards.getJSONObject(i);
                        // For example, a card with title "A" and price "6" shows as "A  6元".
                        adapter.add(card.getString("title") + "  " + card.getString("price") + "元");
                    }
                }
            }
        });
    }

    private void buy(JSONObject card) {
        Net net = Net.url(API.Chat.buyChatProps);
        net.param("props_id", card.getString("id"));
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    // Dismissed only on success; after a failure the user can pick again.
                    dismiss();
                    callBack.onSuccess();
                } else {
                    int code;
                    try {
                        // The server code arrives as a string. Anything that does not parse as an
                        // int, such as "abc" or null, is reported as -1.
                        code = Integer.parseInt(result.code());
                    } catch (RuntimeException e) {
                        code = -1;
                    }
                    callBack.onFail(code, result.msg());
                }
            }
        });
    }
}
