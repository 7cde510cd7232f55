/*
 * Keeps a settings object's instance fields in one SharedPreferences file shared by all
 * subclasses, each under its class name, so moving or renaming a subclass loses what it stored.
 * commit() writes the object as JSON, load() parses the text into a fresh instance and copies its
 * fields into this one, and reset() copies in a newly constructed instance's fields and deletes
 * the stored text.
 */
package net.duohuo.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import net.duohuo.core.ioc.Ioc;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A settings object kept in SharedPreferences: commit() stores its fields (not its getters) as JSON under the class name,
 * load() reads them back, reset() returns every field to its initial value and stores that.
 */
public abstract class JsonPreference {

    private SharedPreferences prefs() {
        return Ioc.getApplicationContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public void load() {
        String json = prefs().getString(getClass().getName(), null);
        if (json != null) {
            // Copying into this instead of replacing it keeps every holder of this object current.
            copy(JSON.parseObject(json, getClass(), new ParserConfig(true)), this);
        }
    }

    public void commit() {
        // WriteMapNullValue writes null fields too; the editor's commit() writes at once.
        prefs().edit().putString(getClass().getName(), JSON.toJSONString(this, new SerializeConfig(true), SerializerFeature.WriteMapNullValue)).commit();
    }

    public void reset() {
        try {
            // Needs a no-argument constructor; without one the reflective failure comes back as an
            // IllegalStateException.
            copy(getClass().getDeclaredConstructor().newInstance(), this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().remove(getClass().getName()).commit();
    }

    private static void copy(Object from, Object to) {
        // Walks from the subclass up to JsonPreference but not into it; static and synthetic
        // fields are skipped.
        for (Class<?> c = to.getClass(); c != JsonPreference.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    f.set(to, f.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
