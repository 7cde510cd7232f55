package net.duohuo.core.ioc;

import android.content.Context;

/**
 * One entry of the container: how an object of a type is made, and the made object for a singleton.
 */
public class Instance {
    /** Every entry is made once and then shared. */
    public enum InstanceScope {
        SCOPE_SINGLETON
    }

    /** Makes the object of a type built with Ioc.build. */
    public interface BeanBuilder {
        Object builder(Context context);
    }

    private final Class<?> impl;
    private final BeanBuilder beanBuilder;
    /**
     * Null until the first get. A builder that returns null is called again on the next get.
     */
    private Object made;

    Instance(Class<?> impl, BeanBuilder beanBuilder) {
        this.impl = impl;
        this.beanBuilder = beanBuilder;
    }

    /** Makes this entry the provider of the given type. */
    public Instance to(Class<?> type) {
        // Replaces any entry bound to type before.
        Ioc.register(type, this);
        return this;
    }

    /**
     * Only the singleton scope exists, so nothing is stored.
     */
    public Instance scope(InstanceScope scope) {
        return this;
    }

    /**
     * Synchronized, so two threads asking at the same time get the same object.
     */
    synchronized Object get() {
        if (made != null) {
            return made;
        }
        Object object;
        if (beanBuilder != null) {
            object = beanBuilder.builder(Ioc.getApplicationContext());
        } else {
            try {
                // impl needs a no-argument constructor; otherwise get throws
                // IllegalStateException.
                object = impl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + impl, e);
            }
        }
        made = object;
        return object;
    }
}
