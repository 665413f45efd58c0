/*
 * Parses and rebuilds a phone-book page: a leftSize byte, an entry count byte, then
 * variable-length entries. The constructor finds each entry's length by reading its name-length
 * byte and then the phone-length byte that follows the name, and passes the slice to
 * PhoneBookEntry. toBytes re-encodes every entry and refreshes the count. Each entry holds a
 * 2-byte index, name length, UTF-8 name, phone length and ASCII phone.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.int2ByteArray
import com.lepu.blepro.utils.toUInt
import java.nio.charset.StandardCharsets

class PhoneBook() {
    private val items: MutableList<PhoneBookEntry> = mutableListOf()

    private var leftSize: Int = 0
    private var currentSize = 0

    constructor(bytes: ByteArray): this() {
        var idx = 0
        // leftSize is carried through unchanged, and toBytes writes back whatever was parsed.
        this.leftSize = byte2UInt(bytes[idx++])
        this.currentSize = byte2UInt(bytes[idx++])
        if (this.currentSize > 0) {
            var next = 2
            var count = 0
            while (++count <= this.currentSize) {
                // Each guard checks that the next length byte exists before it is read. A
                // truncated entry ends parsing and keeps the earlier entries.
                if (next + 3 > bytes.size) break
                val nameLen = byte2UInt(bytes[next + 2])
                if (next + 4 + nameLen > bytes.size) break
                // For a 3-byte name and an 11-byte phone, the entry is 2+1+3+1+11 = 18 bytes.
                val itemLen = nameLen + 4 + byte2UInt(bytes[next + 3 + nameLen])
                if (next + itemLen > bytes.size) break
                val item = PhoneBookEntry(bytes.copyOfRange(next, next + itemLen))
                next += itemLen
                this.items.add(item)
            }
        }
    }

    fun toBytes(): ByteArray {
        this.currentSize = this.items.size
        var result: ByteArray = byteArrayOf()
        for (item in this.items) {
            result += item.toBytes()
        }
        return byteArrayOf(this.leftSize.toByte(), this.currentSize.toByte()) + result
    }

    override fun toString(): String {
        return """
            PhoneBook : 
            bytes : ${this.toBytes().bytesToHex()}
            leftSize : ${this.leftSize}
            currentSize : ${this.currentSize}
            items : ${this.items}
        """.trimIndent()
    }


    class PhoneBookEntry() {
        private var index: Int = 0
        private var nameLen: Int = 0
        private var name: String = ""
        private var phoneLen: Int = 0
        private var phone: String = ""

        constructor(bytes: ByteArray): this() {
            var idx = 0
            this.index = toUInt(bytes.copyOfRange(idx, idx + 2))
            idx += 2
            this.nameLen = byte2UInt(bytes[idx++])
            this.name = HexString.trimStr(String(bytes.copyOfRange(idx, idx + this.nameLen), StandardCharsets.UTF_8))
            idx += this.nameLen
            this.phoneLen = byte2UInt(bytes[idx++])
            // The phone is decoded as US-ASCII while the name uses UTF-8, and toBytes encodes them
            // the same way.
            this.phone= HexString.trimStr(String(bytes.copyOfRange(idx, idx + this.phoneLen), StandardCharsets.US_ASCII))
        }

        fun toBytes(): ByteArray {
            val nameBytes = this.name.toByteArray(StandardCharsets.UTF_8)
            // Lengths are recomputed from the encoded bytes so the length fields match the payload
            // that follows.
            this.nameLen = nameBytes.size
            val phoneBytes = this.phone.toByteArray(StandardCharsets.US_ASCII)
            this.phoneLen = phoneBytes.size
            return this.index.int2ByteArray() + this.nameLen.toByte() + nameBytes + this.phoneLen.toByte() + phoneBytes
        }

        override fun toString(): String {
            return """
                Item : 
                bytes : ${this.toBytes().bytesToHex()}${this.index}
                nameLen : ${nameLen}
                name : ${name}
                phoneLen : ${phoneLen}
                phone : ${phone}
            """.trimIndent()
        }
    }
}
