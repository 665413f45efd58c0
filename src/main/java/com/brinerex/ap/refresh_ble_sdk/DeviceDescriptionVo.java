/*
 * Holds one device's descriptive text for a language type: name, alias, test-type string and
 * description, plus a Long id. It only stores and returns values and is attached to a
 * DeviceConfigs through setDeviceDescriptoinVo.
 */
package com.brinerex.ap.refresh_ble_sdk;

public class DeviceDescriptionVo {
    //!设备唯一标识符
    private String deviceCode;
    //语言类型
    private String lanType;
    //!设备名称
    private String deviceName;
    //!设备名称别名
    private String deviceNameAlias;
    //!检测类型,检测项名称1;检测项名称2....
    private String deviceTestType;
    //!设备功能描述
    private String deviceDescription;

    /**
     * A boxed Long, null after the no-argument constructor.
     */
    private Long descId;

    /**
     * descId comes first, followed by six Strings whose order the compiler cannot check, so
     * swapping deviceName and deviceNameAlias compiles without complaint.
     */
    public DeviceDescriptionVo(Long descId,String deviceCode, String lanType, String deviceName, String deviceNameAlias, String deviceTestType, String deviceDescription) {
        this.descId = descId;
        this.deviceCode = deviceCode;
        this.lanType = lanType;
        this.deviceName = deviceName;
        this.deviceNameAlias = deviceNameAlias;
        this.deviceTestType = deviceTestType;
        this.deviceDescription = deviceDescription;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public DeviceDescriptionVo() {

    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getLanType() {
        return lanType;
    }

    public void setLanType(String lanType) {
        this.lanType = lanType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNameAlias() {
        return deviceNameAlias;
    }

    public void setDeviceNameAlias(String deviceNameAlias) {
        this.deviceNameAlias = deviceNameAlias;
    }

    /**
     * Returned as one raw String; nothing in this class splits it into its separate items.
     */
    public String getDeviceTestType() {
        return deviceTestType;
    }

    public void setDeviceTestType(String deviceTestType) {
        this.deviceTestType = deviceTestType;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public Long getDescId() {
        return descId;
    }

    public void setDescId(Long descId) {
        this.descId = descId;
    }
}
