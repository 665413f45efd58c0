/*
 * Decodes a four-byte probe settings frame into public fields once, at construction; later reads
 * never re-parse the bytes.
 */
package ble.packet

import com.lepu.blepro.utils.ByteUtils
import kotlin.text.trimIndent

class ProbeSettings(private val bytes: ByteArray) {
    // value
    var interval = 0

    var isProbeOff = false
    var isPulseSearching = false
    var isCheckProbe = false
    var vol = 0f
    var battery = 0
    var enableRtWave = false // 使能波形实时数据
    var enableRtParam = false // 使能参数实时数据

    init {
        this.interval = ByteUtils.byte2UInt(bytes[0])

        // Bits 1 to 3 of byte 1 each become one flag: the bit is masked, shifted down to position
        // 0, then compared with 1.
        this.isProbeOff = bytes[1].toInt() and 2 shr 1 == 1
        this.isPulseSearching = bytes[1].toInt() and 4 shr 2 == 1
        this.isCheckProbe = bytes[1].toInt() and 8 shr 3 == 1

        // The low five bits are tenths, so 0x1F yields 3.1, and bits 6 and 7 give a battery level
        // from 0 to 3.
        this.vol = (bytes[2].toInt() and 0x1F)/10f
        this.battery = bytes[2].toInt() and 0xC0 shr 6
        this.enableRtWave = bytes[2].toInt() and 0x20 shr 5 == 1

        this.enableRtParam = bytes[3].toInt() and 1 == 1
    }

    override fun toString(): String {
        return """
                interval : $interval
                isProbeOff : $isProbeOff
                isPulseSearching : $isPulseSearching
                isCheckProbe : $isCheckProbe
                vol : $vol
                battery : $battery
                enableRtWave : $enableRtWave
                enableRtParam : $enableRtParam
            """.trimIndent()
    }

}
