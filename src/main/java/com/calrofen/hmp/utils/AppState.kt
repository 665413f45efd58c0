package com.calrofen.hmp.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calrofen.hmp.bean.EcgData

/** Whether the ECG device (BP2W) is connected; false until it is. */
val _bleState = MutableLiveData(false)
/**
 * Observers get this read-only view; only _bleState is written.
 */
val bleState: LiveData<Boolean> = _bleState

/** The ECG device last picked on the search screen. */
var deviceName: String = ""
/**
 * The BLE address that goes with deviceName; both stay empty until a device is picked.
 */
var deviceAddress: String = ""

/** The part of the live ECG wave on screen, in millivolts. */
val dataEcgSrc = MutableLiveData<FloatArray?>()

/** The stored ECG recording the detail screen shows, handed over by Dart. */
val ecgData = EcgData()

/** One icon maker serves both packages that import it. */
typealias BitmapConvertor = com.calrofen.hmp.lepu.utils.BitmapConvertor
