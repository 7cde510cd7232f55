package net.duohuo.core.fresco;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Bitmap memory cache limits for Fresco: an eighth of the heap, at most 256 entries.
 */
public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    @Override
    public MemoryCacheParams get() {
        // Capped at Integer.MAX_VALUE because the cache size is an int. For example, a 512 MB heap
        // gives a 64 MB cache.
        int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        // The eviction queue may hold a quarter of the cache size. Queue entries and the size of a
        // single entry are unbounded.
        return new MemoryCacheParams(size, 256, size / 4, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
