/*
 * Holds a device configuration reply: the operation code in item and its text in bzItem, reachable
 * through the public fields or the accessors.
 */
package com.calrofen.ble.base.model.response;

import com.calrofen.ble.base.model.BaseResponse;

public class BzDeviceConfigResult extends BaseResponse {
    public int item;//0x00:获取项目， 0x01:删除项目
    /**
     * Text form of item; it stays null unless set, and nothing ties it to the code.
     */
    public String bzItem;

    public String getBzItem() {
        return bzItem;
    }

    public void setBzItem(String bzItem) {
        this.bzItem = bzItem;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "BzDeviceConfigResult{" +
                "item=" + item +
                ", bzItem='" + bzItem + '\'' +
                '}';
    }
}
