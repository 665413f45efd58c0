/*
 * Decodes a downloaded ECG file: a fixed header holding sizes, measurement results and modes,
 * followed at offset 44 by heart-rate data and then wave data. Each section length comes from the
 * header but is clipped to the bytes actually present. The init block turns the wave bytes into
 * 16-bit samples, doubles the point count by interpolation and scales every point into waveMv.
 */
package ble.packet

import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.bytesToSignedShort
import com.lepu.blepro.utils.toUInt
import scale.data.DiagnosisInfo
import kotlin.math.min

class EcgFile(private val fileName: String, private val fileSize: Int, bytes: ByteArray) {

    private val bytes = bytes
    val hrsDataSize = bytes.copyOfRange(0, 2).toUInt()
    /**
     * Heart-rate entries are two bytes each, so this equals the number of entries in hrsData when
     * that section is complete.
     */
    val recordingTime = hrsDataSize / 2
    val waveDataSize = bytes.copyOfRange(2, 6).toUInt()
    val hr = bytes.copyOfRange(6, 8).toUInt()
    val st = bytes[8].bytesToSignedShort(bytes[9]) / 100f
    val qrs = bytes.copyOfRange(10, 12).toUInt()
    val pvcs = bytes.copyOfRange(12, 14).toUInt()
    val qtc = bytes.copyOfRange(14, 16).toUInt()
    private val result = bytes.copyOfRange(16, 20).toUInt()
    val diagnosis = DiagnosisInfo(bytes.copyOfRange(16, 20))
    val measureMode = ByteUtils.byte2UInt(bytes[20])
    val filterMode = ByteUtils.byte2UInt(bytes[21])
    val qt = bytes.copyOfRange(22, 24).toUInt()

    val hrsData = bytes.copyOfRange(44, min(44 + hrsDataSize, bytes.size))

    val hrsIntData = IntArray(hrsData.size / 2) {
        hrsData.copyOfRange(it * 2, it * 2 + 2).toUInt()
    }

    /**
     * Wave data starts right after the clipped heart-rate data; with 1044 bytes, hrsDataSize 200
     * and waveDataSize 1000 it spans indices 244 to 1044, giving 800 bytes instead of 1000.
     */
    val waveData = bytes.copyOfRange(44 + hrsData.size, min(44 + hrsData.size + waveDataSize.coerceIn(0, bytes.size), bytes.size))

    private val samples = ShortArray(waveData.size / 2)
    val smoothedWave = ShortArray(waveData.size)
    val waveMv = FloatArray(waveData.size)

    init {
        // 在相邻采样点之间插入平均值，使波形点数加倍
        for (i in samples.indices) {
            val j = i * 2
            samples[i] = ByteUtils.toSignedShort(waveData[j], waveData[j + 1])

            if (i != 0) {
                // The odd slot j - 1 gets the integer mean of its two neighbouring samples, so
                // samples 100 and 201 become 100, 150, 201.
                smoothedWave[j - 1] = ((samples[i - 1] + samples[i]) / 2).toShort()
                smoothedWave[j] = samples[i]
            } else {
                smoothedWave[j] = samples[i]
            }
        }

        for (i in smoothedWave.indices) {
            // The product is an Int before the float division, and a short times 4033 stays well
            // inside the Int range.
            waveMv[i] = smoothedWave[i] * 4033 / 3145632f
        }
    }

    override fun toString(): String {
        return """
            fileSize : ${fileSize}
            bytes.size : ${bytes.size}
            hrsDataSize : $hrsDataSize
            recordingTime : $recordingTime
            waveDataSize : $waveDataSize
            hr : $hr
            st : $st
            qrs : $qrs
            pvcs : $pvcs
            qtc : $qtc
            result : $result
            diagnosis : $diagnosis
            measureMode : $measureMode
            filterMode : $filterMode
            qt : $qt
            hrsData : ${bytesToHex(hrsData)}
            hrsIntData : ${hrsIntData.contentToString()}
            waveData : ${bytesToHex(waveData)}
        """.trimIndent()
    }
}
