// Replacement for the Lepu BLE SDK's byte helpers (the SDK is served by no registry): called members
// only, little-endian unless the name says big.
package com.lepu.blepro.utils

object ByteUtils {
    @JvmStatic
    fun byte2UInt(b: Byte): Int = b.toInt() and 0xFF

    /** A signed 16-bit value, low byte first. */
    @JvmStatic
    fun toSignedShort(low: Byte, high: Byte): Short = ((high.toInt() shl 8) or (low.toInt() and 0xFF)).toShort()

    /** An unsigned value, high byte first. */
    @JvmStatic
    fun bytes2UIntBig(vararg bytes: Byte): Int = bytes.fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xFF) }
}
