package com.dramerio.uikit;

public class CountTimeThread extends Thread {
    /**
     * 会话最大可见时长
     */
    private final long maxVisibleTime;

    /**
     * 监听
     */
    private TimeoutListener mTimeoutListener;

    /**
     * 开始时间
     */
    private long startVisibleTime;

    /**
     * CountTimeThread
     *
     * @param maxSecond       间隔时间(S)
     * @param timeoutListener 超时监听器
     */
    public CountTimeThread(int maxSecond, TimeoutListener timeoutListener) {
        // The limit is kept in milliseconds; maxSecond 30 gives 30000.
        this.maxVisibleTime = maxSecond * 1000;
        this.mTimeoutListener = timeoutListener;
        // As a daemon, this endless loop does not keep the JVM alive on its own.
        this.setDaemon(true);
    }

    /**
     * Moves the start of the window to now, so the next timeout comes a full period later.
     */
    public synchronized void reset() {
        startVisibleTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        reset();

        for (; ; ) {
            // This is checked only once a second, so a timeout fires between max and max plus one
            // second after the last reset.
            boolean timedOut;
            synchronized (this) {
                timedOut = startVisibleTime + maxVisibleTime < System.currentTimeMillis();
                // Restarts the window when firing, so the timeout repeats once per period instead
                // of on every tick.
                if (timedOut) {
                    startVisibleTime = System.currentTimeMillis();
                }
            }
            if (timedOut) {
                mTimeoutListener.onTimeout();
            }

            try {
                // 间隔一秒
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * 会话超时接口
     */
    public interface TimeoutListener {
        void onTimeout();
    }
}
