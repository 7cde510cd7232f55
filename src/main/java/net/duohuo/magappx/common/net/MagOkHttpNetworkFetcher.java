package net.duohuo.magappx.common.net;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Fresco's network fetcher over the app's OkHttpClient.
 */
public class MagOkHttpNetworkFetcher extends OkHttpNetworkFetcher {
    public MagOkHttpNetworkFetcher(OkHttpClient client) {
        super(client);
    }
}
