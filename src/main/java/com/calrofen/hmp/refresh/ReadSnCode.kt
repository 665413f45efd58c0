package com.calrofen.hmp.refresh

import com.brinerex.ap.refresh_ble_sdk.BaseDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * Polls the serial number until it is no longer "0" or about 15 seconds have passed
 * @param device connected device
 * @param count elapsed wait time in milliseconds
 */
suspend fun FlutterRefreshPlugin.readSnCode(device: BaseDevice?, count: Ref.IntRef): String {
    var snCode = refreshGetSN(device)
    // Each pass adds 100 ms, so there are at most about 150 polls; "0" is returned when the limit
    // passes.
    while (snCode == "0" && count.element <= 15000) {
        snCode = refreshGetSN(device)
        count.element += 100
        delay(100)
    }
    return snCode
}
