package com.calrofen.ble.base.callback;

import com.calrofen.ble.base.exception.BleException;

/** A signal-strength reading, on the main thread. */
public abstract class BleRssiCallback {

    public abstract void onRssiFailure(BleException exception);

    public abstract void onRssiSuccess(int rssi);
}
