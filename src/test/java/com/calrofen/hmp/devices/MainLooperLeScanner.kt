package com.calrofen.hmp.devices

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothLeScanner

/**
 * Host stand-in: Robolectric's LE scanner, except that a scan started off the main thread reports
 * the devices in range on the main thread, where Android's scanner delivers its callbacks.
 */
@Implements(BluetoothLeScanner::class)
class MainLooperLeScanner : ShadowBluetoothLeScanner() {
    @Implementation
    override fun startScan(filters: List<ScanFilter>?, settings: ScanSettings?, callback: ScanCallback) {
        // The posted start runs only when the main looper is next run.
        if (Looper.myLooper() == Looper.getMainLooper()) super.startScan(filters, settings, callback)
        else Handler(Looper.getMainLooper()).post { super.startScan(filters, settings, callback) }
    }
}
