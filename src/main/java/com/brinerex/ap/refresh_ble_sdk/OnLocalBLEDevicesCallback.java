/*
 * App-level listener for scan start and finish, and for devices found, connected and disconnected.
 */
package com.brinerex.ap.refresh_ble_sdk;

public interface OnLocalBLEDevicesCallback {

    void onScanDevice();

    void onScanFinish();

    void onDeviceFound(BaseDevice baseDevice);

    void onDeviceConnected(BaseDevice baseDevice);

    void onDeviceDisconnected(BaseDevice baseDevice, String errno);
}
