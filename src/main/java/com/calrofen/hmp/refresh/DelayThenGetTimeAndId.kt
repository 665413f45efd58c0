/*
 * Waits six seconds, then requests the device's time and id.
 */
package com.calrofen.hmp.refresh

import com.brinerex.ap.refresh_ble_sdk.BaseDevice
import kotlinx.coroutines.delay

suspend fun BaseDevice.delayThenGetTimeAndId() {
    delay(6000)
    //get time and id
    getTimeAndId()
}
