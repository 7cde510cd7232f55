package net.duohuo.magappx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.RawUtil;
import net.duohuo.magapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's pages from scheme links (app_code://name?params). The pages are listed in
 * res/raw/url_scheme.json; each names itself with @FragmentSchemeName.
 */
public class UrlScheme {
    static final Map<String, Class<?>> fragments = new HashMap<>();

    public static void initJson() {
        fragments.clear();
        JSONArray classes = JSON.parseArray(RawUtil.read(Ioc.getApplicationContext(), R.raw.url_scheme));
        for (int i = 0; i < classes.size(); i++) {
            try {
                Class<?> cls = Class.forName(classes.getString(i));
                fragments.put(cls.getAnnotation(FragmentSchemeName.class).value(), cls);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
