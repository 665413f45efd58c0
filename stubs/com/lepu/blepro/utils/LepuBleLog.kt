// Replacement for the Lepu BLE SDK's logger (the SDK is served by no registry): writes to logcat.
package com.lepu.blepro.utils

import android.util.Log

object LepuBleLog {
    private const val TAG = "LepuBle"

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
