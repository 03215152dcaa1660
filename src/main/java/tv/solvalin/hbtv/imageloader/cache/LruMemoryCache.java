/*
 * Keeps bitmaps in an android.util.LruCache whose size is counted in bytes rather than entries, so
 * the least recently used bitmaps are evicted once the total passes maxSizeBytes.
 */
package tv.solvalin.hbtv.imageloader.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Collection;

/** Memory cache that keeps the most recently used bitmaps up to a byte limit. */
public class LruMemoryCache implements MemoryCache {

	private final LruCache<String, Bitmap> cache;

	public LruMemoryCache(int maxSizeBytes) {
		cache = new LruCache<String, Bitmap>(maxSizeBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// This is the bitmap's byte size. For example, a bitmap of 400 rows with 1600
				// bytes per row counts 640000 toward maxSizeBytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	@Override
	public boolean put(String key, Bitmap value) {
		cache.put(key, value);
		// This always reports success, even when the bitmap alone exceeds the limit and is evicted
		// straight away.
		return true;
	}

	@Override
	public Bitmap get(String key) {
		return cache.get(key);
	}

	@Override
	public Bitmap remove(String key) {
		return cache.remove(key);
	}

	@Override
	public Collection<String> keys() {
		// snapshot returns a copy, so the returned keys don't change as the cache changes.
		return cache.snapshot().keySet();
	}

	@Override
	public void clear() {
		cache.evictAll();
	}
}
