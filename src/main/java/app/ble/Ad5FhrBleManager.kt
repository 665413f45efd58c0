/*
 * Fills in the hooks of a Nordic-library BLE manager base class: it sets the notify, write and
 * service UUIDs, and its initialization step does nothing but log.
 */
package app.ble

import android.content.Context
import com.lepu.blepro.utils.LepuBleLog
import java.util.UUID
import no.nordicsemi.android.ble.RequestQueue
import base.AbstractBleManager

class Ad5FhrBleManager(context: Context) : AbstractBleManager(context) {

    /**
     * Adds no requests of its own, so the base class gets back exactly the queue it passed in.
     */
    override fun dealReqQueue(requestQueue: RequestQueue): RequestQueue {
        LepuBleLog.d("Ad5FhrBleManager dealReqQueue")
        return requestQueue
    }

    override fun initUUID() {
        setNotifyUUID(UUID.fromString(""))
        setWriteUUID(UUID.fromString(""))
        setServiceUUID(UUID.fromString(""))
        LepuBleLog.d("Ad5FhrBleManager initUUID")
    }

    override fun initialize() {
        LepuBleLog.d("Ad5FhrBleManager initialize")

    }

}
