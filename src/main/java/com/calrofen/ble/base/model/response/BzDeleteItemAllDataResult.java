/*
 * Carries the outcome of deleting all data for one item: the user ID, the module and item IDs, and
 * the text form of each ID. Public fields and the plain accessors share the same state with no
 * checks, and toString lists all five fields.
 */
package com.calrofen.ble.base.model.response;

import com.calrofen.ble.base.model.BaseResponse;

public class BzDeleteItemAllDataResult extends BaseResponse{
    public int userId;
    public int model;
    public String bzModel;
    public int item;
    public String bzItem;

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // A null bzModel or bzItem shows as 'null' inside the quotes, because concatenation turns
        // null into that text.
        return "BzDeleteItemAllDataResult{" +
                "userId=" + userId +
                ", model=" + model +
                ", bzModel='" + bzModel + '\'' +
                ", item=" + item +
                ", bzItem='" + bzItem + '\'' +
                '}';
    }
}
