// Replacement for the Lepu BLE SDK's service helper (the SDK is served by no registry): called members
// only, reachable in the three forms the app uses.
package com.lepu.blepro.ext

import android.util.SparseArray

class BleServiceHelper private constructor() {

    /** The folder of each model's raw files; none is set unless the app sets one. */
    var rawFolder: SparseArray<String>? = null

    companion object {
        private val instance = BleServiceHelper()

        @JvmStatic
        fun getBleServiceHelper(): BleServiceHelper = instance

        @get:JvmName("bleServiceHelper")
        val bleServiceHelper: BleServiceHelper get() = instance

        @get:JvmName("instanceOfBleServiceHelper")
        val BleServiceHelper: BleServiceHelper get() = instance
    }
}
