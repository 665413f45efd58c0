/*
 * Keeps one static Context that setContext stores and getContext returns; it is null until first
 * set.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.content.Context;

public class ContextUtil {
    private static Context sCtx = null;

    /**
     * set Context
     */
    public static void setContext(Context ctx){
        sCtx = ctx;
    }


    public static Context getContext(){
        return sCtx;
    }
}
