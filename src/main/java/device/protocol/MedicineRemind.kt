/*
 * Parses and rebuilds a medicine-reminder list made of a count byte followed by variable-length
 * reminder records. The byte-array constructor walks the records and sizes each one from its
 * name-length byte. It hands each slice to RemindItem. toBytes concatenates every item's bytes
 * behind the current item count. Each record holds type, flag byte, hour, minute, on/off byte,
 * name length and then the UTF-8 name.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.bytesToHex
import java.nio.charset.StandardCharsets

class MedicineRemind() {
    private val items: MutableList<RemindItem> = mutableListOf()

    /**
     * This is the count declared by the first input byte. It can exceed items.size when the input
     * is truncated, until toBytes resets it to items.size.
     */
    private var itemSize: Int = 0

    /**
     * An empty array throws because byte 0 is read unchecked. A record that would run past the end
     * stops the loop, so only complete records are kept.
     */
    constructor(bytes: ByteArray): this() {
        this.itemSize = byte2UInt(bytes[0])

        var index = 1
        for (i in 0..this.itemSize-1) {
            // each item is 6 fixed bytes followed by nameLen bytes of name
            if (index + 6 > bytes.size) break
            // The name length sits at offset 5 of the record, so a 4-byte name gives a 10-byte
            // record.
            val itemLen = 6 + byte2UInt(bytes[index + 5])
            if (index + itemLen > bytes.size) break
            val item = RemindItem(bytes.copyOfRange(index, index + itemLen))
            this.items.add(item)
            index += itemLen
        }
    }

    fun toBytes(): ByteArray {
        // Counts above 255 wrap when cast to a byte, since toByte keeps only the low 8 bits.
        this.itemSize = this.items.size
        var result: ByteArray = byteArrayOf()
        for (item in this.items) {
            result += item.toBytes()
        }
        return byteArrayOf(this.itemSize.toByte()) + result
    }

    override fun toString(): String {
        return """
            MedicineRemind : 
            bytes : ${this.toBytes().bytesToHex()}
            itemSize : ${this.itemSize}
            items : ${this.items}
        """.trimIndent()
    }


    class RemindItem() {
        private var type: Int = 0
        /**
         * Bits 0 to 6 mark Sunday through Saturday and bit 7 marks weekly repeat. For example,
         * 0x85 decodes as repeat on Sunday and Tuesday.
         */
        private var flags = 0
        private var weekRepeat: Boolean = false
        private var everySunday = false
        private var everyMonday = false
        private var everyTuesday = false
        private var everyWednesday = false
        private var everyThursday = false
        private var everyFriday = false
        private var everySaturday = false
        private var hour = 0
        private var minute = 0
        private var switch = false

        private var nameLen = 0
        private var name: String = ""

        constructor(bytes: ByteArray): this() {
            var idx = 0
            this.type = byte2UInt(bytes[idx++])
            this.flags = byte2UInt(bytes[idx++])
            // Each test masks one bit and shifts it down to bit 0 before comparing with 1, because
            // the infix and and shr apply left to right before ==.
            this.weekRepeat = flags and 0x80 shr 7 == 1
            this.everySunday = flags and 1 == 1
            this.everyMonday = flags and 2 shr 1 == 1
            this.everyTuesday = flags and 4 shr 2 == 1
            this.everyWednesday = flags and 8 shr 3 == 1
            this.everyThursday = flags and 16 shr 4 == 1
            this.everyFriday = flags and 32 shr 5 == 1
            this.everySaturday = flags and 64 shr 6 == 1
            this.hour = byte2UInt(bytes[idx++])
            this.minute = byte2UInt(bytes[idx++])
            // Any on/off byte other than 1 reads as off.
            this.switch = byte2UInt(bytes[idx++]) == 1
            this.nameLen = byte2UInt(bytes[idx++])
            // The name slice relies on the caller passing the whole record, which MedicineRemind
            // checks before slicing.
            this.name = HexString.trimStr(String(
                bytes.copyOfRange(
                    idx,
                    idx + this.nameLen
                ), StandardCharsets.UTF_8
            ))
        }

        fun toBytes(): ByteArray {
            // A reminder without weekly repeat is encoded with all seven day bits set. As a side
            // effect, all seven day fields are also changed to true.
            if (!this.weekRepeat) {
                this.everySunday = true
                this.everyMonday = true
                this.everyTuesday = true
                this.everyWednesday = true
                this.everyThursday = true
                this.everyFriday = true
                this.everySaturday = true
            }
            if (this.everySunday) this.flags = this.flags or 1
            if (this.everyMonday) this.flags = this.flags or 2
            if (this.everyTuesday) this.flags = this.flags or 4
            if (this.everyWednesday) this.flags = this.flags or 8
            if (this.everyThursday) this.flags = this.flags or 16
            if (this.everyFriday) this.flags = this.flags or 32
            if (this.everySaturday) this.flags = this.flags or 64
            if (this.weekRepeat) this.flags = this.flags or 128

            val switchByte = if (this.switch) 1 else 0
            val nameBytes = this.name.toByteArray(StandardCharsets.UTF_8)
            // nameLen is recomputed from the UTF-8 byte count rather than the character count, so
            // the length byte matches the bytes that follow even for multi-byte names.
            this.nameLen = nameBytes.size
            return byteArrayOf(
                this.type.toByte(),
                this.flags.toByte(),
                this.hour.toByte(),
                this.minute.toByte(),
                switchByte.toByte(),
                this.nameLen.toByte()
            ) + nameBytes
        }

        override fun toString(): String {
            return """
                Item : 
                bytes : ${this.toBytes().bytesToHex()}
                type : ${this.type}${this.flags}
                repeat : ${weekRepeat}
                everySunday : ${everySunday}
                everyMonday : ${everyMonday}
                everyTuesday : ${everyTuesday}
                everyWednesday : ${everyWednesday}
                everyThursday : ${everyThursday}
                everyFriday : ${everyFriday}
                everySaturday : ${everySaturday}
                hour : ${hour}
                minute : ${minute}
                switch : ${switch}
                nameLen : ${nameLen}
                name : ${name}
            """.trimIndent()
        }
    }
}
