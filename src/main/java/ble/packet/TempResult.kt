/*
 * From byte 0, reads a state field in bits 5 and 6 and a probe-off flag in bit 4; bytes 1 and 2
 * hold a temperature.
 */
package ble.packet

import com.lepu.blepro.utils.ByteUtils
import kotlin.text.trimIndent

class TempResult(bytes: ByteArray) {
    private val data = bytes

    val state = (ByteUtils.byte2UInt(data[0]) and 0x60) shr 5
    val isProbeOff = (ByteUtils.byte2UInt(data[0]) and 0x10) shr 4 == 1
    /**
     * The value of bytes 1 and 2 is divided by 100 and added to 30, so 300 gives 33.0. With fewer
     * than 3 bytes, temp is 0.
     */
    val temp =
        if (data.size > 2) (30 + ByteUtils.bytes2UIntBig(data[1], data[2]) / 100.0f) else 0f

    override fun toString(): String = """
                TempResult
                state : $state
                isProbeOff : $isProbeOff
                temp : $temp
            """.trimIndent()
}
