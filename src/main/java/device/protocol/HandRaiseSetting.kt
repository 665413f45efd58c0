/*
 * Converts a five-byte screen-wake window to and from fields: a switch byte, then start hour,
 * start minute, stop hour and stop minute.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

/**
 * 唤醒/自动屏幕亮屏（开关 / 开始 / 结束）
 */
class HandRaiseSetting() {

    private var enabled = false
    private var startHour: Int = 0
    private var startMin: Int = 0
    private var stopHour: Int = 0
    private var stopMin: Int = 0

    constructor(bytes: ByteArray) : this() {
        // Only a switch byte of exactly 1 counts as enabled, and the buffer needs at least five
        // bytes.
        enabled = byte2UInt(bytes[0]) == 1
        startHour = byte2UInt(bytes[1])
        startMin = byte2UInt(bytes[2])
        stopHour = byte2UInt(bytes[3])
        stopMin = byte2UInt(bytes[4])
    }

    fun toBytes(): ByteArray {
        // Writes the fields in the order the constructor reads them, with the switch as 1 or 0 and
        // each time value cut to its low byte by toByte.
        return byteArrayOf() + (if (enabled) 1 else 0).toByte() + startHour.toByte() + startMin.toByte() + stopHour.toByte() + stopMin.toByte()
    }

    override fun toString() = """
            HandRaiseSetting : 
            bytes : ${toBytes().bytesToHex()}
            switch : $enabled
            startHour : $startHour
            startMin : $startMin
            stopHour : $stopHour
            stopMin : $stopMin
        """.trimIndent()
}
