package net.duohuo.magappx.common.net;


import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import net.duohuo.core.net.Net;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fresco's network fetcher over the app's OkHttpClient; pictures on the app's server come from where the
 * request layer sends its requests (Net.serverUrl).
 */
public class MagOkHttpNetworkFetcher extends OkHttpNetworkFetcher {
    public MagOkHttpNetworkFetcher(OkHttpClient client) {
        super(client);
    }

    @Override
    protected void fetchWithRequest(OkHttpNetworkFetchState fetchState, NetworkFetcher.Callback callback, Request request) {
        // Every image url goes through Net.serverUrl before Fresco fetches it, so pictures follow
        // the same server as API calls; newBuilder keeps the other request fields.
        String url = Net.serverUrl(request.url().toString());
        super.fetchWithRequest(fetchState, callback, request.newBuilder().url(url).build());
    }

}
