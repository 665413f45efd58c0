/*
 * Decodes a battery status reply into a state, a message looked up from that state, a charge
 * percent and a voltage, and keeps the raw buffer for toString.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toUInt

class BatteryInfo(bytes: ByteArray) {

    private val raw = bytes

    private var state: Int = 0
    private var stateMessage: String = ""
    private var percent: Int = 0
    private var voltage: Float = 0f

    init {
        state = byte2UInt(bytes[0])
        stateMessage = stateText(state)
        percent = byte2UInt(bytes[1])
        // Bytes 2 and 3 hold the voltage in thousandths, so a raw value of 3700 gives 3.7; the
        // buffer needs at least four bytes.
        voltage = bytes.copyOfRange(2,4).toUInt() / 1000f
    }

    private fun stateText(state: Int) = when(state) {
        0 -> ""
        1 -> ""
        2 -> ""
        3 -> ""
        else -> ""
    }

    override fun toString() = """
            BatteryInfo : 
            bytes : ${raw.bytesToHex()}
            state : $state
            stateMess : $stateMessage
            percent : $percent
            voltage : $voltage
        """.trimIndent()
}
