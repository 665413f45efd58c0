package com.calrofen.ble.base.callback;

import com.calrofen.ble.base.exception.BleException;

/** Each packet of a write, on the main thread. */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
