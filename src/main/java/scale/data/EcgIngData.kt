/*
 * Decodes a live ECG status frame: an unsigned elapsed duration, a signed 4-byte flag word and a
 * 2-byte heart rate.
 */
package scale.data

import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toInt
import com.lepu.blepro.utils.toUInt

class EcgIngData(bytes: ByteArray) {
    private var rawBytes : ByteArray = bytes

    val duration : Int = bytes.copyOfRange(0, 4).toUInt()
    val curDuration: Int get() = duration
    private val flag: Int = bytes.copyOfRange(4, 8).toInt()
    /**
     * Bit 0 sets isPoolSignal and bit 1 sets isLeadOff, so a flag of 3 sets both and 2 sets only
     * isLeadOff.
     */
    val isPoolSignal: Boolean = (flag and 0x00000001) == 1
    val isLeadOff: Boolean = ((flag shr 1) and 0x00000001) == 1
    val hr: Int = bytes.copyOfRange(8, 10).toUInt()

    override fun toString(): String {
        return """
            Bp2DataEcgIng : 
            bytes : ${rawBytes.bytesToHex()}
            current duration: $duration
            hr: $hr
            isPoolSignal: $isPoolSignal
            isLeadOff: $isLeadOff
            flag: $flag
        """.trimIndent()
    }
}
