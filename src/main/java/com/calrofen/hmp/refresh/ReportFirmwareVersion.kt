/*
 * Turns the cached device's numeric firmware code into a dotted version string and acknowledges
 * the call with true. It then pushes the code, version and MAC to Flutter through the event sink
 * under the onRefreshOtaProgressUpdate method name. An unknown device yields code 0 and version
 * "0".
 */
package com.calrofen.hmp.refresh

import com.calrofen.hmp.main.LogInstance
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

suspend fun FlutterRefreshPlugin.reportFirmwareVersion(
    arguments: Map<*, *>?,
    result: MethodChannel.Result,
    methodCall: MethodCall
) {
    try {
        val mac = arguments?.get("deviceId") as String
        val refresh = refreshMap[mac]
        val firmwareCode = refresh?.firmwareCode ?: 0
        //covert firmware code to version
        var firmwareVersion = firmwareCode.toString()

        //if firmware has more than 4 digits then format it
        if (firmwareVersion.length > 4) {
            //get last two digits
            var firstPoint =
                String(firmwareVersion.toCharArray(), firmwareVersion.lastIndex - 1, 2)
            // A leading zero becomes the dot, so "05" gives ".5" and "12" gives ".12".
            firstPoint = if (firstPoint.startsWith('0')) {
                firstPoint.replaceFirst('0', '.')
            } else {
                ".$firstPoint"
            }
            //get the two digits before those
            var secondPoint =
                String(firmwareVersion.toCharArray(), firmwareVersion.lastIndex - 3, 2)
            secondPoint = if (secondPoint.startsWith('0')) {
                secondPoint.replaceFirst('0', '.')
            } else {
                ".$secondPoint"
            }

            // Example: code 10512 splits into "1", "05" and "12", giving "1.5.12". Codes of four
            // or fewer digits, such as 1234, stay as they are.
            firmwareVersion = String(
                firmwareVersion.toCharArray(),
                0,
                firmwareVersion.length - 4
            ) + secondPoint + firstPoint
        }
        result.success(true)

        //send firmware version to flutter
        flutterEventSink?.success(
            mapOf(
                "method" to "onRefreshOtaProgressUpdate",
                "arguments" to mapOf(
                    "firmwareCode" to firmwareCode,
                    "version" to firmwareVersion,
                    "mac" to mac
                )
            )
        )
    } catch (err: Exception) {
        //log error
        LogInstance.errorLog(methodCall.method, err)
        result.success(false)
    }
}
