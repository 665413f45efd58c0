/*
 * Parses a stored ECG file: version and type bytes, a 4-byte timestamp, 4 reserved bytes, then the
 * waveform as 2-byte signed samples. All decoding happens in init, which fills the samples and
 * millivolts arrays in step and derives duration from the sample byte count.
 */
package scale.data

import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.toUInt

class EcgFile(fileName: String, content: ByteArray, deviceName: String) {
    val samples:ShortArray
    val millivolts: FloatArray
    val duration: Int

    private var rawBytes: ByteArray = content
    private val deviceName: String
    val fileName: String
    val fileVersion: Int
    val fileType: Int
    val timestamp: Long
    val samplesBytes: ByteArray
    val waveShortData: ShortArray get() = samples
    val waveFloatData: FloatArray get() = millivolts
    val startTime: Long get() = timestamp

    init {
        this.deviceName=deviceName
        this.fileName=fileName
        fileVersion=ByteUtils.byte2UInt(content[0])
        fileType=ByteUtils.byte2UInt(content[1])
        timestamp=(content.copyOfRange(2, 6)).toUInt().toLong()
        // skip 4 bytes reserved content and get samplesBytes
        samplesBytes = content.copyOfRange(10, content.size)
        // Halving the byte count drops an odd trailing byte.
        samples = ShortArray(samplesBytes.size/2)
        millivolts= FloatArray(samplesBytes.size/2)

        for (i in samples.indices)
        {
            samples[i] = ByteUtils.toSignedShort(samplesBytes[i * 2], samplesBytes[i * 2 + 1])
            // Each sample is multiplied by the fixed factor 0.003098.
            millivolts[i] = samples[i] * 0.003098f
        }

        // 5000 sample bytes give 2500 samples and a duration of 20.
        duration = samplesBytes.size/250
    }
    override fun toString(): String {
        return """
            LeBp2wEcgFile:
            file name: $fileName
            file version: $fileVersion
            file type: $fileType
            timestamp: $timestamp
            device name: $deviceName
            duration: $duration
        """.trimIndent()
    }
}
