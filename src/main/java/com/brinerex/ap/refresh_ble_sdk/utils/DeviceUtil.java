/*
 * Reports whether location services are usable by asking the system LocationManager, got through
 * ContextUtil, whether the GPS or the network provider is enabled; either one suffices.
 */
package com.brinerex.ap.refresh_ble_sdk.utils;

import android.content.Context;
import android.location.LocationManager;

public class DeviceUtil {

    public static boolean isGPSOpen() {

        LocationManager locationManager = (LocationManager) ContextUtil.getContext().getSystemService(Context.LOCATION_SERVICE);

        // GPS定位資訊
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 網路定位資訊
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGpsProvider || isNetWorkProvider;
    }

}
