package com.calrofen.hmp.devices

import android.content.Context

/** The device stand-ins the launcher and the tests put in range of the phone. */
class DeviceStandIns(context: Context) {
    val bp2w = Bp2wStandIn(context)

    fun putInRange(): DeviceStandIns {
        bp2w.putInRange()
        return this
    }
}
