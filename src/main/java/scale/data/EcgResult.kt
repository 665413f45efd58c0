/*
 * Decodes an ECG analysis frame: bytes 0 to 3 are read as an unsigned code, a signed code and an
 * EcgDiagnosis, then four unsigned two-byte values follow for hr, qrs, pvcs and qtc.
 */
package scale.data

import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toInt
import com.lepu.blepro.utils.toUInt

class EcgResult(bytes: ByteArray) {
    private var rawBytes : ByteArray = bytes
    val ecgResult: Int = bytes.copyOfRange(0, 4).toUInt()
    /**
     * copyOfRange gives EcgDiagnosis its own array, so it shares no bytes with rawBytes.
     */
    val diagnosis: EcgDiagnosis = EcgDiagnosis(bytes.copyOfRange(0, 4))
    private var ecgResultSigned: Int = bytes.copyOfRange(0, 4).toInt()
    val hr: Int = bytes.copyOfRange(4, 6).toUInt()
    val qrs: Int = bytes.copyOfRange(6, 8).toUInt()
    val pvcs: Int = bytes.copyOfRange(8, 10).toUInt()
    val qtc: Int = bytes.copyOfRange(10, 12).toUInt()

    override fun toString(): String {
        return """
            Bp2DataEcgResult : 
            bytes : ${rawBytes.bytesToHex()}
            ecgResult: $ecgResult
            diagnosis: $diagnosis
            hr: $hr
            qrs: $qrs
            pvcs: $pvcs
            qtc: $qtc
        """.trimIndent()
    }
}
