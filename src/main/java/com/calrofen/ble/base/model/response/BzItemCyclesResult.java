/*
 * Reports how many cycles one item has for one user and module. cycles holds the count, and model
 * and item each come with a bz text form. Fields are public and the accessors copy values in and
 * out without checks, so a zero or negative count is kept as given. toString prints all six
 * fields.
 */
package com.calrofen.ble.base.model.response;

import com.calrofen.ble.base.model.BaseResponse;

public class BzItemCyclesResult extends BaseResponse {
    public int userId;
    public int model;
    public String bzModel;
    public int item;
    public String bzItem;
    public int cycles;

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

    public int getCycles() {
        return cycles;
    }

    /**
     * No range check, so whatever int the caller passes is stored.
     */
    public void setCycles(int cycles) {
        this.cycles = cycles;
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
        // Null text fields show as 'null' in quotes.
        return "BzItemCyclesResult{" +
                "userId=" + userId +
                ", model=" + model +
                ", bzModel='" + bzModel + '\'' +
                ", item=" + item +
                ", bzItem='" + bzItem + '\'' +
                ", cycles=" + cycles +
                '}';
    }
}
