package net.duohuo.core.net;

import okhttp3.Request;

/**
 * Sees each request of the app before it goes out and may change it.
 */
public interface NetInterceptor {
    /**
     * Returns the request that is sent. Returning the argument leaves it unchanged.
     */
    Request intercept(Request request);
}
