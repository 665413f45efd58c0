/*
 * Holds an on/off flag and an interval as two bytes, which the byte-array constructor reads and
 * toBytes writes back in the same order.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class OxyDetect() {
    private var switch: Boolean = false
    /**
     * This default applies only to the no-argument constructor; parsing overwrites it.
     */
    private var interval: Int = 10

    constructor(bytes: ByteArray): this() {
        var idx = 0
        this.switch = byte2UInt(bytes[idx++]) == 1
        this.interval = byte2UInt(bytes[idx++])
    }

    fun toBytes(): ByteArray {
        return byteArrayOf((if (switch) 1 else 0).toByte(), this.interval.toByte())
    }

    override fun toString(): String {
        return """
            OxyDetect : 
            bytes : ${this.toBytes().bytesToHex()}
            switch : ${this.switch}
            interval : ${this.interval}
        """.trimIndent()
    }
}
