/*
 * A static map from a type to its Instance is filled by bind(...).to or build(...).to and read by
 * get, which falls back to Android system services and then to making the type by its no-argument
 * constructor. initApplication must run first, since system services and bean builders use the
 * stored Application.
 */
package net.duohuo.core.ioc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's container. get(type) hands out the bound implementation, a system service, or a single
 * object of the type made on first use.
 */
public class Ioc {
    private static Application application;
    private static final Map<Class<?>, Instance> instances = new HashMap<>();

    /** A new application is a new process: the container starts empty. */
    public static void initApplication(Application app) {
        synchronized (instances) {
            instances.clear();
        }
        application = app;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static Activity getCurrentActivity() {
        return get(ActivityManager.class).getCurrentActivity();
    }

    public static Instance bind(Class<?> impl) {
        return new Instance(impl, null);
    }

    public static Instance build(Instance.BeanBuilder builder) {
        return new Instance(null, builder);
    }

    static void register(Class<?> type, Instance instance) {
        synchronized (instances) {
            instances.put(type, instance);
        }
    }

    /**
     * Unbound android.* types come from getSystemService and are not stored; any other unbound
     * type is stored as a new entry so later calls share one object. An interface such as
     * NetInterceptor has no constructor, so it must be bound first or get throws
     * IllegalStateException.
     */
    public static <T> T get(Class<T> type) {
        Instance instance;
        synchronized (instances) {
            instance = instances.get(type);
            if (instance == null) {
                String service = systemServiceName(type);
                if (service != null) {
                    return (T) application.getSystemService(service);
                }
                instance = new Instance(type, null);
                instances.put(type, instance);
            }
        }
        return (T) instance.get();
    }

    private static String systemServiceName(Class<?> type) {
        if (application == null || !type.getName().startsWith("android.")) {
            return null;
        }
        return application.getSystemServiceName(type);
    }
}
