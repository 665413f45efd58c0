package com.calrofen.ble.base.callback;

import com.calrofen.ble.base.exception.BleException;

/** Notifications of the EG notify characteristic, on the main thread, one complete reply frame a call. */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
