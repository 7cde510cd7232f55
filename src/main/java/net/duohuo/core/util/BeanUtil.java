package net.duohuo.core.util;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies values into beans.
 */
public class BeanUtil {
    /** Sets each instance field of target whose name is a key of json, converted to the field's type. */
    public static void fill(Object target, JSONObject json) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !json.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    f.set(target, json.getObject(f.getName(), f.getGenericType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
