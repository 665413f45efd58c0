/*
 * Holds length, weight and temperature unit codes. It reads them from the first three bytes and
 * writes four bytes with a trailing zero, matching the four-byte slice SystemSettings passes in.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

/**
 * Unit settings
 *
 */
class UnitSetting {
    private var lengthUnit = 0
    private var weightUnit = 0
    private var tempUnit = 0

    constructor()

    constructor(bytes: ByteArray) : this() {
        lengthUnit = byte2UInt(bytes[0])
        weightUnit = byte2UInt(bytes[1])
        tempUnit = byte2UInt(bytes[2])
    }

    fun toBytes(): ByteArray {
        // Each code keeps only its low byte.
        return byteArrayOf(lengthUnit.toByte(), weightUnit.toByte(), tempUnit.toByte(), 0x00)

    }

    override fun toString(): String {
        return """
            UnitSetting : 
            bytes : ${toBytes().bytesToHex()}
            lengthUnit : $lengthUnit
            weightUnit : $weightUnit
            tempUnit : $tempUnit
        """.trimIndent()
    }
}
