package scale.data

import com.lepu.blepro.utils.toUInt

/**
 * The 4-byte ECG diagnosis word of a result or file: 0 is a regular rhythm, all bits set means the
 * recording could not be analysed, any other value is a finding, shown with its code.
 */
class EcgDiagnosis(bytes: ByteArray) {
    /**
     * Takes the first 4 bytes; shorter input throws.
     */
    val code: Int = bytes.copyOfRange(0, 4).toUInt()
    val isRegular: Boolean = code == 0
    /**
     * Read as a signed Int, all bits set is -1.
     */
    val isPoorSignal: Boolean = code == -1
    val resultMess: String = when {
        isRegular -> "Regular ECG rhythm"
        isPoorSignal -> "Unable to analyze"
        else -> String.format("Abnormal ECG (0x%08X)", code)
    }

    override fun toString(): String = resultMess
}

/** The name ble.packet.EcgFile gives the diagnosis word. */
typealias DiagnosisInfo = EcgDiagnosis
