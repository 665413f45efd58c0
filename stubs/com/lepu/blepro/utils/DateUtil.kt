// Replacement for the Lepu BLE SDK's date helpers (the SDK is served by no registry).
package com.lepu.blepro.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /** Epoch seconds. */
    @JvmStatic
    fun getSecondTimestamp(date: Date): Int = (date.time / 1000).toInt()

    /** Epoch seconds of a local time written by getTimeString. */
    @JvmStatic
    fun getSecondTimestamp(time: String): Long =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time)!!.time / 1000

    @JvmStatic
    fun stringFromDate(date: Date, format: String): String = SimpleDateFormat(format, Locale.US).format(date)
}
