/*
 * Groups one device's firmware and type settings with three nested parts: a wear-part
 * configuration, a list of channel configurations and a description. The constructor sets only the
 * scalar fields. The nested parts are attached afterwards through setters that return this, so a
 * full object can be built as new
 * DeviceConfigs(...).setDeviceWearPartVo(w).setDeviceChannelConfigVo(list).setDeviceDescriptoinVo(d).
 */
package com.brinerex.ap.refresh_ble_sdk;

import java.util.List;

/**
 * 配置信息
 */
public class DeviceConfigs {

    /**
     * A boxed Long, so it is null after the no-argument constructor.
     */
    private Long deviceConfigId;
    //!设备唯一标识符
    private String deviceCode;
    //!设备类型
    private String deviceAppliType;
    //!设备固件编码
    private String deviceFwCode;
    //!设备固件版本
    private String deviceFwVersion;
    //!是否推送
    private int preDownload;
    //!测试类型
    private int testType;
    //!是否是beta版本
    private String isBeta;

    //!佩戴部位配置
    private DeviceWearPartVo deviceWearPartVo;
    //!通道配置
    private List<DeviceChannelConfigVo> deviceChannelConfigVo;
    //!device描述
    private DeviceDescriptionVo deviceDescriptoinVo;

    /**
     * deviceConfigId comes first, then four Strings in a row (deviceCode, deviceAppliType,
     * deviceFwCode, deviceFwVersion) whose swaps the compiler cannot catch. The three nested parts
     * stay null.
     */
    public DeviceConfigs(Long deviceConfigId, String deviceCode, String deviceAppliType, String deviceFwCode, String deviceFwVersion, int preDownload, int testType, String isBeta) {
        this.deviceConfigId = deviceConfigId;
        this.deviceCode = deviceCode;
        this.deviceAppliType = deviceAppliType;
        this.deviceFwCode = deviceFwCode;
        this.deviceFwVersion = deviceFwVersion;
        this.preDownload = preDownload;
        this.testType = testType;
        this.isBeta = isBeta;
    }

    /**
     * Leaves every reference null, including the channel list, so callers of
     * getDeviceChannelConfigVo must handle null.
     */
    public DeviceConfigs() {

    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceAppliType() {
        return deviceAppliType;
    }

    public void setDeviceAppliType(String deviceAppliType) {
        this.deviceAppliType = deviceAppliType;
    }

    public String getDeviceFwCode() {
        return deviceFwCode;
    }

    public void setDeviceFwCode(String deviceFwCode) {
        this.deviceFwCode = deviceFwCode;
    }

    public String getDeviceFwVersion() {
        return deviceFwVersion;
    }

    public void setDeviceFwVersion(String deviceFwVersion) {
        this.deviceFwVersion = deviceFwVersion;
    }

    public int getPreDownload() {
        return preDownload;
    }

    public void setPreDownload(int preDownload) {
        this.preDownload = preDownload;
    }

    /**
     * isBeta is a String, not a boolean, and is returned exactly as it was stored.
     */
    public String getIsBeta() {
        return isBeta;
    }

    public void setIsBeta(String isBeta) {
        this.isBeta = isBeta;
    }

    public DeviceWearPartVo getDeviceWearPartVo() {
        return deviceWearPartVo;
    }

    public DeviceConfigs setDeviceWearPartVo(DeviceWearPartVo deviceWearPartVo) {
        this.deviceWearPartVo = deviceWearPartVo;
        return this;
    }

    public List<DeviceChannelConfigVo> getDeviceChannelConfigVo() {
        return deviceChannelConfigVo;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list are seen through
     * getDeviceChannelConfigVo.
     */
    public DeviceConfigs setDeviceChannelConfigVo(List<DeviceChannelConfigVo> deviceChannelConfigVo) {
        this.deviceChannelConfigVo = deviceChannelConfigVo;
        return this;
    }

    public DeviceDescriptionVo getDeviceDescriptoinVo() {
        return deviceDescriptoinVo;
    }

    public DeviceConfigs setDeviceDescriptoinVo(DeviceDescriptionVo deviceDescriptoinVo) {
        this.deviceDescriptoinVo = deviceDescriptoinVo;
        return this;
    }

    @Override
    public String toString() {
        // Omits testType and the three nested parts, so two objects that print the same can still
        // differ in those fields.
        return "DeviceConfigs{" +
                "deviceConfigId=" + deviceConfigId +
                ", deviceCode='" + deviceCode + '\'' +
                ", deviceAppliType='" + deviceAppliType + '\'' +
                ", deviceFwCode='" + deviceFwCode + '\'' +
                ", deviceFwVersion='" + deviceFwVersion + '\'' +
                ", preDownload=" + preDownload +
                ", isBeta='" + isBeta + '\'' +
                '}';
    }

    public Long getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(Long deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }
}
