/*
 * Carries one channel's configuration for a device, identified by deviceCode and channelNum. It
 * holds test limits, alarm thresholds, a unit, a sample level and several flags stored as ints. It
 * only stores and returns values: nothing checks that a lower bound is below its upper bound, and
 * the int flags are kept exactly as given. DeviceConfigs holds these objects in a list.
 */
package com.brinerex.ap.refresh_ble_sdk;

public class DeviceChannelConfigVo {
    /**
     * This is the same kind of device identifier as DeviceConfigs.deviceCode, but nothing here
     * ties the two together, so the values are matched only by whoever fills them in.
     */
    private String deviceCode;
    /**
     * A plain int with no range check; the meaning of its values is decided by the code that reads
     * it.
     */
    private int channelDataType;
    //当前通道编号
    private int channelNum;
    //当前通道是否可用
    private int channelEnable;
    //当前通道是否数据保存
    private int channelDataStorage;
    //当前通道名称
    private String channelTestName;
    //当前通道名称别名
    private String channelTestNameAlias;
    //当前通道测量值上限
    private int channelTestUpperLimit;
    //当前通道测量值下限
    private int channelTestLowerLimit;
    //当前通道测量值单位
    private String channelTestUnit;
    //当前通道采样等级
    private int channelSampleLevel;
    //当前通道报警阀值下限
    private int channelAlarmLower;
    //当前通道报警阀值上限
    private int channelAlarmUpper;
    
    /**
     * A boxed Long, so it can be null: the no-argument constructor leaves it null, and unboxing
     * the getter's result into a long would then throw NullPointerException.
     */
    private Long channelConfigId;

    /**
     * The compiler cannot catch a swap among the many adjacent ints, so argument order matters.
     * The id comes first. Test limits come upper then lower, but alarm thresholds come lower then
     * upper. For example, passing 100, 0 for the test limits and 10, 90 for the alarms gives a
     * test range of 0 to 100 and an alarm range of 10 to 90.
     */
    public DeviceChannelConfigVo(Long channelConfigId,String deviceCode, int channelDataType, int channelNum, int channelEnable, int channelDataStorage, String channelTestName,
                                 String channelTestNameAlias, int channelTestUpperLimit, int channelTestLowerLimit, String channelTestUnit, int channelSampleLevel, int channelAlarmLower, int channelAlarmUpper) {
        this.channelConfigId = channelConfigId;
        this.deviceCode = deviceCode;
        this.channelDataType = channelDataType;
        this.channelNum = channelNum;
        this.channelEnable = channelEnable;
        this.channelDataStorage = channelDataStorage;
        this.channelTestName = channelTestName;
        this.channelTestNameAlias = channelTestNameAlias;
        this.channelTestUpperLimit = channelTestUpperLimit;
        this.channelTestLowerLimit = channelTestLowerLimit;
        this.channelTestUnit = channelTestUnit;
        this.channelSampleLevel = channelSampleLevel;
        this.channelAlarmLower = channelAlarmLower;
        this.channelAlarmUpper = channelAlarmUpper;
    }

    /**
     * Leaves the Strings and channelConfigId null and every int at 0, for callers that fill the
     * object through the setters.
     */
    public DeviceChannelConfigVo() {

    }

    /**
     * Unlike the nested-part setters in DeviceConfigs, these setters return void, so calls on this
     * class cannot be chained.
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setChannelDataType(int channelDataType) {
        this.channelDataType = channelDataType;
    }

    public int getChannelDataType() {
        return channelDataType;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelEnable(int channelEnable) {
        this.channelEnable = channelEnable;
    }

    public int getChannelEnable() {
        return channelEnable;
    }

    public void setChannelDataStorage(int channelDataStorage) {
        this.channelDataStorage = channelDataStorage;
    }

    public int getChannelDataStorage() {
        return channelDataStorage;
    }

    public void setChannelTestName(String channelTestName) {
        this.channelTestName = channelTestName;
    }

    public String getChannelTestName() {
        return channelTestName;
    }

    public void setChannelTestNameAlias(String channelTestNameAlias) {
        this.channelTestNameAlias = channelTestNameAlias;
    }

    public String getChannelTestNameAlias() {
        return channelTestNameAlias;
    }

    /**
     * The value is stored as given; a value below channelTestLowerLimit is not rejected, and the
     * same holds for the alarm pair.
     */
    public void setChannelTestUpperLimit(int channelTestUpperLimit) {
        this.channelTestUpperLimit = channelTestUpperLimit;
    }

    public int getChannelTestUpperLimit() {
        return channelTestUpperLimit;
    }

    public void setChannelTestLowerLimit(int channelTestLowerLimit) {
        this.channelTestLowerLimit = channelTestLowerLimit;
    }

    public int getChannelTestLowerLimit() {
        return channelTestLowerLimit;
    }

    public void setChannelTestUnit(String channelTestUnit) {
        this.channelTestUnit = channelTestUnit;
    }

    public String getChannelTestUnit() {
        return channelTestUnit;
    }

    public void setChannelSampleLevel(int channelSampleLevel) {
        this.channelSampleLevel = channelSampleLevel;
    }

    public int getChannelSampleLevel() {
        return channelSampleLevel;
    }

    public void setChannelAlarmLower(int channelAlarmLower) {
        this.channelAlarmLower = channelAlarmLower;
    }

    public int getChannelAlarmLower() {
        return channelAlarmLower;
    }

    public void setChannelAlarmUpper(int channelAlarmUpper) {
        this.channelAlarmUpper = channelAlarmUpper;
    }

    public int getChannelAlarmUpper() {
        return channelAlarmUpper;
    }

    public Long getChannelConfigId() {
        return channelConfigId;
    }

    public void setChannelConfigId(Long channelConfigId) {
        this.channelConfigId = channelConfigId;
    }

    @Override
    public String toString() {
        // Prints channelConfigId first and quotes the String fields, so an unset name appears as
        // channelTestName='null'.
        return "DeviceChannelConfigVo{" +
                "channelConfigId=" + channelConfigId +
                ", deviceCode='" + deviceCode + '\'' +
                ", channelDataType=" + channelDataType +
                ", channelNum=" + channelNum +
                ", channelEnable=" + channelEnable +
                ", channelDataStorage=" + channelDataStorage +
                ", channelTestName='" + channelTestName + '\'' +
                ", channelTestNameAlias='" + channelTestNameAlias + '\'' +
                ", channelTestUpperLimit=" + channelTestUpperLimit +
                ", channelTestLowerLimit=" + channelTestLowerLimit +
                ", channelTestUnit='" + channelTestUnit + '\'' +
                ", channelSampleLevel=" + channelSampleLevel +
                ", channelAlarmLower=" + channelAlarmLower +
                ", channelAlarmUpper=" + channelAlarmUpper +
                '}';
    }
}
