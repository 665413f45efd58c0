/*
 * Holds one detailed test record for a user. The module, item, unit and other codes are each
 * paired with a bz text form, and the record's data ID, time and result value are kept alongside
 * them. It is the element type of the list in BzTestResultList and the parent of BzItemDevData.
 * BzItemDevData adds device readings and reads these public fields in its own toString. The
 * accessors read and write fields directly with no conversion.
 */
package com.calrofen.ble.base.model.response;

import com.calrofen.ble.base.model.BaseResponse;

public class BzItemDetailInfo extends BaseResponse {
    public int userId;
    public int model;
    public String bzModel;
    public int item;
    public int unit;
    public String bzUnit;
    public String bzItem;
    /**
     * Unlike BzTestResult, the getter for this ID returns an int, not a long.
     */
    public int dataId;
    /**
     * Kept as a String exactly as set; no date parsing happens in this class.
     */
    public String dateTime;
    /**
     * The result is a String, so any numeric meaning is left to the caller.
     */
    public String dataValue;
    public int other;
    public String bzOther;

    public String getBzItem() {
        return bzItem;
    }

    public void setBzItem(String bzItem) {
        this.bzItem = bzItem;
    }

    public String getBzModel() {
        return bzModel;
    }

    public void setBzModel(String bzModel) {
        this.bzModel = bzModel;
    }

    public String getBzOther() {
        return bzOther;
    }

    public void setBzOther(String bzOther) {
        this.bzOther = bzOther;
    }

    public String getBzUnit() {
        return bzUnit;
    }

    public void setBzUnit(String bzUnit) {
        this.bzUnit = bzUnit;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order, with unit and bzUnit before bzItem; String fields
        // are quoted and unset ones show as 'null'.
        return "BzItemDetailInfo{" +
                "userId=" + userId +
                ", model=" + model +
                ", bzModel='" + bzModel + '\'' +
                ", item=" + item +
                ", unit=" + unit +
                ", bzUnit='" + bzUnit + '\'' +
                ", bzItem='" + bzItem + '\'' +
                ", dataId=" + dataId +
                ", dateTime='" + dateTime + '\'' +
                ", dataValue='" + dataValue + '\'' +
                ", other=" + other +
                ", bzOther='" + bzOther + '\'' +
                '}';
    }
}
