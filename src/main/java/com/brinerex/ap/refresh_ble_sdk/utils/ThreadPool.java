package com.brinerex.ap.refresh_ble_sdk.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The SDK's background tasks, run one after another on a thread of their own that has a looper, so
 * that the tasks can make handlers and timers of their own.
 */
public class ThreadPool {
    private static ThreadPool instance;
    private final Handler handler;

    private ThreadPool() {
        HandlerThread thread = new HandlerThread("refresh-sdk");
        // Started before getLooper, which waits until the thread's looper exists.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * synchronized so that two first calls cannot start two threads.
     */
    public static synchronized ThreadPool getInstance() {
        if (instance == null) instance = new ThreadPool();
        return instance;
    }

    public void addTask(Runnable task) {
        // Tasks run in the order they were posted, so one that blocks holds up all later ones.
        handler.post(task);
    }
}
