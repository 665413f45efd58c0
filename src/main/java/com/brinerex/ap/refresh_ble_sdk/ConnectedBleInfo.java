/*
 * Records one BLE device's connection: its MAC, three name fields, device code, connect and
 * disconnect times and an app user id. It only stores and returns values. The fields have package
 * access, so classes in this package can also read and write them directly, bypassing the setters.
 */
package com.brinerex.ap.refresh_ble_sdk;

public class ConnectedBleInfo {

    String mac;
    String deviceName;

    String deviceNameEn;
    String deviceNameZh;
    String deviceCode ;

    /**
     * Argument order is mac, deviceName, deviceNameEn, deviceNameZh, deviceCode, then connectTime,
     * disconnectTime and approachedAppUserID; the compiler cannot catch a swap among the five
     * Strings or among the three longs.
     */
    public ConnectedBleInfo(String mac, String deviceName, String deviceNameEn, String deviceNameZh, String deviceCode, long connectTime, long disconnectTime, long approachedAppUserID) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.deviceNameEn = deviceNameEn;
        this.deviceNameZh = deviceNameZh;
        this.deviceCode = deviceCode;
        this.connectTime = connectTime;
        this.disconnectTime = disconnectTime;
        this.approachedAppUserID = approachedAppUserID;
    }

    /**
     * The time fields are plain longs, and nothing here fixes their unit or checks that
     * disconnectTime comes after connectTime.
     */
    long connectTime;

    long disconnectTime;

    long approachedAppUserID;

    /**
     * Leaves the five Strings null and the three longs at 0 until the setters are called.
     */
    public ConnectedBleInfo() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNameEn() {
        return deviceNameEn;
    }

    public void setDeviceNameEn(String deviceNameEn) {
        this.deviceNameEn = deviceNameEn;
    }

    public String getDeviceNameZh() {
        return deviceNameZh;
    }

    public void setDeviceNameZh(String deviceNameZh) {
        this.deviceNameZh = deviceNameZh;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public long getDisconnectTime() {
        return disconnectTime;
    }

    public void setDisconnectTime(long disconnectTime) {
        this.disconnectTime = disconnectTime;
    }

    public long getApproachedAppUserID() {
        return approachedAppUserID;
    }

    public void setApproachedAppUserID(long approachedAppUserID) {
        this.approachedAppUserID = approachedAppUserID;
    }

    @Override
    public String toString() {
        // Null Strings are printed inside the quotes, so an unset mac shows up as mac='null'.
        return "ConnectedBleInfo{" +
                "mac='" + mac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceNameEn='" + deviceNameEn + '\'' +
                ", deviceNameZh='" + deviceNameZh + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", connectTime=" + connectTime +
                ", disconnectTime=" + disconnectTime +
                ", approachedAppUserID=" + approachedAppUserID +
                '}';
    }
}
