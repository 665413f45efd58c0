// Replacement for the AILink BLE SDK (served by no registry): one connected device. Writes go out one
// at a time; notifications go to the bound BaseBleDeviceData on the main thread.
package com.pingwang.bluetoothlib.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import java.util.ArrayDeque;

public class BleDevice {
    private final BluetoothGatt gatt;
    private final ArrayDeque<SendDataBean> queue = new ArrayDeque<>();
    private boolean writing;
    private BaseBleDeviceData deviceData;

    public BleDevice(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public String getMac() {
        return gatt.getDevice().getAddress();
    }

    void setDeviceData(BaseBleDeviceData deviceData) {
        this.deviceData = deviceData;
    }

    public void sendData(SendDataBean bean) {
        queue.add(bean);
        next();
    }

    /** Called when the last write is done. */
    public void onWritten() {
        writing = false;
        next();
    }

    private void next() {
        if (writing || queue.isEmpty()) return;
        SendDataBean bean = queue.poll();
        BluetoothGattService service = gatt.getService(bean.service);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(bean.characteristic);
        if (characteristic == null) {
            next();
            return;
        }
        characteristic.setValue(bean.data);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        writing = gatt.writeCharacteristic(characteristic);
    }

    public void onNotify(byte[] data) {
        if (deviceData != null) deviceData.onNotifyData(data, 0);
    }

    public void onDisConnected() {
        if (deviceData != null) deviceData.onDisConnected();
    }

    public void disconnect() {
        gatt.disconnect();
    }
}
