package com.calrofen.ble.base.callback;

import android.bluetooth.BluetoothGatt;
import com.calrofen.ble.base.data.BleDevice;
import com.calrofen.ble.base.exception.BleException;

/** A connection's course, on the main thread. A connection counts as made once its services are discovered. */
public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
