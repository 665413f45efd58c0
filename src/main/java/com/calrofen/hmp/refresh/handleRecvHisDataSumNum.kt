/*
 * Reports the history record count to the plugin on the main dispatcher, and the caller stays
 * suspended until onRefreshReceiveHisDataSumNum returns.
 */
package com.calrofen.hmp.refresh

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleRecvHisDataSumNum(
    pl: FlutterRefreshPlugin,
    cb: FlutterRefreshPlugin.InnerBleCallback,
    sumNum: Int
) {
    withContext(Dispatchers.Main) {
        pl.onRefreshReceiveHisDataSumNum(cb.deviceId, sumNum)
    }
}
