/*
 * Holds a list of alarm entries, read from and written to one count byte followed by five bytes
 * per entry. The byte constructor cuts the buffer into slices and passes each one to AlarmItem.
 * toBytes encodes the items in list order and puts the current list size in front. Encoding
 * changes state: it resets itemCount and sets day fields inside each item, and toString calls
 * toBytes, so printing changes the objects.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class AlarmClockInfo() {

    private var itemCount: Int = 0
    private var items: MutableList<AlarmItem> = mutableListOf()

    constructor(bytes: ByteArray) : this() {
        // The buffer must hold at least 1 + 5 × itemCount bytes, or copyOfRange throws; for
        // example, a count of 2 needs 11 bytes and gives the slices [1,6) and [6,11).
        itemCount = byte2UInt(bytes[0])
        // each alarm item takes 5 bytes after the count byte
        for (i in 0 until itemCount)
            items.add(AlarmItem(bytes.copyOfRange(i*5 + 1, (i+1)*5 + 1)))
    }

    fun toBytes(): ByteArray {
        // The count byte comes from the list, not from the decoded value, so it matches the items
        // written; a size above 255 is cut to its low byte by toByte.
        itemCount = items.size
        var bytes = byteArrayOf()
        for (item in items)
            bytes += item.toBytes()
        return byteArrayOf(itemCount.toByte()) + bytes
    }

    override fun toString() = """
            AlarmClockInfo : 
            bytes : ${toBytes().bytesToHex()}
            itemSize : $itemCount
            items : $items
        """.trimIndent()


    class AlarmItem() {
        private var type: Int = 0
        private var dayFlags: Int = 0
        private var repeat: Boolean = false
        private var everySunday: Boolean = false
        private var everyMonday: Boolean = false
        private var everyTuesday: Boolean = false
        private var everyWednesday: Boolean = false
        private var everyThursday: Boolean = false
        private var everyFriday: Boolean = false
        private var everySaturday: Boolean = false
        private var hour: Int = 0
        private var minute: Int = 0
        private var switchOn: Boolean = false

        constructor(bytes: ByteArray) : this() {
            type = byte2UInt(bytes[0])
            dayFlags = byte2UInt(bytes[1])
            // Byte 1 packs the days, with bit 0 for Sunday up to bit 6 for Saturday and bit 7 for
            // repeat; for example, 0x83 gives repeat, Sunday and Monday.
            repeat = dayFlags and 0x80 shr 7 == 1
            everySunday = dayFlags and 0x01 == 1
            everyMonday = dayFlags and 0x02 shr 1 == 1
            everyTuesday = dayFlags and 0x04 shr 2 == 1
            everyWednesday = dayFlags and 0x08 shr 3 == 1
            everyThursday = dayFlags and 0x10 shr 4 == 1
            everyFriday = dayFlags and 0x20 shr 5 == 1
            everySaturday = dayFlags and 0x40 shr 6 == 1
            hour = byte2UInt(bytes[2])
            minute = byte2UInt(bytes[3])
            // Only a value of exactly 1 turns the switch on.
            switchOn = byte2UInt(bytes[4]) == 1
        }

        fun toBytes(): ByteArray {
            // When repeat is off, every day field is set on, so an alarm without repeat is written
            // with day bits 0x7F.
            if(!repeat) {
                everySunday = true
                everyMonday = true
                everyTuesday = true
                everyWednesday = true
                everyThursday = true
                everyFriday = true
                everySaturday = true
            }
            // Bits are only ORed onto the current dayFlags, so any bit read by the byte
            // constructor stays set in the output.
            if(everySunday) dayFlags = dayFlags or 0x01
            if(everyMonday) dayFlags = dayFlags or 0x02
            if(everyTuesday) dayFlags = dayFlags or 0x04
            if(everyWednesday) dayFlags = dayFlags or 0x08
            if(everyThursday) dayFlags = dayFlags or 0x10
            if(everyFriday) dayFlags = dayFlags or 0x20
            if(everySaturday) dayFlags = dayFlags or 0x40
            if(repeat) dayFlags = dayFlags or 0x80

            val sw = if(switchOn) 1 else 0
            return byteArrayOf(type.toByte()) + dayFlags.toByte() + hour.toByte() + minute.toByte() + sw.toByte()
        }

        override fun toString() = """
            Item : 
            bytes : ${toBytes().bytesToHex()}
            type : $type$dayFlags
            repeat : $repeat
            everySunday : $everySunday
            everyMonday : $everyMonday
            everyTuesday : $everyTuesday
            everyWednesday : $everyWednesday
            everyThursday : $everyThursday
            everyFriday : $everyFriday
            everySaturday : $everySaturday
            hour : $hour
            minute : $minute
            switch : $switchOn
        """.trimIndent()
    }
}
