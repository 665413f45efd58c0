// Replacement for the AILink BLE SDK (served by no registry): a device's data handler, bound to its
// BleDevice, which hands it every notification and sends what it writes.
package com.pingwang.bluetoothlib.device;

public class BaseBleDeviceData {
    protected final BleDevice mBleDevice;

    public BaseBleDeviceData(BleDevice bleDevice) {
        mBleDevice = bleDevice;
        bleDevice.setDeviceData(this);
    }

    public void sendData(SendDataBean bean) {
        mBleDevice.sendData(bean);
    }

    public void onNotifyData(byte[] data, int type) {
    }

    public void onDisConnected() {
    }
}
