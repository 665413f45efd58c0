package com.calrofen.hmp.devices

import android.content.Context

/** The device stand-ins the launcher and the tests put in range of the phone. */
class DeviceStandIns(context: Context) {
    val bp2w = Bp2wStandIn(context)
    val scale = ScaleStandIn(context)
    val eg = EgStandIn(context)
    val thermometer = ThermometerStandIn(context)

    fun putInRange(): DeviceStandIns {
        bp2w.putInRange()
        scale.putInRange()
        eg.putInRange()
        thermometer.putInRange()
        return this
    }

    /** What a person does with a device, as the launcher's {"device": ..., "do": ...} lines say. */
    fun act(device: String, action: String) {
        when ("$device.$action") {
            "scale.measure" -> scale.measure()
            else -> error("no device action $device.$action")
        }
    }
}
