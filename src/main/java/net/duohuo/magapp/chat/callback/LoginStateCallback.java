package net.duohuo.magapp.chat.callback;

/**
 * The outcome of a chat login; code 10010 means the chat token is no longer valid.
 */
public interface LoginStateCallback {
    void onSuccess();

    /**
     * code is the server's code, or -1 for a network failure or a code that is not a number.
     */
    void onError(int code, String message);
}
