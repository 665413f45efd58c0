/*
 * Passes the raw status and new state straight to the plugin, keyed by the callback's deviceId.
 */
package com.calrofen.hmp.refresh

internal fun handleConnectionStateChange(
    pl: FlutterRefreshPlugin,
    cb: FlutterRefreshPlugin.InnerBleCallback,
    status: Int,
    newState: Int
) {
    pl.onRefreshConnectStateChanged(cb.deviceId, status, newState)
}
