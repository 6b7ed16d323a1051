/*
 * Creates one OkHttpClient on first use, with a 15 s connect timeout and 30 s read and write
 * timeouts. Every caller gets that same instance, so all requests share its connection pool and
 * dispatcher.
 */
package com.dramerio.model.thridpart.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 共用一个 OkHttpClient (连接池与线程池共享)
 */
public class OkHttpClientManager {
    private static OkHttpClientManager instance;
    private final OkHttpClient mOkHttpClient;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads arriving first at the same moment still get one instance.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
