package ble.packet

/**
 * What follows the 20 parameter bytes of a CompositePacket: wave data in WaveData's layout, or
 * nothing.
 */
class TailData(bytes: ByteArray) {
    /**
     * Fewer than 2 bytes, including none, count as no wave.
     */
    val wave: WaveData? = if (bytes.size >= 2) WaveData(bytes) else null

    override fun toString(): String = wave?.toString() ?: "no wave"
}
