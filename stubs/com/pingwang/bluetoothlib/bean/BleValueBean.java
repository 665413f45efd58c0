// Replacement for the AILink BLE SDK (served by no registry): a device a scan found.
package com.pingwang.bluetoothlib.bean;

import android.bluetooth.BluetoothDevice;

public class BleValueBean {
    private final BluetoothDevice device;
    private final String name;
    private final int rssi;

    public BleValueBean(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device.getAddress();
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }
}
