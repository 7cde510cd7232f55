package com.danikula.videocache;

import java.io.File;

/**
 * Stand-in for the video cache proxy library's listener (not served by a registry): told how much of a
 * url is cached. The stand-in caches nothing, so it is never called.
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
