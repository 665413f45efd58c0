// Replacement for the Lepu BLE SDK (served by no registry): a device found by a scan.
package com.lepu.blepro.objs

import android.bluetooth.BluetoothDevice

class Bluetooth(val model: Int, val name: String, val macAddr: String, val rssi: Int, val device: BluetoothDevice)
