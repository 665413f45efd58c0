package com.calrofen.hmp.devices

import android.content.Context

/** The device stand-ins the launcher and the tests put in range of the phone. */
class DeviceStandIns(context: Context) {
    val bp2w = Bp2wStandIn(context)
    val scale = ScaleStandIn(context)
    val eg = EgStandIn(context)
    val thermometer = ThermometerStandIn(context)

    /**
     * Returns itself so construction and putInRange chain in one expression.
     */
    fun putInRange(): DeviceStandIns {
        bp2w.putInRange()
        scale.putInRange()
        eg.putInRange()
        thermometer.putInRange()
        return this
    }

    /** What a person does with a device, as the launcher's {"device": ..., "do": ..., values} lines say. */
    fun act(device: String, action: String, values: Map<String, Any?> = emptyMap()) {
        // A missing key gives null and so the default. A non-number value throws
        // ClassCastException.
        fun number(key: String) = values[key] as Number?
        when ("$device.$action") {
            "scale.measure" -> scale.measure(
                number("weight")?.toDouble() ?: 72.4, number("height")?.toDouble() ?: 175.0, number("adc")?.toLong() ?: 500,
                number("heart")?.toInt() ?: 68, number("baby")?.toDouble(), number("temp")?.toDouble()
            )
            "scale.error" -> scale.error(number("code")?.toInt() ?: 0)
            else -> error("no device action $device.$action")
        }
    }
}
