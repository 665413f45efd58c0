/*
 * Reports a disconnect to the plugin as status 0 and state 0 for the callback's device.
 */
package com.calrofen.hmp.refresh

internal fun handleDeviceDisconnected(
    pl: FlutterRefreshPlugin,
    cb: FlutterRefreshPlugin.InnerBleCallback
) {
    pl.onRefreshConnectStateChanged(cb.deviceId, 0, 0)
}
