package net.duohuo.magapp.chat;

import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.chat.callback.LoginStateCallback;
import net.duohuo.magappx.API;

/**
 * Logs the chat core in: the chat server checks the account's chat token when it hands out the unread
 * messages, which go to their conversations.
 */
public class LoginService {
    private final MagappChatCore core;

    LoginService(MagappChatCore core) {
        this.core = core;
    }

    /** The account's conversations are there at once; its messages come once the chat server took the token. */
    public void login(final String account, final String token, final LoginStateCallback callback) {
        // The account's stored conversations are loaded before the server answers.
        core.loggingIn(account, token);
        MagappChatCore.chatCall(API.Chat.unReadMsg, account, token).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    core.loggedIn(account, token, result.getList());
                    callback.onSuccess();
                } else {
                    int code;
                    try {
                        // A code that is not a number is reported as -1, the same code used for a
                        // network failure.
                        code = Integer.parseInt(result.code());
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    callback.onError(code, result.msg());
                }
            }

            @Override
            public void onError() {
                // The callback must not be null; reconnect() passes a no-op one when it has none.
                callback.onError(-1, "network");
            }
        });
    }
}
