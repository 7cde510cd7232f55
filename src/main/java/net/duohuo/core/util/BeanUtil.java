package net.duohuo.core.util;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies values into beans.
 */
public class BeanUtil {
    /** Copies each instance field of source that is not null onto target (same class). */
    public static void copyBeanWithOutNull(Object target, Object source) {
        // Fields come from source's class and its superclasses. target must have them, or
        // Field.set throws IllegalArgumentException.
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    Object value = f.get(source);
                    // Null leaves the target's value as it is. Primitive fields come boxed, so
                    // they are never null and always copied.
                    if (value != null) {
                        f.set(target, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Sets each instance field of target whose name is a key of json, converted to the field's type. */
    public static void fill(Object target, JSONObject json) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Fields without a key in json keep their value. Static fields are never touched.
                if (Modifier.isStatic(f.getModifiers()) || !json.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    // Converted by the generic type, so a List<Foo> field gets Foo elements.
                    f.set(target, json.getObject(f.getName(), f.getGenericType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
