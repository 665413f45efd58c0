/*
 * Logs one channel reading with its channel name, then forwards the reading to
 * onRefreshChannelDataRefreshed under the callback's deviceId.
 */
package com.calrofen.hmp.refresh

import com.calrofen.hmp.main.LogInstance
import com.brinerex.ap.refresh_ble_sdk.BaseDevice

internal fun handleChannelDataRefreshed(
    pl: FlutterRefreshPlugin,
    cb: FlutterRefreshPlugin.InnerBleCallback,
    channelNumber: Int,
    time: Long,
    value: Number
) {
    // The name is used only in the log and is null when refreshMap lacks the device or holds a
    // non-BaseDevice; the reading is forwarded either way.
    val device = pl.refreshMap[cb.deviceId] as? BaseDevice
    val channelName = device?.getChannelNameById(channelNumber)

    LogInstance.infoLog(
        "refresh onChannelDataRefreshed: ${cb.deviceId} " +
            "channelNumber: $channelNumber " +
            "channelName: $channelName " +
            "time: $time " +
            "value: $value"
    )

    pl.onRefreshChannelDataRefreshed(cb.deviceId, channelNumber, time, value)
}
