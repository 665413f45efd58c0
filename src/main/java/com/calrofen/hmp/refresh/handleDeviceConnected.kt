/*
 * Reports a connect to the plugin as status 0 and state 2 for the callback's device.
 */
package com.calrofen.hmp.refresh

internal fun handleDeviceConnected(
    pl: FlutterRefreshPlugin,
    cb: FlutterRefreshPlugin.InnerBleCallback
) {
    pl.onRefreshConnectStateChanged(cb.deviceId, 0, 2)
}
