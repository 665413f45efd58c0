/*
 * Reports the total number of results stored for one item of one user and module, with text forms
 * for the module and item codes. Public fields and plain accessors share the same state with no
 * range check on total. toString prints all six fields.
 */
package com.calrofen.ble.base.model.response;

import com.calrofen.ble.base.model.BaseResponse;

public class BzItemTotalInfo extends BaseResponse {
    public int userId;
    public int model;
    public String bzModel;
    public int item;
    public String bzItem;
    /**
     * A plain int count that defaults to 0 until set.
     */
    public int total;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "BzItemTotalInfo{" +
                "userId=" + userId +
                ", model=" + model +
                ", bzModel='" + bzModel + '\'' +
                ", item=" + item +
                ", bzItem='" + bzItem + '\'' +
                ", total=" + total +
                '}';
    }
}
