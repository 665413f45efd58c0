/*
 * Splits a name-list packet into strings: byte 0 gives the count, and each name sits in a fixed
 * 16-byte slot after it.
 */
package scale.data

import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toString

class BleDeviceList(bytes: ByteArray) {
    private val rawBytes: ByteArray = bytes
    /**
     * The count byte is read signed, so a value of 128 or more gives a negative count and no
     * names.
     */
    private var count = bytes[0].toInt()
    private var names = mutableListOf<String>()

    init {
        for (i in 0 until count) {
            // Slot i spans bytes 16i+1 to 16i+16, so the third name (i = 2) comes from bytes 33
            // through 48.
            val name = HexString.trimStr(toString(rawBytes.copyOfRange(i * 16 + 1, (i + 1) * 16 + 1)))
            names.add(name)
        }
    }
    override fun toString(): String {
        return """
            LeBp2wBleList : 
            bytes : ${rawBytes.bytesToHex()}
            listNum : $count
            listName : $names
        """.trimIndent()
    }
}
