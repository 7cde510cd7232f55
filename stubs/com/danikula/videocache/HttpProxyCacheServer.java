package com.danikula.videocache;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the video cache proxy library (not served by a registry): it keeps the cache settings and
 * hands back the original url, which plays as it is; nothing is cached.
 */
public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheDirectory = builder.cacheDirectory;
        this.maxCacheSize = builder.maxCacheSize;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    /**
     * The url comes back unchanged, unlike the library, which hands back a local proxy url so
     * playback is cached.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    /** Keeps nothing: the stand-in caches nothing, so there is nothing to tell the listener. */
    public void registerCacheListener(CacheListener listener, String url) {
    }

    public void unregisterCacheListener(CacheListener listener) {
    }

    public static class Builder {
        private File cacheDirectory;
        private long maxCacheSize = 512L * 1024 * 1024;
        private int maxCacheFilesCount;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long size) {
            maxCacheSize = size;
            return this;
        }

        public Builder cacheDirectory(File dir) {
            cacheDirectory = dir;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
