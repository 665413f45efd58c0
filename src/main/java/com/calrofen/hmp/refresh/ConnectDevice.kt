/*
 * Connects to the device whose MAC arrives as deviceId, caches the connection in refreshMap for
 * later calls, and answers Flutter with true or false.
 */
package com.calrofen.hmp.refresh

import com.calrofen.hmp.main.LogInstance
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.launch

suspend fun FlutterRefreshPlugin.connectDevice(
    arguments: Map<*, *>?,
    result: MethodChannel.Result,
    methodCall: MethodCall
) {
    try {
        val mac = arguments?.get("deviceId") as String
        //connect to device
        val data = refreshConnect(mac)
        if (data != null) {
            //store connected device
            refreshMap[mac] = data
            // The reply goes out before the delayed follow-up, so Flutter does not wait the six
            // seconds.
            result.success(true)

            //after 6s get time and id
            lifecycleScope?.launch {
                data.delayThenGetTimeAndId()
            }

        } else {
            result.success(false)
        }
    } catch (err: Exception) {
        //log error
        LogInstance.errorLog(methodCall.method, err)
        result.success(false)
    }
}
