package net.duohuo.magapp.chat;

import net.duohuo.magapp.chat.contact.ContactManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat module: who is logged in to the chat server, the peers, and the extras sent along with
 * each message (the user's name and head).
 */
public class MagappChatCore {
    private static MagappChatCore instance;

    private final ContactManager contactManager = new ContactManager();
    private final LoginService loginService = new LoginService(this);
    private final Map<String, Object> extra = new HashMap<>();
    private String account;
    private String token;

    public static synchronized MagappChatCore getInstance() {
        if (instance == null) {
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

    synchronized void loggedIn(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public synchronized boolean isLogin() {
        return account != null;
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized void addExtra(Map extra) {
        this.extra.putAll(extra);
    }

    public synchronized Map<String, Object> getExtra() {
        return new HashMap<>(extra);
    }

    public synchronized void logout() {
        account = null;
        token = null;
        extra.clear();
        contactManager.clear();
    }
}
