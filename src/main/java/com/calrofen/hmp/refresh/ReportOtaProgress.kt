/*
 * Forwards OTA progress for a MAC to Flutter's event sink, dividing by 100 so 50 arrives as 0.5.
 */
package com.calrofen.hmp.refresh

fun FlutterRefreshPlugin.reportOtaProgress(progress: Int, mac: String) {
    //send progress to flutter
    flutterEventSink?.success(
        mapOf(
            "method" to "onRefreshOtaProgressUpdate",
            "arguments" to mapOf(
                "progress" to progress / 100.0,
                "mac" to mac
            )
        )
    )
}
