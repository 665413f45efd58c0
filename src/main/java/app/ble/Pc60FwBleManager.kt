package app.ble

import android.content.Context
import base.AbstractBleManager
import com.lepu.blepro.utils.LepuBleLog
import no.nordicsemi.android.ble.ConnectionPriorityRequest
import no.nordicsemi.android.ble.RequestQueue
import java.util.UUID

/**
 * Device-specific manager that fills in the AbstractBleManager hooks for extra connection
 * requests, UUIDs and setup.
 */
class Pc60FwBleManager(context: Context): AbstractBleManager(context) {

    /**
     * Appends a high-priority connection request after whatever the queue already holds, then
     * returns the same queue.
     */
    override fun dealReqQueue(requestQueue: RequestQueue): RequestQueue {
        requestQueue.add(requestConnectionPriority(ConnectionPriorityRequest.CONNECTION_PRIORITY_HIGH))
        LepuBleLog.d("Pc60FwBleManager dealReqQueue")
        return requestQueue
    }

    override fun initUUID() {
        // UUID.fromString ignores hex case, so the lowercase service UUID and uppercase
        // characteristic UUIDs parse consistently.
        rxServiceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        txCharacteristicsUUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E")
        rxCharacteristicsUUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E")
        LepuBleLog.d("Pc60FwBleManager initUUID")
    }

    /**
     * Only logs; nothing else is set up here.
     */
    override fun initialize() {
        LepuBleLog.d("Pc60FwBleManager initialize")
    }

}
