/*
 * Runs received-byte handling on one background thread, so queued tasks run one at a time in
 * submission order. The four-argument addTask wraps the payload in an InnerTask and blocks its
 * caller until that task has finished.
 */
package com.brinerex.ap.refresh_ble_sdk;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SingleThreadForHandleRecvBytes {

    private static SingleThreadForHandleRecvBytes mInstance;
    private ExecutorService singleThreadExecutor;

    private SingleThreadForHandleRecvBytes() {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    public static SingleThreadForHandleRecvBytes getInstance() {
        if (mInstance == null) {
            synchronized (SingleThreadForHandleRecvBytes.class) {
                if (mInstance == null) {
                    mInstance = new SingleThreadForHandleRecvBytes();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns without waiting; any exception thrown by the task stays inside the discarded Future.
     */
    public void addTask(final Runnable task) {
        singleThreadExecutor.submit(task);
    }

    public void addTask(final String mac, final byte [] value, final boolean isSendCommand, final String uuid) {
        InnerTask task = new InnerTask(mac, value, isSendCommand, uuid);
        Future<?> future = singleThreadExecutor.submit(task);
        try {
            // Blocks until the InnerTask finishes; an exception inside it is rethrown wrapped in
            // RuntimeException, while an interruption is only printed.
            future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isShutdown () {
        // True once shutdown has been requested, whether or not the running tasks have finished.
        return singleThreadExecutor.isShutdown() || singleThreadExecutor.isTerminated();
    }

}
