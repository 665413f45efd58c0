// Replacement for the Lepu BLE SDK (served by no registry): the devices the current scan found.
package com.lepu.blepro.objs

import java.util.concurrent.CopyOnWriteArrayList

object BluetoothController {
    val devices: MutableList<Bluetooth> = CopyOnWriteArrayList()

    /** Adds a device not seen yet in this scan; false if its address is already there. */
    fun add(bluetooth: Bluetooth): Boolean {
        if (devices.any { it.macAddr == bluetooth.macAddr }) return false
        devices.add(bluetooth)
        return true
    }

    fun clear() {
        devices.clear()
    }
}
