package net.duohuo.magappx.chat.view.dialog;

import android.app.Activity;

import net.duohuo.magappx.API;

/**
 * Buying greeting cards (new single chats when the chat limit is used up), as ChatCardBuyDialog does with
 * the greeting cards on sale.
 */
public class GreetCardBuyDialog extends ChatCardBuyDialog {

    public GreetCardBuyDialog(Activity activity, PayCallBack callBack) {
        // Only the title and the config url differ. A tap still buys through buyChatProps.
        super(activity, callBack, "购买打招呼卡", API.Chat.chatHelloConfig);
    }
}
