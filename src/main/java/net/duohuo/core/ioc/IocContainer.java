package net.duohuo.core.ioc;

/**
 * The app's container as an object: getShare() is the one container, get(type) hands out what Ioc.get
 * hands out.
 */
public class IocContainer {
    /**
     * Holds no state; every call goes to the static Ioc.
     */
    private static final IocContainer share = new IocContainer();

    public static IocContainer getShare() {
        return share;
    }

    public <T> T get(Class<T> type) {
        return Ioc.get(type);
    }
}
