/*
 * Supplies the UUID setup and initialization hooks for a Nordic-library BLE manager base class;
 * the initialization hook does nothing but log.
 */
package app.ble

import android.content.Context
import com.lepu.blepro.utils.LepuBleLog
import java.util.UUID
import no.nordicsemi.android.ble.RequestQueue
import base.AbstractBleManager

class Sp20BleManager(context: Context) : AbstractBleManager(context) {

    /**
     * Leaves the request queue as it is, adding no requests before handing it back to the base
     * class.
     */
    override fun dealReqQueue(requestQueue: RequestQueue): RequestQueue {
        LepuBleLog.d("Sp20BleManager dealReqQueue")
        return requestQueue
    }

    override fun initUUID() {
        setNotifyUUID(UUID.fromString(""))
        setWriteUUID(UUID.fromString(""))
        setServiceUUID(UUID.fromString(""))
        LepuBleLog.d("Sp20BleManager initUUID")
    }

    override fun initialize() {
        LepuBleLog.d("Sp20BleManager initialize")
    }
}
