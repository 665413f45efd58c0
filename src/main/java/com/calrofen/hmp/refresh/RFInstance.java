package com.calrofen.hmp.refresh;

import com.brinerex.ap.refresh_ble_sdk.RefreshBLEPlatform;

/**
 * The thermometer platform the plugin set up, for the files that reach it as a property or a getter.
 */
public class RFInstance {
    /**
     * Null until the plugin assigns it; every reader has to allow for that.
     */
    public static RefreshBLEPlatform platform;

    public static RefreshBLEPlatform getPlatform() {
        return platform;
    }
}
