/*
 * Reads two status flags from the top bits of byte 0.
 */
package ble.packet

import com.lepu.blepro.utils.ByteUtils

class EcgState(bytes: ByteArray) {
    private val rawBytes: ByteArray = bytes
    /**
     * Bit 7 gives state 0 or 1 and bit 6 gives connected, so a byte of 0xC0 sets both.
     */
    private var state: Int = (ByteUtils.byte2UInt(bytes[0]) and 0x80) shr 7
    private var connected: Boolean = (ByteUtils.byte2UInt(bytes[0]) and 0x40) shr 6 == 1

    override fun toString(): String {
        return """
                RtEcgState
                state : $state
                connect : $connected
            """.trimIndent()
    }

}
