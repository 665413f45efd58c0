/*
 * Receives scan start, end and failure, plus each device found; onScanTimeFlowed is optional.
 */
package com.brinerex.ap.refresh_ble_sdk;

public interface OnLocalBLEScanCallback {

    void onScanStart();

    void onScanEnd();


    void onBLEScanFailed(int errorCode, String msg);


    void onBLEDeviceFound(BLEScanResultBean mBLEScanResultBean);

    default void onScanTimeFlowed(int second) {

    }

}
