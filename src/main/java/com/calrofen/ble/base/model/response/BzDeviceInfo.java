/*
 * Describes a device as reported back. It records which kind of info request the reply answers,
 * and gives the device type and model codes, each with a bz text form. The MAC address, hardware
 * and software versions, device time and serial number are held as Strings. Every field is public,
 * and the accessors read and write them directly with no parsing, so deviceTime and deviceMac are
 * kept exactly as given. toString prints all eleven fields.
 */
package com.calrofen.ble.base.model.response;

import com.calrofen.ble.base.model.BaseResponse;

public class BzDeviceInfo extends BaseResponse {
    /**
     * Code for the kind of device-info request this object answers; its text goes in
     * bzReqDeviceInfoType.
     */
    public int reqDeviceInfoType;
    public String bzReqDeviceInfoType;
    public int deviceType;
    public String bzDeviceType;
    public int deviceModel;//设备类型（支持哪些项目）
    /**
     * Text form of deviceModel, set on its own, so nothing here keeps the two in step.
     */
    public String bzDeviceModel;
    public String deviceMac;
    public String hardVersion;
    public String softwareVersion;
    public String deviceTime;//11字节 格式：2017-07-17 00:00yy
    public String deviceSn;

    public String getBzDeviceModel() {
        return bzDeviceModel;
    }

    public void setBzDeviceModel(String bzDeviceModel) {
        this.bzDeviceModel = bzDeviceModel;
    }

    public String getBzDeviceType() {
        return bzDeviceType;
    }

    public void setBzDeviceType(String bzDeviceType) {
        this.bzDeviceType = bzDeviceType;
    }

    public String getBzReqDeviceInfoType() {
        return bzReqDeviceInfoType;
    }

    public void setBzReqDeviceInfoType(String bzReqDeviceInfoType) {
        this.bzReqDeviceInfoType = bzReqDeviceInfoType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    /**
     * Stores the string as given; the format named in the field comment is not checked here.
     */
    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public int getReqDeviceInfoType() {
        return reqDeviceInfoType;
    }

    public void setReqDeviceInfoType(int reqDeviceInfoType) {
        this.reqDeviceInfoType = reqDeviceInfoType;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    @Override
    public String toString() {
        // String fields print inside quotes, and any field never set prints as 'null'.
        return "BzDeviceInfo{" +
                "reqDeviceInfoType=" + reqDeviceInfoType +
                ", bzReqDeviceInfoType='" + bzReqDeviceInfoType + '\'' +
                ", deviceType=" + deviceType +
                ", bzDeviceType='" + bzDeviceType + '\'' +
                ", deviceModel=" + deviceModel +
                ", bzDeviceModel='" + bzDeviceModel + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", hardVersion='" + hardVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", deviceTime='" + deviceTime + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                '}';
    }
}
