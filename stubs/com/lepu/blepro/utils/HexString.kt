// Replacement for the Lepu BLE SDK's hex and string helpers (the SDK is served by no registry).
package com.lepu.blepro.utils

object HexString {
    /** Drops NUL padding and surrounding white space. */
    @JvmStatic
    fun trimStr(str: String): String = str.replace("\u0000", "").trim()

    /** Reads plain hex (two digits a byte), as bytesToHex writes it. */
    @JvmStatic
    fun hexToBytes(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String = bytes.bytesToHex()
}
