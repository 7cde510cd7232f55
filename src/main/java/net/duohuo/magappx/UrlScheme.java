package net.duohuo.magappx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.RawUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.main.FragmentDisplayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's pages from scheme links (app_code://name?params). The pages are listed in
 * res/raw/url_scheme.json; each names itself with @FragmentSchemeName and gets the link's parameters as
 * its arguments.
 */
public class UrlScheme {
    static final Map<String, Class<?>> fragments = new HashMap<>();

    public static void initJson() {
        // Cleared first so a second call rebuilds the map instead of merging into it.
        fragments.clear();
        JSONArray classes = JSON.parseArray(RawUtil.read(Ioc.getApplicationContext(), R.raw.url_scheme));
        for (int i = 0; i < classes.size(); i++) {
            try {
                // A listed class that is missing stops startup with IllegalStateException. Two
                // classes with the same name leave the later one.
                Class<?> cls = Class.forName(classes.getString(i));
                fragments.put(cls.getAnnotation(FragmentSchemeName.class).value(), cls);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The fragment for an app link, with its query as arguments; null for any other link. */
    public static Fragment urlToFragment(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = Uri.parse(link);
        // The scheme must equal app_code exactly. An https link, for example, gives null here.
        if (!Ioc.getApplicationContext().getString(R.string.app_code).equals(uri.getScheme())) {
            return null;
        }
        Class<?> cls = fragments.get(uri.getHost());
        if (cls == null) {
            return null;
        }
        try {
            // The fragment needs a no-arg constructor that is accessible here, otherwise
            // IllegalStateException is thrown.
            Fragment fragment = (Fragment) cls.getDeclaredConstructor().newInstance();
            Bundle args = new Bundle();
            for (String key : uri.getQueryParameterNames()) {
                // Every value is passed as a string. For a repeated key only the first value is
                // kept.
                args.putString(key, uri.getQueryParameter(key));
            }
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a link: an app page in FragmentDisplayActivity, a web address in the browser. */
    public static boolean toUrl(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Intent intent;
        // The fragment is built only to test the link. FragmentDisplayActivity receives the link,
        // not this fragment.
        if (urlToFragment(link) != null) {
            intent = new Intent(context, FragmentDisplayActivity.class).putExtra("url", link);
        } else {
            // Every other link, an unknown app page included, is handed to ACTION_VIEW.
            // startActivity throws ActivityNotFoundException when nothing can open it.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        if (!(context instanceof android.app.Activity)) {
            // A context that is not an Activity can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
