/*
 * Reads three flags from bits 5, 3 and 6 of the first byte; all other bits and bytes are ignored.
 */
package ble.packet

import com.lepu.blepro.utils.ByteUtils
import kotlin.text.trimIndent

class OxyStatusFlags(bytes: ByteArray) {
    private val data = bytes

    val enableRtState: Boolean     // 数据流
    val isProbeOff: Boolean
    val isCheckProbe: Boolean

    init {
        // For example, 0x68 sets bits 6, 5 and 3, so all three flags are true.
        enableRtState = (ByteUtils.byte2UInt(bytes[0]) and 0x20) shr 5 == 1
        isProbeOff = (ByteUtils.byte2UInt(bytes[0]) and 0x08) shr 3 == 1
        isCheckProbe = (ByteUtils.byte2UInt(bytes[0]) and 0x40) shr 6 == 1
    }

    override fun toString(): String = """
                RtOxyState
                enableRtState : $enableRtState
                isProbeOff : $isProbeOff
                isCheckProbe : $isCheckProbe
            """.trimIndent()
}
