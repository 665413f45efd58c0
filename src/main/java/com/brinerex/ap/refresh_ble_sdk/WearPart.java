/*
 * Holds one wear part record (an id, an index, a name and a device code) with plain accessors and
 * a toString that lists all four.
 */
package com.brinerex.ap.refresh_ble_sdk;

@SuppressWarnings("ALL")
public class WearPart {
    /**
     * Boxed Long so it stays null until set, as happens with the three-argument constructor.
     */
    private Long wearPartID;
    private int wearPartIndex;
    private String wearPartName;
    private String deviceCode;

    public WearPart() {
        super();
    }

    /**
     * Rejects a null deviceCode with RuntimeException. The check runs after the fields are set,
     * but the object is not handed back when it throws. The four-argument constructor and
     * setDeviceCode do no such check.
     */
    public WearPart(int wearPartIndex, String wearPartName, String deviceCode) {
        this.wearPartIndex = wearPartIndex;
        this.wearPartName = wearPartName;
        this.deviceCode = deviceCode;

        if (deviceCode == null) {
            throw new RuntimeException("The deviceCode in WearPart could not be null.");
        }
    }

    public WearPart(Long wearPartID, int wearPartIndex, String wearPartName, String deviceCode) {
        this.wearPartID = wearPartID;
        this.wearPartIndex = wearPartIndex;
        this.wearPartName = wearPartName;
        this.deviceCode = deviceCode;
    }

    public Long getWearPartID() {
        return wearPartID;
    }

    public void setWearPartID(Long wearPartID) {
        this.wearPartID = wearPartID;
    }

    public int getWearPartIndex() {
        return wearPartIndex;
    }

    public void setWearPartIndex(int wearPartIndex) {
        this.wearPartIndex = wearPartIndex;
    }

    public String getWearPartName() {
        return wearPartName;
    }

    public void setWearPartName(String wearPartName) {
        this.wearPartName = wearPartName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    @Override
    public String toString() {
        return "WearPart{" +
                "wearPartID=" + wearPartID +
                ", wearPartIndex=" + wearPartIndex +
                ", wearPartName='" + wearPartName + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                '}';
    }
}
