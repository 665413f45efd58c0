package ble.packet

/**
 * The 4 weight bytes of a WeightMeasure: a state byte, then the 18-bit weight in grams in the low 2
 * bits of the next byte and the two after it (high first), as in WeightData.
 */
class WeightDetail(bytes: ByteArray) {
    val state = bytes[0].toInt() and 0xFF
    /**
     * Needs at least 4 bytes. For example, 02 01 86 A0 gives 0x186A0, which is 100000 g or 100.0
     * kg; the largest value is 262143 g.
     */
    val weightG = ((bytes[1].toInt() and 0x03) shl 16) + ((bytes[2].toInt() and 0xFF) shl 8) + (bytes[3].toInt() and 0xFF)
    val weightKg = weightG / 1000.0

    override fun toString(): String = "state = $state, weightG = $weightG"
}
