/*
 * Decodes a finished blood pressure result frame: a flag in byte 0, a signed pressure, then
 * unsigned two-byte sys, dia, mean and pr, and a code byte that result also returns.
 */
package scale.data

import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toInt
import com.lepu.blepro.utils.toUInt

class BpResult(bytes: ByteArray) {
    private var rawBytes : ByteArray = bytes

    val isDeflate: Boolean = bytes[0].toInt() == 1
    /**
     * Unlike the live frame, this pressure is not divided by 100.
     */
    val pressure: Int = bytes.copyOfRange(1, 3).toInt()
    val sys: Int = bytes.copyOfRange(3, 5).toUInt()
    val dia: Int = bytes.copyOfRange(5, 7).toUInt()
    val mean: Int = bytes.copyOfRange(7, 9).toUInt()
    val pr: Int = bytes.copyOfRange(9, 11).toUInt()
    /**
     * The code is read signed, so values of 128 or more come out negative.
     */
    val code: Int = bytes[11].toInt()
    val result: Int get() = code

    override fun toString(): String {
        return """
            Bp2DataBpResult : 
            bytes : ${rawBytes.bytesToHex()}
            isDeflate: $isDeflate
            pressure: $pressure
            sys: $sys
            dia: $dia
            mean: $mean
            pr: $pr
            code: $code
        """.trimIndent()
    }
}
