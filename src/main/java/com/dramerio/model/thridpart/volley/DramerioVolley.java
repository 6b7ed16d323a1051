/*
 * Builds a started Volley RequestQueue that uses HttpURLConnection and keeps its disk cache in a
 * "volley" subfolder.
 */
package com.dramerio.model.thridpart.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 创建请求队列，磁盘缓存放在给定目录下
 */
public class DramerioVolley {
    private static final String DEFAULT_CACHE_DIR = "volley";

    public static RequestQueue newRequestQueue(Context context, File file) {
        // A null directory falls back to the app's cache directory, so both cases end in the same
        // subfolder name.
        File cacheDir = file != null ? new File(file, DEFAULT_CACHE_DIR) : new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        // Starts the dispatcher threads. Requests added to a queue that was never started would
        // not run.
        queue.start();
        return queue;
    }
}
