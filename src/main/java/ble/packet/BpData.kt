/*
 * Decodes a blood-pressure reading from two bytes: a 12-bit pressure value, plus a sign flag and a
 * two-bit mode packed into the high bits of byte 0.
 */
package ble.packet

import com.lepu.blepro.utils.ByteUtils

class BpData(bytes: ByteArray) {
    private val rawBytes: ByteArray = bytes
    /**
     * The low nibble of byte 0 supplies the high bits, so bytes 0x15, 0x2C give 0x500 + 0x2C =
     * 1324.
     */
    private var psValue: Int =
        (ByteUtils.byte2UInt(bytes[0]) and 0x0F shl 8) + ByteUtils.byte2UInt(bytes[1])
    private var sign: Boolean = (ByteUtils.byte2UInt(bytes[0]) and 0x10) shr 4 == 1
    private var mode: Int = (ByteUtils.byte2UInt(bytes[0]) and 0xC0) shr 6

    fun getPsValue(): Int {
        return psValue
    }

    override fun toString(): String {
        return """
                RtBpData
                psValue : $psValue
                sign : $sign
                mode : $mode
            """.trimIndent()
    }
}
