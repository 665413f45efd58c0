package com.calrofen.ble.base.callback;

import com.calrofen.ble.base.data.BleDevice;
import java.util.List;

/** Scan results, on the main thread: the start, each device found, and the list when the scan ends by itself. */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
