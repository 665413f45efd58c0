// Replacement for the Lepu BLE SDK's string helper (the SDK is served by no registry).
package com.lepu.blepro.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The phone's local time, as the devices' "SetTIME" field takes it. */
fun makeTimeStr(): String = SimpleDateFormat("yyyy-MM-dd,HH:mm:ss", Locale.US).format(Date())
