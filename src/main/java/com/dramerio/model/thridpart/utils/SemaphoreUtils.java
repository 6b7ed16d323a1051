/*
 * Counting semaphore whose acquire waits for a free permit and ignores thread interrupts, so
 * callers need no InterruptedException handling.
 */
package com.dramerio.model.thridpart.utils;

import java.util.concurrent.Semaphore;

/**
 * 不抛出中断异常的信号量
 */
public class SemaphoreUtils {
    private final Semaphore mSemaphore;

    public SemaphoreUtils(int permits) {
        mSemaphore = new Semaphore(permits);
    }

    public void acquire() {
        mSemaphore.acquireUninterruptibly();
    }

    public void release() {
        mSemaphore.release();
    }
}
