// Replacement for the Lepu BLE SDK (served by no registry): told each connection state of a model
// (1 connected and ready for commands, 2 disconnected).
package com.lepu.blepro.observer

interface BleChangeObserver {
    fun onBleStateChanged(model: Int, state: Int)
}
