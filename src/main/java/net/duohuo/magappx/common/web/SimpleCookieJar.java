/*
 * Implements OkHttp's CookieJar over an in-memory list that the constructor loads from
 * SharedPreferences and that store writes back after each save or clear. Each saved entry is one
 * string: a URL made of the cookie's scheme, domain and path, a newline, then the cookie's header
 * text. Only persistent cookies are written, so session cookies last only as long as this object.
 * The list can also be copied into the WebView CookieManager, or cleared together with it.
 */
package net.duohuo.magappx.common.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import net.duohuo.core.ioc.Ioc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies that the servers set, across starts, and sends them back where they match; the web
 * pages get them too.
 */
public class SimpleCookieJar implements CookieJar {
    private final List<Cookie> cookies = new ArrayList<>();

    public SimpleCookieJar() {
        for (String line : prefs().getStringSet("cookies", new HashSet<String>())) {
            // The split limit of 2 cuts at the first newline only, giving the URL part and the
            // cookie text that Cookie.parse reads against that URL.
            String[] parts = line.split("\n", 2);
            Cookie cookie = Cookie.parse(HttpUrl.parse(parts[0]), parts[1]);
            // An entry whose text no longer parses yields a null cookie and is skipped.
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
    }

    private static SharedPreferences prefs() {
        return Ioc.getApplicationContext().getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    private void store() {
        Set<String> lines = new HashSet<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                lines.add((cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path() + "\n" + cookie);
            }
        }
        prefs().edit().putStringSet("cookies", lines).apply();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                // A received cookie with the same name, domain and path replaces the old one, so
                // at most one such cookie stays in the list.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
        store();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expired cookies are dropped from the list while it is being matched, so reads prune
            // it as well.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    public synchronized void clearCookie() {
        cookies.clear();
        store();
        // The WebView cookie store is emptied too, so neither store keeps a cookie after this
        // call.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Hands the cookies to the web pages' cookie store. */
    public synchronized void synCookieToWebView() {
        CookieManager manager = CookieManager.getInstance();
        for (Cookie cookie : cookies) {
            manager.setCookie((cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path(), cookie.toString());
        }
        manager.flush();
    }
}
