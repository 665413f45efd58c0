/*
 * Holds one BLE scan hit (address, display name, signal strength, raw advertisement bytes, and
 * optionally the BluetoothDevice and a JSON payload) and sorts strongest signal first.
 * transferScanResult builds it from an Android ScanResult, and most setters return the bean so
 * calls can be chained.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import org.json.JSONObject;

public class BLEScanResultBean implements Comparable<BLEScanResultBean> {
    private String mac;
    private String name;
    private int rssi;
    private byte[] scanRecord;

    private BluetoothDevice device;

    private JSONObject jsonObject;

    public BluetoothDevice getDevice() {
        return device;
    }

    public BLEScanResultBean setDevice(BluetoothDevice device) {
        this.device = device;
        return this;
    }

    public BLEScanResultBean() {
    }

    public BLEScanResultBean(String mac, String name, int rssi, byte[] scanRecord) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getMac() {
        return mac;
    }

    public BLEScanResultBean setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getName() {
        return name;
    }

    public BLEScanResultBean setName(String name) {
        this.name = name;
        return this;
    }

    public int getRssi() {
        return rssi;
    }

    public BLEScanResultBean setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public BLEScanResultBean setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
        return this;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Unlike the other setters this one returns nothing, so it cannot sit in a chain.
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Null input gives null. The name is the caller's argument rather than read from the device,
     * the scan record becomes null when the result carries none, and device and jsonObject are
     * left unset.
     */
    public static BLEScanResultBean transferScanResult(ScanResult scanResult, String bluetoothDeviceName) {
        if (scanResult == null) {
            return null;
        } else {
            return new BLEScanResultBean(scanResult.getDevice().getAddress(), bluetoothDeviceName, scanResult.getRssi(), scanResult.getScanRecord() != null ? scanResult.getScanRecord().getBytes() : null);
        }
    }

    /**
     * Orders by descending RSSI: with this.rssi -50 and o.rssi -70 it returns -1, so the -50
     * result sorts first; equal values return 0.
     */
    @Override
    public int compareTo(BLEScanResultBean o) {
        int compareRssi;
        if (this.rssi > o.rssi) {
            compareRssi = -1;
        } else if (this.rssi == o.rssi) {
            compareRssi = 0;
        } else {
            compareRssi = 1;
        }
        return compareRssi;
    }
}
