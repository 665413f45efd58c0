/*
 * Plain Serializable data holder with fourteen fields. Each field is reachable through a getter
 * and a setter, and toString prints them all. Setters store values as given, with no checks.
 */
package com.brinerex.ap.refresh_ble_sdk.bean;

import java.io.Serializable;

/**
 * All fields are Strings or primitives, so default Java serialization writes every one of them.
 */
@SuppressWarnings("ALL")
public class FirmwareUpdateInfoBean implements Serializable{

    private String swCode;
    private String swName;
    private String swType;
    private int swVersion;
    private String swUrl;
    /**
     * Held as a long number, while updateDatetime below is kept as a String, so the two date-like
     * fields use different representations.
     */
    private long swDeliveryDate;
    private String swDeliveryDescription;
    private String swDeliveryBy;
    /**
     * An int rather than a boolean, so any value can be stored; nothing here restricts it.
     */
    private int valid;
    private String updateDatetime;
    private String updateBy;
    private int swSize;
    private int oldVersion;
    private int updateLevel;

    /**
     * Every field stays at its default, null for strings and 0 for numbers, until a setter runs.
     */
    public FirmwareUpdateInfoBean(){

    }
    public String getSwCode() {
        return swCode;
    }

    public void setSwCode(String swCode) {
        this.swCode = swCode;
    }

    public String getSwName() {
        return swName;
    }

    public void setSwName(String swName) {
        this.swName = swName;
    }

    public String getSwType() {
        return swType;
    }

    public void setSwType(String swType) {
        this.swType = swType;
    }

    public int getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(int swVersion) {
        this.swVersion = swVersion;
    }

    public String getSwUrl() {
        return swUrl;
    }

    public void setSwUrl(String swUrl) {
        this.swUrl = swUrl;
    }

    public long getSwDeliveryDate() {
        return swDeliveryDate;
    }

    public void setSwDeliveryDate(long swDeliveryDate) {
        this.swDeliveryDate = swDeliveryDate;
    }

    public String getSwDeliveryDescription() {
        return swDeliveryDescription;
    }

    public void setSwDeliveryDescription(String swDeliveryDescription) {
        this.swDeliveryDescription = swDeliveryDescription;
    }

    public String getSwDeliveryBy() {
        return swDeliveryBy;
    }

    public void setSwDeliveryBy(String swDeliveryBy) {
        this.swDeliveryBy = swDeliveryBy;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getUpdateDatetime() {
        return updateDatetime;
    }

    public void setUpdateDatetime(String updateDatetime) {
        this.updateDatetime = updateDatetime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public int getSwSize() {
        return swSize;
    }

    public void setSwSize(int swSize) {
        this.swSize = swSize;
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public int getUpdateLevel() {
        return updateLevel;
    }

    public void setUpdateLevel(int updateLevel) {
        this.updateLevel = updateLevel;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null one prints as 'null'; numeric fields
        // print bare.
        return "FirmwareUpdateInfoBean{" +
                "swCode='" + swCode + '\'' +
                ", swName='" + swName + '\'' +
                ", swType='" + swType + '\'' +
                ", swVersion=" + swVersion +
                ", swUrl='" + swUrl + '\'' +
                ", swDeliveryDate=" + swDeliveryDate +
                ", swDeliveryDescription='" + swDeliveryDescription + '\'' +
                ", swDeliveryBy='" + swDeliveryBy + '\'' +
                ", valid=" + valid +
                ", updateDatetime='" + updateDatetime + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", swSize=" + swSize +
                ", oldVersion=" + oldVersion +
                ", updateLevel=" + updateLevel +
                '}';
    }
}
