package com.calrofen.ble.base.data;

import android.bluetooth.BluetoothDevice;
import com.calrofen.ble.bz.constant.DeviceInfoSupportList;

/**
 * An EG device a scan found. Its advertisement carries manufacturer data: the model id (2 bytes, high
 * first, a DeviceInfoSupportList code) and the serial number as text.
 */
public class BleDevice {
    /**
     * This field is transient, so it is left out when the object is serialised.
     */
    private final transient BluetoothDevice device;
    private final String name;
    private final String deviceSn;
    private final int rssi;
    private final DeviceInfoSupportList deviceType;
    private final long timestampNanos;

    public BleDevice(BluetoothDevice device, String name, String deviceSn, int rssi, DeviceInfoSupportList deviceType, long timestampNanos) {
        this.device = device;
        this.name = name;
        this.deviceSn = deviceSn;
        this.rssi = rssi;
        this.deviceType = deviceType;
        this.timestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        // Throws NullPointerException when device is null.
        return device.getAddress();
    }

    public String getName() {
        return name;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getRssi() {
        return rssi;
    }

    public DeviceInfoSupportList getDeviceType() {
        return deviceType;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }

    /** Names the device uniquely: its name and address. */
    public String getKey() {
        // This is plain concatenation, so a null name puts the text "null" before the address.
        return name + getMac();
    }
}
