package net.duohuo.magapp.chat;

import android.os.Handler;
import android.os.Looper;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.chat.callback.LoginStateCallback;
import net.duohuo.magapp.chat.contact.ContactManager;
import net.duohuo.magapp.chat.conversation.MagappConversationManager;
import net.duohuo.magapp.chat.message.model.MagappMessage;
import net.duohuo.magapp.chat.message.model.MessageBean;
import net.duohuo.magappx.API;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat module: who is logged in to the chat server, the peers, the conversations, and the extras sent along
 * with each message (the user's name and head). While logged in it asks the chat server for new single and group
 * messages every few seconds.
 */
public class MagappChatCore extends MagappChatAccount {
    private static final long POLL_MS = 5000;
    private static MagappChatCore instance;

    /**
     * The application at creation; getInstance() compares it to detect a new application.
     */
    private final Object application = Ioc.getApplicationContext();
    private final ContactManager contactManager = new ContactManager();
    private final LoginService loginService = new LoginService(this);
    private final MagappConversationManager conversationManager = new MagappConversationManager();
    private final Map<String, Object> extra = new HashMap<>();
    /**
     * The poll runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // The chain stops itself once logged out; logout() also removes the pending run.
            if (isLogin()) {
                getP2pMsg();
                // A fresh retry count for each round.
                getGroupMsgCount(new NetRetry());
                handler.postDelayed(this, POLL_MS);
            }
        }
    };
    private String account;
    private String token;
    private boolean connected;

    /** One per application (a new application is a new process). */
    public static synchronized MagappChatCore getInstance() {
        // A new application gets a new core, with new managers and no login.
        if (instance == null || instance.application != Ioc.getApplicationContext()) {
            instance = new MagappChatCore();
        }
        return instance;
    }

    public ContactManager getContactManager() {
        return contactManager;
    }

    public LoginService getLoginService() {
        return loginService;
    }

    public MagappConversationManager getConversationService() {
        return conversationManager;
    }

    /** The account's calls carry it from the login's start, so a chat opened meanwhile gets its history. */
    synchronized void loggingIn(String account, String token) {
        this.account = account;
        this.token = token;
        // Setting the account here makes isLogin() true and lets chatCall(url) carry the account
        // before the server has answered.
        conversationManager.load(account);
    }

    synchronized void loggedIn(String account, String token, com.alibaba.fastjson.JSONArray unread) {
        this.account = account;
        this.token = token;
        connected = true;
        conversationManager.load(account);
        conversationManager.receive(unread);
        // Removing the pending poll first keeps repeated logins (reconnect) to a single poll
        // chain.
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_MS);
    }

    public synchronized boolean isLogin() {
        // True from the start of a login; isConnected() tells whether the server has answered.
        return account != null;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Logs the same account in again after the connection was lost. */
    public void reconnect(LoginStateCallback callback) {
        if (isLogin()) {
            // LoginService calls the callback without checking it, so a missing callback is
            // replaced by a no-op.
            loginService.login(account, token, callback != null ? callback : new LoginStateCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized void addExtra(Map extra) {
        this.extra.putAll(extra);
    }

    public synchronized Map<String, Object> getExtra() {
        // A copy, so callers can neither change the stored extras nor iterate them outside the
        // lock.
        return new HashMap<>(extra);
    }

    /** A chat server call with the account and its token. */
    public Net chatCall(String url) {
        return chatCall(url, account, token);
    }

    static Net chatCall(String url, String account, String token) {
        Net net = Net.url(url);
        net.param("account", account);
        net.param("token", token);
        // These are background calls, so no progress dialog or toast is shown.
        net.showProgress(false);
        net.showToast(false);
        return net;
    }

    /** Sends a message to its conversation's peer or group; a network failure is tried again as retry allows. */
    public void send(final MessageBean bean, final Task<Result> task) {
        send(bean, new NetRetry(), task);
    }

    private void send(final MessageBean bean, final NetRetry retry, final Task<Result> task) {
        chatCall(API.Chat.sendMsg).param("to", bean.conversationId).param("conv_type", bean.conversationType)
                .param("type", bean.type).param("content", bean.content).param("msgId", bean.msgId).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A server-side failure is handed on as is; only network failures are retried.
                task.onResult(result);
            }

            @Override
            public void onError() {
                // With times = 2: the first failure leaves 1 and sends again, the second leaves 0
                // and sends again, and the third reports the error. That makes three attempts in
                // all.
                if (retry.times-- > 0) {
                    send(bean, retry, task);
                } else {
                    // Only the last failure marks the core as disconnected.
                    connected = false;
                    task.onError();
                }
            }
        });
    }

    /** Tells the peer that its messages were read. */
    public void sendReadMessage(MagappMessage read, NetRetry retry) {
        // A new id for each notice, written into the message's own bean.
        read.getMessageBean().msgId = java.util.UUID.randomUUID().toString();
        send(read.getMessageBean(), retry, new Task<Result>() {
            @Override
            public void onResult(Result result) {
            }
        });
    }

    /** Fetches the single-chat messages that waited for this user. */
    public void getP2pMsg() {
        if (!isLogin()) {
            return;
        }
        chatCall(API.Chat.unReadMsg).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    conversationManager.receive(result.getList());
                }
            }

            @Override
            public void onError() {
                // Polling goes on while logged in, so a later success can bring messages in again.
                connected = false;
            }
        });
    }

    /** Asks which groups have new messages and fetches them. */
    public void getGroupMsgCount(NetRetry retry) {
        if (!isLogin()) {
            return;
        }
        chatCall(API.Chat.groupMsgCount).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // Each group with a positive count is fetched by its own call; failures of these
                // calls are dropped.
                for (int i = 0; i < result.getList().size(); i++) {
                    if (result.getList().getJSONObject(i).getIntValue("count") > 0) {
                        chatCall(API.Chat.groupMsg).param("groupid", result.getList().getJSONObject(i).getString("groupid")).post(new Task<Result>() {
                            @Override
                            public void onResult(Result result) {
                                if (result.success()) {
                                    conversationManager.receive(result.getList());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public synchronized void logout() {
        // With the account null, an already posted poll also stops at its next run.
        account = null;
        token = null;
        connected = false;
        handler.removeCallbacks(poll);
        extra.clear();
        contactManager.clear();
        conversationManager.clear();
    }
}
