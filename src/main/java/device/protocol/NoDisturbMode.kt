/*
 * Parses and rebuilds the do-not-disturb setting: an on/off byte, a slot count byte, then fixed
 * 4-byte time slots. Each slot holds start hour, start minute, stop hour and stop minute. The
 * constructor slices each slot out at offset 2 plus 4 times its position and hands it to TimeSlot.
 * toBytes writes the switch and the current slot count ahead of every slot's bytes.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class NoDisturbMode() {
    private val items: MutableList<TimeSlot> = mutableListOf()

    private var switch: Boolean = false
    private var itemSize: Int = 0

    constructor(bytes: ByteArray): this() {
        var idx = 0
        // Any value other than 1 reads as off.
        this.switch = byte2UInt(bytes[idx++]) == 1
        this.itemSize = byte2UInt(bytes[idx++])

        for (i in 0..this.itemSize-1) {
            // Slot i spans bytes 2+4i through 2+4i+3, so slot 1 needs at least 10 bytes. A shorter
            // array stops the loop and keeps the earlier slots.
            if (2+4*(i+1) > bytes.size) break
            val item = TimeSlot(bytes.copyOfRange(2+4*i, 2+4*(i+1)))
            this.items.add(item)
        }
    }

    fun toBytes(): ByteArray {
        val switchValue = if (this.switch) 1 else 0
        // The count byte follows the list rather than the parsed count, and it wraps above 255.
        this.itemSize = this.items.size
        var result: ByteArray = byteArrayOf()
        for (item in this.items) {
            result += item.toBytes()
        }
        return byteArrayOf(switchValue.toByte(), this.itemSize.toByte()) + result
    }

    override fun toString(): String {
        return """
            NoDisturbMode : 
            bytes : ${this.toBytes().bytesToHex()}
            switch : ${this.switch}
            itemSize : ${this.itemSize}
            items : ${this.items}
        """.trimIndent()
    }


    class TimeSlot() {
        private var startHour = 0
        private var startMin = 0
        private var stopHour = 0
        private var stopMin = 0

        constructor(bytes: ByteArray): this() {
            var idx = 0
            this.startHour = byte2UInt(bytes[idx++])
            this.startMin = byte2UInt(bytes[idx++])
            this.stopHour = byte2UInt(bytes[idx++])
            this.stopMin = byte2UInt(bytes[idx++])
        }

        fun toBytes(): ByteArray {
            return byteArrayOf(
                this.startHour.toByte(), this.startMin.toByte(), this.stopHour.toByte(), this.stopMin.toByte()
            )
        }

        override fun toString(): String {
            return """
                Item : 
                bytes : ${this.toBytes().bytesToHex()}
                startHour : ${startHour}
                startMin : ${startMin}
                stopHour : ${stopHour}
                stopMin : ${stopMin}
            """.trimIndent()
        }
    }
}
