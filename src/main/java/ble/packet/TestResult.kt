/*
 * Decodes a test result in which byte 0 carries a result class and a unit flag. When present,
 * bytes 1–2 carry a value whose decoding depends on that unit.
 */
package ble.packet

import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.bytesToHex

class TestResult(bytes: ByteArray) {

    private val rawBytes: ByteArray = bytes
    /**
     * Bits 4–5 give 0–3: 0x20 maps to 2, "High", while 3 has no label and maps to an empty string.
     */
    private var result: Int = (ByteUtils.byte2UInt(bytes[0]) and 0x30) shr 4
    private var resultMessage: String = mapResultMessage(result)
    private var unit: Int = (ByteUtils.byte2UInt(bytes[0]) and 0x01)
    /**
     * With fewer than three bytes no value is read and it stays 0.0.
     */
    private var value: Float = if (bytes.size > 2) {
        if (unit == 1) {
            ByteUtils.bytes2UIntBig(bytes[1], bytes[2]).toFloat() / 1
        } else {
            // For unit 0, the hex text of bytes 1–2 is parsed as a decimal number and then divided
            // by ten.
            bytesToHex(bytes.copyOfRange(1, 3)).toInt().toFloat() / 10
        }
    } else {
        0.0f
    }

    private fun mapResultMessage(result: Int): String {
        return when (result) {
            0 -> "Normal"
            1 -> "Low"
            2 -> "High"
            else -> ""
        }
    }

    fun getValue(): Float {
        return value
    }

    fun getResult(): Int {
        return result
    }

    fun getResultMessage(): String {
        return resultMessage
    }

    fun getUnit(): Int {
        return unit
    }

    override fun toString(): String {
        return """
                result : $result
                resultMess : $resultMessage
                unit : $unit
                data : $value
            """.trimIndent()
    }
}
