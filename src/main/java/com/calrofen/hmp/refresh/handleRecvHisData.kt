/*
 * Forwards a history JSON record unchanged to the plugin, keyed by the callback's deviceId.
 */
package com.calrofen.hmp.refresh

import org.json.JSONObject

internal fun handleRecvHisData(
    pl: FlutterRefreshPlugin,
    cb: FlutterRefreshPlugin.InnerBleCallback,
    hisJsonData: JSONObject
) {
    pl.onRefreshHisDataChanged(cb.deviceId, hisJsonData)
}
