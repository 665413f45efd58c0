package ble.packet

import kotlin.experimental.and

class MaskedPayload(bytes: ByteArray) {

    val data = bytes

    // Keep only the low 7 bits of each byte
    val maskedBytes = data.copyOfRange(0, data.size).toList().asSequence()
        .map { it and 0x7F }.toList().toByteArray()

    /**
     * Same mask as maskedBytes, but as non-negative Ints from 0 to 127.
     */
    val maskedValues = data.copyOfRange(0, data.size).toList().asSequence()
        .map { it.toInt() and 0x7F }.toList().toIntArray()

}
