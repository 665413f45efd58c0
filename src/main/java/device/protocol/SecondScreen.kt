/*
 * Converts six on/off display flags to and from a six-byte record, with one byte per flag in
 * declaration order. The byte constructor and toBytes mirror each other, and toString prints both
 * the hex bytes and the flags.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class SecondScreen {
    private var medicineRemind: Boolean = false
    private var weather: Boolean = false
    private var clock: Boolean = false
    private var heartRate: Boolean = false
    private var spo2: Boolean = false
    private var peripherals: Boolean = false

    constructor()

    /**
     * Needs at least six bytes. A byte counts as true only when its unsigned value is exactly 1,
     * so 0x02 or 0xFF read as false and are written back as 0.
     */
    constructor(bytes: ByteArray) : this() {
        medicineRemind = byte2UInt(bytes[0]) == 1
        weather = byte2UInt(bytes[1]) == 1
        clock = byte2UInt(bytes[2]) == 1
        heartRate = byte2UInt(bytes[3]) == 1
        spo2 = byte2UInt(bytes[4]) == 1
        peripherals = byte2UInt(bytes[5]) == 1
    }

    fun toBytes(): ByteArray {
        val array = ByteArray(6)
        array[0] = (if (medicineRemind) 1 else 0).toByte()
        array[1] = (if (weather) 1 else 0).toByte()
        array[2] = (if (clock) 1 else 0).toByte()
        array[3] = (if (heartRate) 1 else 0).toByte()
        array[4] = (if (spo2) 1 else 0).toByte()
        array[5] = (if (peripherals) 1 else 0).toByte()
        return array
    }

    override fun toString(): String {
        return """
            SecondScreen : 
                bytes : ${toBytes().bytesToHex()}
                medicineRemind : $medicineRemind
                weather : $weather
                clock : $clock
                heartRate : $heartRate
                spo2 : $spo2
                peripherals : $peripherals
            """.trimIndent()
    }
}
