/*
 * Holds one test result as a plain data record. Each numeric ID read from a report (module, item,
 * unit, other) is paired with a bz-prefixed String holding its text form. Fields are public, and
 * every getter and setter reads or writes the field directly, so direct field access and the
 * accessors see the same state. Nothing validates the values or checks that an ID and its text
 * agree. toString prints every field and quotes the String ones.
 */
package com.calrofen.ble.base.model.report;

import com.calrofen.ble.base.model.BaseReport;

/**
 * Numeric fields default to 0 and String fields to null until something sets them.
 */
public class BzTestResult extends BaseReport {
    public int userId;//用户ID
    public int model;//模块ID
    public String bzModel;//模块
    public int item;//项目ID
    public String bzItem;//项目
    public int unit;//单位ID
    public String bzUnit;//单位
    public int dataId;//Data ID
    public String dateTime;//时间
    public String dataValue;//结果值
    public int other;//其他
    public String bzOther;//其他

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

    /**
     * The int field is widened to long on return, while setDataId still takes an int, so stored
     * values never leave the int range.
     */
    public long getDataId() {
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
        // Built by string concatenation, so a String field that was never set prints as 'null'
        // inside the quotes, for example bzUnit='null'.
        return "BzTestResult{" +
                "userId=" + userId +
                ", model=" + model +
                ", bzModel='" + bzModel + '\'' +
                ", item=" + item +
                ", bzItem='" + bzItem + '\'' +
                ", unit=" + unit +
                ", bzUnit='" + bzUnit + '\'' +
                ", dataId=" + dataId +
                ", dateTime='" + dateTime + '\'' +
                ", dataValue='" + dataValue + '\'' +
                ", other=" + other +
                ", bzOther='" + bzOther + '\'' +
                '}';
    }
}
