/*
 * Returns the serial number of a device cached in refreshMap by deviceId. readSnCode runs on the
 * Default dispatcher and polls every 100 ms while the value is still "0", stopping after about 15
 * seconds.
 */
package com.calrofen.hmp.refresh

import com.calrofen.hmp.main.LogInstance
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FlutterRefreshPlugin.refreshSnCode(
    arguments: Map<*, *>?,
    result: MethodChannel.Result,
    methodCall: MethodCall
) {
    try {
        val mac = arguments?.get("deviceId") as String

        //get device was connected
        val device = refreshMap[mac]

        //get Serial number loop count
        val count = Ref.IntRef()
        val snCode = withContext(Dispatchers.Default) {
            readSnCode(device, count)
        }

        result.success(snCode)
    } catch (err: Exception) {
        //log error
        LogInstance.errorLog(methodCall.method, err)
        // A failure sends false, a Boolean, where a success sends a String.
        result.success(false)
    }
}
