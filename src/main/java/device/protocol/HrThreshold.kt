/*
 * Converts a two-byte threshold setting, a switch byte followed by the threshold byte, to and from
 * fields; only a switch byte of 1 counts as on.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class HrThreshold() {

    private var threshold: Int = 0
    private var enabled = false
    constructor(bytes: ByteArray) : this() {
        enabled = byte2UInt(bytes[0]) == 1
        threshold = byte2UInt(bytes[1])
    }

    fun toBytes(): ByteArray {
        // The output is always two bytes, in the order the constructor reads them.
        return byteArrayOf() + (if (enabled) 1 else 0).toByte() + threshold.toByte()
    }

    override fun toString() = """
            HrThreshold : 
            bytes : ${toBytes().bytesToHex()}
            switch : $enabled
            threshold : $threshold
        """.trimIndent()
}
