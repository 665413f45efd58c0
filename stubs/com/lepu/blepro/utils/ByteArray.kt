// Replacement for the Lepu BLE SDK's top-level byte helpers (the SDK is served by no registry): called
// members only, each in the two forms the callers use. Multi-byte values are little-endian.
package com.lepu.blepro.utils

/** Unsigned value of up to four bytes, low byte first. */
fun ByteArray.toUInt(): Int = foldIndexed(0) { i, acc, b -> acc or ((b.toInt() and 0xFF) shl (8 * i)) }

@JvmName("toUIntOf")
fun toUInt(bytes: ByteArray): Int = bytes.toUInt()

/** Signed value, sign-extended from the highest byte given. */
fun ByteArray.toInt(): Int = if (isEmpty()) 0 else toUInt() or (if (last() < 0 && size < 4) -1 shl (8 * size) else 0)

fun ByteArray.toLong(): Long = foldIndexed(0L) { i, acc, b -> acc or ((b.toLong() and 0xFF) shl (8 * i)) }

fun Byte.bytesToSignedShort(high: Byte): Short = ByteUtils.toSignedShort(this, high)

/** Plain upper-case hex, no separators. */
fun ByteArray.bytesToHex(): String = joinToString("") { String.format("%02X", it.toInt() and 0xFF) }

@JvmName("bytesToHexOf")
fun bytesToHex(bytes: ByteArray): String = bytes.bytesToHex()

/** Two bytes, low first. */
fun Int.int2ByteArray(): ByteArray = byteArrayOf(this.toByte(), (this shr 8).toByte())

@JvmName("int2ByteArrayOf")
fun int2ByteArray(value: Int): ByteArray = value.int2ByteArray()

/** Four bytes, low first. */
fun Int.int4ByteArray(): ByteArray = ByteArray(4) { (this shr (8 * it)).toByte() }

@JvmName("int4ByteArrayOf")
fun int4ByteArray(value: Int): ByteArray = value.int4ByteArray()

fun toString(bytes: ByteArray): String = String(bytes)

/** The local time in the form DateUtil.getSecondTimestamp(String) reads. */
fun getTimeString(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): String =
    String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second)
