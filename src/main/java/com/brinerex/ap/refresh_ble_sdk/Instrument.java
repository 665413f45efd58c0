/*
 * Abstract device-side instrument that holds its BaseDevice and leaves sending a single command or
 * a batch of commands to subclasses; it also takes on the status and operation callback contract.
 */
package com.brinerex.ap.refresh_ble_sdk;

import android.annotation.SuppressLint;

@SuppressLint("MissingPermission")
public abstract class Instrument implements OnDeviceStatusAndOperationCallback {
    protected BaseDevice mBaseDevice;


    public Instrument () {

    }

    public abstract boolean sendCMD (byte [] byte_cmd);

    public abstract boolean sendCMD (byte [] [] cmd);

    /**
     * Accepts every received command by default; subclasses may override it.
     */
    public boolean onRecvCMD (byte [] byte_cmd) {
        return true;
    }

    public BaseDevice getBaseDevice() {
        return mBaseDevice;
    }

    public void setBaseDevice(BaseDevice mBaseDevice) {
        this.mBaseDevice = mBaseDevice;
    }

    public void disconnThisDevice() {

    }

}
