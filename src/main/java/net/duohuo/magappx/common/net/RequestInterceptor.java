package net.duohuo.magappx.common.net;

import net.duohuo.core.net.NetInterceptor;
import net.duohuo.magappx.API;

import okhttp3.Request;

/**
 * Signs each request of the app with its user agent.
 */
public class RequestInterceptor implements NetInterceptor {
    @Override
    public Request intercept(Request request) {
        // header() replaces any User-Agent already on the request rather than adding a second one.
        return request.newBuilder().header("User-Agent", API.getUserAgent(null)).build();
    }
}
