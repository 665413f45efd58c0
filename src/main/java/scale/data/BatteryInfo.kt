/*
 * Decodes a battery status packet: byte 0 is a state code mapped to a label, byte 1 is the
 * percentage, and bytes 2 and 3 are an unsigned value scaled to a voltage.
 */
package scale.data

import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.toUInt

class BatteryInfo(bytes: ByteArray) {
    private val rawBytes: ByteArray = bytes

    val state = ByteUtils.byte2UInt(bytes[0])
    val stateMessage = getStateName(state)

    val percent = ByteUtils.byte2UInt(bytes[1])
    /**
     * Dividing by 1000 turns a raw value of 3800 into 3.8.
     */
    val voltage = bytes.copyOfRange(2, 4).toUInt().toFloat() / 1000

    private fun getStateName(state: Int): String {
        return when (state) {
            0 -> "Normal"
            1 -> "Charging"
            2 -> "Charged"
            3 -> "Low battery"
            else -> ""
        }
    }

    override fun toString(): String {
        // Unknown codes print as "Normal" here, while stateMessage stays empty for them.
        val stateStr = when (state) {
            0 -> "Normal"
            1 -> "Charging"
            2 -> "Charged"
            3 -> "Low battery"
            else -> "Normal"
        }
        return """
            state: $stateStr
            stateMsg: $stateMessage
            percent: $percent
            voltage: $voltage
        """.trimIndent()
    }
}
