/*
 * Decodes a live blood pressure measurement frame into a deflate flag, pressure, a pulse flag and
 * pulse rate; byte 0 is not read.
 */
package scale.data

import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toInt
import com.lepu.blepro.utils.toUInt

class BpIngData(bytes: ByteArray) {
    private var rawBytes : ByteArray = bytes

    val isDeflate: Boolean = bytes[6].toInt() == 1
    /**
     * The value is read signed and integer division truncates, so a raw 12345 becomes 123.
     */
    val pressure: Int = bytes.copyOfRange(1, 3).toInt() / 100
    /**
     * isPulse is true when byte 3 is zero.
     */
    val isPulse: Boolean = bytes[3].toInt() == 0
    val pulseRate: Int = bytes.copyOfRange(4, 6).toUInt()

    override fun toString(): String {
        return """
            Bp2DataBpIng : 
            bytes : ${rawBytes.bytesToHex()}
            isDeflate: $isDeflate
            pressure: $pressure
            isPulse: $isPulse
            pr: $pulseRate
        """.trimIndent()
    }
}
