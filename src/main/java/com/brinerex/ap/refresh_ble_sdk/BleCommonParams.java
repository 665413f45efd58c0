/*
 * Holds the app's Application in a static field; getApplication returns null until setApplication
 * is called.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.app.Application;

public class BleCommonParams {
    private BleCommonParams() {
    }

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

}
