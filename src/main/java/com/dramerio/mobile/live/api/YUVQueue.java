/*
 * Shared static queue of at most ten frames. putYUVData copies the first length bytes, so the
 * caller may reuse its buffer, and drops the oldest frame when the queue is full so the newest can
 * be added.
 */
package com.dramerio.mobile.live.api;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 摄像头预览帧队列：CameraControl 放入，Video 编码线程取出。队列满时丢弃最早的一帧。
 */
public class YUVQueue {
    private static final int QUEUE_SIZE = 10;
    public static ArrayBlockingQueue<byte[]> YUVQueue = new ArrayBlockingQueue<byte[]>(QUEUE_SIZE);

    public static void putYUVData(byte[] buffer, int length) {
        if (YUVQueue.size() >= QUEUE_SIZE) {
            YUVQueue.poll();
        }
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        YUVQueue.add(data);
    }
}
