/*
 * Gives empty bodies to thirteen methods of OnDeviceBLEConnectStateChangeCallback. A subclass can
 * therefore override only the connection, scan and discovery events it needs and silently ignore
 * the rest.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

public class DefaultDevicesConnectStateChangeCallback implements OnDeviceBLEConnectStateChangeCallback {
    @Override
    public void onDeviceStartConnecting(String mac) {

    }

    @Override
    public void onDeviceProtocolConnected(String mac) {

    }

    @Override
    public void onDevicePhysicallyConnected(String mac) {

    }

    @Override
    public void onDeviceReconnecting(String mac) {

    }

    /**
     * Receives the found device together with its signal strength; this default drops both, so an
     * override is needed to react to scan results.
     */
    @Override
    public void onDeviceFound(String mac, BluetoothDevice device, int rssi) {
    }

    @Override
    public void onCharacteristicFound(String mac, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onDeviceServiceFound(String mac, BluetoothGattService service) {

    }

    @Override
    public void onDeviceReconnected(String mac) {

    }

    @Override
    public void onDeviceDisconnectNormally(String mac) {

    }

    /**
     * The error code and reason are discarded here; override this method to log or handle an
     * abnormal disconnect.
     */
    @Override
    public void onDeviceDisconnectAbnormally(String mac, int errCode, String errReason) {

    }

    @Override
    public void onBLEScanStarted() {

    }

    @Override
    public void onBLEScanEnd() {

    }

    @Override
    public void onDeviceExcludedFromDeviceQueue(String mac) {

    }
}
