package com.calrofen.ble.base.model;

/**
 * What every reply carries: its status, 0 when the device did what was asked and sent its data.
 */
public class BaseResponse {
    /**
     * The status starts at 0, the success value, so a reply whose status was never set reads as
     * done.
     */
    private int msg;

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
