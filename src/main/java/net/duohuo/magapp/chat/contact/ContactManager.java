/*
 * Holds chat peers by account in a map. fetchContact asks the user list or group-picture endpoint
 * for one peer, stores its name and picture through updateContact, and reports to an optional
 * callback. The map is read and changed only under this object's lock.
 */
package net.duohuo.magapp.chat.contact;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.chat.MagappChatAccount;
import net.duohuo.magapp.chat.contact.bean.Contact;
import net.duohuo.magappx.API;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat's known peers, users and groups, fetched from the server's user list and group pictures and kept in
 * memory.
 */
public class ContactManager {

    public interface FetchContactCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Keyed by account alone, so a user and a group with the same account share one entry.
     */
    private final Map<String, Contact> contacts = new HashMap<>();

    public synchronized Contact getContact(String account, int type) {
        Contact contact = contacts.get(account);
        return contact != null && contact.type == type ? contact : null;
    }

    /** Loads the peer's name and head from the server (a user's account is the prefix and the user id). */
    public void fetchContact(final String account, final int type, final FetchContactCallback callback) {
        Net net = Net.url(type == 2 ? API.Chat.groupAvatar : API.Chat.loadUsers);
        // The user prefix is stripped, so "user42" is sent as "42"; an account without it is sent
        // unchanged.
        net.param(type == 2 ? "groupid" : "user_ids", account.startsWith(MagappChatAccount.user_prefix) ? account.substring(MagappChatAccount.user_prefix.length()) : account);
        net.showProgress(false);
        net.showToast(false);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                JSONObject user = SafeJsonUtil.getJSONObjectFromArray(result.getList(), 0);
                // An unsuccessful result or an empty first list element counts as failure and
                // leaves the map unchanged.
                if (result.success() && !user.isEmpty()) {
                    // Groups give their picture as "pic" and users as "head"; a missing field is
                    // stored as "".
                    updateContact(account, type, SafeJsonUtil.getString(user, "name"), SafeJsonUtil.getString(user, type == 2 ? "pic" : "head"));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public synchronized void updateContact(String account, int type, String name, String head) {
        Contact contact = contacts.get(account);
        if (contact == null) {
            contact = new Contact();
            contact.account = account;
            contacts.put(account, contact);
        }
        // Type, name and head are overwritten, so an entry fetched as a group stops answering to
        // type 1.
        contact.type = type;
        contact.showName = name;
        contact.head = head;
    }

    public synchronized void clear() {
        contacts.clear();
    }
}
