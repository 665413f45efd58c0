/*
 * Forwards one BLE scan result to the plugin's onRefreshDeviceFound on the IO dispatcher, choosing
 * the payload by the platform's iBeacon mode setting.
 */
package com.calrofen.hmp.refresh

import com.calrofen.hmp.main.LogInstance
import com.brinerex.ap.refresh_ble_sdk.BLEScanResultBean
import com.brinerex.ap.refresh_ble_sdk.utils.StringUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun handleBLEDeviceFound(
    pl: FlutterRefreshPlugin,
    it: BLEScanResultBean
) {
    withContext(Dispatchers.IO) {
        // A null platform counts as not in iBeacon mode, so the else branch runs.
        val isIBeaconMode = RFInstance.platform?.getBLEIBeaconMode() == true
        if (isIBeaconMode) {
            val jsonObject = it.jsonObject

            // In iBeacon mode, a null or empty scan JSON is dropped without logging or callback.
            if (jsonObject != null && jsonObject.length() > 0) {
                LogInstance.infoLog("refresh onBLEDeviceFound: mac: ${it.mac}")
                LogInstance.infoLog("refresh onBLEDeviceFound: ${jsonObject}")

                try {
                    pl.onRefreshDeviceFound(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            LogInstance.infoLog("refresh onBLEDeviceFound: mac: ${it.mac}")

            try {
                // The sn field joins the parts from analysisBleName with no separator, so
                // ["A","1"] becomes "A1"; exceptions from building or forwarding are printed and
                // swallowed.
                val deviceJson = JSONObject().also { obj ->
                    val nameSN = StringUtils.analysisBleName(it.name)
                    obj.put("deviceMac", it.mac)
                    obj.put("name", it.name)
                    obj.put("sn", nameSN.joinToString(""))
                }

                pl.onRefreshDeviceFound(deviceJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
