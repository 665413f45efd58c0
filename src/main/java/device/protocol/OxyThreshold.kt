/*
 * Holds an on/off flag and a threshold as a two-byte record: the constructor reads switch then
 * threshold, and toBytes writes them back in that order.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class OxyThreshold() {
    private var switch: Boolean = false
    private var threshold: Int = 0

    constructor(bytes: ByteArray): this() {
        var idx = 0
        // At least two bytes are needed. A switch byte other than 1 reads as off.
        this.switch = byte2UInt(bytes[idx++]) == 1
        this.threshold = byte2UInt(bytes[idx++])
    }

    fun toBytes(): ByteArray {
        return byteArrayOf((if (switch) 1 else 0).toByte(), this.threshold.toByte())
    }

    override fun toString(): String {
        return """
            OxyThreshold : 
            bytes : ${this.toBytes().bytesToHex()}
            switch : ${this.switch}
            threshold : ${this.threshold}
        """.trimIndent()
    }
}
