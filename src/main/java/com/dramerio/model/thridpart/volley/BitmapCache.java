/*
 * In-memory image cache for the Volley ImageLoader. Entries are weighed in bytes and the least
 * recently used ones are evicted once the total passes the limit.
 */
package com.dramerio.model.thridpart.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * ImageLoader 的内存缓存，按图片字节数计，最多占可用内存的 1/8
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        // Budget in bytes. For example, a maxMemory of 256 MB gives 32 MB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The weight must be in bytes to match the budget. A 100×100 ARGB_8888 bitmap
                // weighs 400 × 100 = 40,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
