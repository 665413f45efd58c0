/*
 * Turns a waveform packet into signed 16-bit samples, going by the actual byte count rather than
 * the 2-byte length header at the start.
 */
package ble.packet

import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toUInt

class WaveData(
    bytes: ByteArray
) {
    private var rawBytes: ByteArray = bytes
    private var waveLength: Int = toUInt(rawBytes.copyOfRange(0, 2))
    private var waveBytes = rawBytes.copyOfRange(2, rawBytes.size)
    private var waveValues: IntArray

    init {
        // With 7 bytes there are 5 sample bytes, so the length becomes 2 and the fifth byte is
        // ignored, whatever the header said.
        if (waveLength != waveBytes.size / 2) {
            waveLength = waveBytes.size / 2
        }
        waveValues = IntArray(waveLength)
        for (i in 0 until waveLength) {
            waveValues[i] = ByteUtils.toSignedShort(waveBytes[i * 2], waveBytes[i * 2 + 1]).toInt()
        }
    }

    fun getWaveValues(): IntArray {
        return waveValues
    }

    fun getWaveBytes(): ByteArray {
        return waveBytes
    }

    override fun toString(): String {
        return """
                RtWave : 
                len = $waveLength
                waveByte = ${bytesToHex(waveBytes)}
                wFs = ${waveValues.contentToString()}
            """.trimIndent()
    }

}
