/*
 * Sleeps the calling thread and reports whether the sleep ran to the end.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    /**
     * 在当前线程休眠
     */
    public static boolean sleep(int millisecond) {
        boolean result = true;
        try {
            // 进行睡眠
            TimeUnit.MILLISECONDS.sleep(millisecond);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interruption ends the sleep early and returns false. The thread's interrupt flag
            // stays cleared, because throwing InterruptedException clears it.
            result = false;
        }
        return result;
    }
}
