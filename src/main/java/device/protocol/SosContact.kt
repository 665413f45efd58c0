/*
 * Encodes a contact list as a switch byte, a count byte and then that many variable-length
 * entries, each handled by the nested SosItem. Parsing walks the buffer one entry at a time,
 * working out each entry's length from its own two length bytes before slicing it out. toBytes
 * recomputes the count from the current list and then concatenates each entry's bytes.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.HexString
import java.nio.charset.StandardCharsets

/**
 * SOS contact list
 *
 */
class SosContact {
    private var items: MutableList<SosItem> = arrayListOf()
    private var switchOn = false
    private var itemSize = 0

    constructor()

    constructor(bytes: ByteArray) : this() {
        switchOn = byte2UInt(bytes[0]) == 1
        itemSize = byte2UInt(bytes[1])
        if (itemSize > 0) {
            var startIndex = 2
            repeat(itemSize) {
                // An entry is flag, name length, name, phone length, phone, relation, so its
                // length is the two lengths plus four fixed bytes. For example, with a 3-byte name
                // the phone length sits at startIndex + 5, and with a 5-byte phone the entry spans
                // 12 bytes.
                val itemLen = byte2UInt(bytes[startIndex + 1]) + byte2UInt(bytes[startIndex + 2 + byte2UInt(bytes[startIndex + 1])]) + 4
                val item = bytes.copyOfRange(startIndex, startIndex + itemLen)
                items.add(SosItem(item))
                startIndex += itemLen
            }
        }
    }

    fun toBytes(): ByteArray {
        var array = byteArrayOf((if (switchOn) 1 else 0).toByte())
        // The count is taken from the list at write time, not from the parsed value, and it is
        // sent as a single byte.
        itemSize = items.size
        array += byteArrayOf(itemSize.toByte())
        var itemArray_ = byteArrayOf()
        repeat(itemSize) {
            val itemArray = items[it].toBytes()
            itemArray_ += itemArray
        }
        return array + itemArray_
    }

    override fun toString(): String {
        return """
            SosContact : 
            bytes : ${toBytes().bytesToHex()}
            switch : $switchOn
            itemSize : $itemSize
            items : $items
        """.trimIndent()
    }

    /**
     * One contact. toBytes refreshes nameLen and phoneLen from the encoded strings, so the stored
     * lengths follow the last write.
     */
    class SosItem {
        private var isDefault = false
        private var nameLen = 0
        private var name = ""
        private var phoneLen = 0
        private var phone = ""
        private var relation = 0

        constructor()

        constructor(bytes: ByteArray) : this() {
            isDefault = (byte2UInt(bytes[0]) == 1)
            nameLen = byte2UInt(bytes[1])
            // The name is decoded as UTF-8 and the phone as US-ASCII, and each result is passed
            // through HexString.trimStr.
            name = HexString.trimStr(String(bytes.copyOfRange(2, 2 + nameLen), StandardCharsets.UTF_8))

            phoneLen = byte2UInt(bytes[2 + nameLen])
            phone = HexString.trimStr(String(bytes.copyOfRange(2 + 1 + nameLen, 2 + 1 + nameLen + phoneLen), StandardCharsets.US_ASCII))
            relation = byte2UInt(bytes[2 + 1 + nameLen + phoneLen])
        }

        fun toBytes(): ByteArray {
            var array = byteArrayOf()
            array += byteArrayOf((if (isDefault) 1 else 0).toByte())
            val nameBytes = name.toByteArray(StandardCharsets.UTF_8)
            array += byteArrayOf(nameBytes.size.toByte())
            nameLen = nameBytes.size
            array += nameBytes
            val phoneBytes = phone.toByteArray(StandardCharsets.US_ASCII)
            array += byteArrayOf(phoneBytes.size.toByte())
            phoneLen = phoneBytes.size
            array += phoneBytes
            array += byteArrayOf(relation.toByte())

            return array
        }

        override fun toString(): String {
            return """
                Item : 
                bytes : ${toBytes().bytesToHex()}
                default : $isDefault
                nameLen : $nameLen
                name : $name
                phoneLen : $phoneLen
                phone : $phone
                relation : $relation
            """.trimIndent()
        }
    }
}
