/*
 * Listener for the Bluetooth lifecycle of devices keyed by MAC. It covers the connection stages,
 * normal and abnormal disconnects with a status code and message, reconnection, removal from the
 * device queue, scan start and end, and discovery of devices, GATT services and characteristics.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

public interface OnDeviceBLEConnectStateChangeCallback {

    void onDeviceStartConnecting(String mac);
    /**
     * Physical connection and protocol connection are reported as separate steps.
     */
    void onDevicePhysicallyConnected(String mac);
    void onDeviceProtocolConnected(String mac);
    void onDeviceDisconnectNormally(String mac);
    void onDeviceDisconnectAbnormally(String mac, int statusCode, String errMsg);
    void onDeviceReconnecting(String mac);
    void onDeviceReconnected(String mac);


    void onDeviceExcludedFromDeviceQueue(String mac);

    void onBLEScanEnd();

    void onBLEScanStarted();

    void onDeviceFound(String mac, BluetoothDevice device, int rssi);


    void onDeviceServiceFound(String mac, BluetoothGattService bluetoothGattService);

    void onCharacteristicFound(String mac, BluetoothGattCharacteristic characteristic);

}
