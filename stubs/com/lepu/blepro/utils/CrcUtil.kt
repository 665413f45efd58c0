// Replacement for the Lepu BLE SDK's frame checks (the SDK is served by no registry). Each covers every
// byte of the frame but the last, where the caller stores it.
package com.lepu.blepro.utils

object CrcUtil {
    /** CRC-8, polynomial 0x07, initial value 0, of the A5 frames. */
    @JvmStatic
    fun calCRC8(frame: ByteArray): Byte {
        var crc = 0
        for (i in 0 until frame.size - 1) {
            crc = crc xor (frame[i].toInt() and 0xFF)
            repeat(8) { crc = if (crc and 0x80 != 0) ((crc shl 1) xor 0x07) and 0xFF else (crc shl 1) and 0xFF }
        }
        return crc.toByte()
    }

    /** The same CRC-8 over the AA 55 frames. */
    @JvmStatic
    fun calCRC8Pc(frame: ByteArray): Byte = calCRC8(frame)

    /** The scale frames' check: the low byte of the sum. */
    @JvmStatic
    fun calF5ScaleCHK(frame: ByteArray): Int {
        var sum = 0
        for (i in 0 until frame.size - 1) sum += frame[i].toInt() and 0xFF
        return sum and 0xFF
    }
}
