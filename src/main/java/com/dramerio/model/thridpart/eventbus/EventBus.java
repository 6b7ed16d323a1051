/*
 * Delivers posted objects to subscribers by reflection. register scans a subscriber's public
 * one-argument onEvent and onEventMainThread methods and stores them per subscriber in
 * registration order. post copies the subscriber list under the lock, then calls each method whose
 * parameter type accepts the event. A call to onEventMainThread made off the main thread is queued
 * on a main-looper Handler, and invoke drops it if its subscriber has unregistered in the
 * meantime. Map access is synchronized on the instance, but handler calls run outside the lock.
 */
package com.dramerio.model.thridpart.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.frame.lib.log.L;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内的事件总线: 订阅者的 public onEvent(T) 在发送线程收到事件,
 * onEventMainThread(T) 在主线程收到事件; 事件类型可以是参数类型的子类
 */
public class EventBus {
    private static final String METHOD_EVENT = "onEvent";
    private static final String METHOD_MAIN_THREAD = "onEventMainThread";

    /**
     * volatile lets the double-checked getDefault hand a fully built instance to other threads.
     */
    private static volatile EventBus defaultInstance;

    /**
     * Keyed by subscriber through equals and hashCode, kept in registration order; each value is
     * the subscriber's matched methods and may be empty.
     */
    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        // Null and repeat registrations are ignored, so each subscriber's method list is built
        // only once.
        if (subscriber == null || mSubscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        // getMethods includes inherited public methods, so a subclass also receives the handlers
        // it inherits from its parent.
        for (Method method : subscriber.getClass().getMethods()) {
            String name = method.getName();
            if ((METHOD_EVENT.equals(name) || METHOD_MAIN_THREAD.equals(name))
                    && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return mSubscribers.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        List<Object> subscribers;
        // Copying the keys under the lock lets handlers register or unregister during dispatch
        // without disturbing this loop.
        synchronized (this) {
            subscribers = new ArrayList<>(mSubscribers.keySet());
        }
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : subscribers) {
            List<Method> methods;
            synchronized (this) {
                methods = mSubscribers.get(subscriber);
            }
            // Null when the subscriber was unregistered after the snapshot was taken.
            if (methods == null) {
                continue;
            }
            for (final Method method : methods) {
                // Matching uses isInstance, so onEvent(Object) receives every event while
                // onEvent(String) receives only strings.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                // For example, when posting from a worker thread, onEvent runs here at once and
                // onEventMainThread is queued; on the main thread both run inline.
                if (METHOD_MAIN_THREAD.equals(method.getName()) && !isMainThread) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscriber, method, event);
                        }
                    });
                } else {
                    invoke(subscriber, method, event);
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        synchronized (this) {
            // 已注销的订阅者不再收到排队中的事件
            if (!mSubscribers.containsKey(subscriber)) {
                return;
            }
        }
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            // 订阅者抛出的异常只记日志, 不影响发送方和其他订阅者
            Log.e("EventBus", "Could not dispatch event: " + event.getClass() + " to " + subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            L.e("EventBus", "onEvent error " + e);
        }
    }
}
