/*
 * Converts a two-byte detection setting, a switch byte followed by an interval byte, to and from
 * fields.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class HrDetect() {

    /**
     * An object built without bytes keeps an interval of 10, and the byte constructor reads only
     * the first two bytes of its slice.
     */
    private var interval: Int = 10
    private var enabled = false
    constructor(bytes: ByteArray) : this() {
        enabled = byte2UInt(bytes[0]) == 1
        interval = byte2UInt(bytes[1])
    }

    fun toBytes(): ByteArray {
        return byteArrayOf() + (if (enabled) 1 else 0).toByte() + interval.toByte()
    }

    override fun toString() = """
            HrDetect : 
            bytes : ${toBytes().bytesToHex()}
            switch : $enabled
            interval : $interval
        """.trimIndent()
}
