/*
 * Holds a blood pressure device configuration that is either parsed from a read packet of at least
 * 27 bytes or created empty. Callers change it through the public fields, and dataBytes turns it
 * back into bytes. The calibration values are private and only read; the outgoing bytes carry the
 * target pressure, beep flag, averaging mode and volume.
 */
package scale.data

import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.int2ByteArray
import com.lepu.blepro.utils.toUInt

class Bp2Config {
    var isBeepSwitch = false
    var isSoundOn: Boolean
        get() = isBeepSwitch
        set(value) { isBeepSwitch = value }
    var volume = 0
    var avgMeasureMode = 0
    private var prevCalibZero = 0
    private var lastCalibZero = 0
    private var calibSlope = 0
    private var slopePressure = 0
    private var calibTicks = 0
    private var sleepTicks = 0
    private var bpTestTargetPressure = 0
    private var rawBytes: ByteArray = byteArrayOf(0)

    /**
     * Leaves every field at zero and rawBytes at a single zero byte.
     */
    constructor()

    constructor(bytes: ByteArray) : this() {
        rawBytes = bytes

        prevCalibZero = bytes.copyOfRange(0, 4).toUInt()
        lastCalibZero = bytes.copyOfRange(4, 8).toUInt()
        calibSlope = bytes.copyOfRange(8, 12).toUInt()
        slopePressure = bytes.copyOfRange(12, 14).toUInt()
        calibTicks = bytes.copyOfRange(14, 18).toUInt()
        sleepTicks = bytes.copyOfRange(18, 22).toUInt()
        bpTestTargetPressure = bytes.copyOfRange(22, 24).toUInt()
        // Only bit 0 of byte 24 counts, so 0x03 still reads as on.
        isBeepSwitch = (ByteUtils.byte2UInt(bytes[24]) and 0x01) == 1
        avgMeasureMode = ByteUtils.byte2UInt(bytes[25])
        volume = ByteUtils.byte2UInt(bytes[26])
    }

    val dataBytes: ByteArray
        get() {
            // The first 22 bytes stay zero where the calibration fields sit in the read layout, so
            // those values are not sent back.
            var data = ByteArray(22)
            data += bpTestTargetPressure.int2ByteArray()
            data += (if (isBeepSwitch) 1 else 0).toByte()
            data += avgMeasureMode.toByte()
            data += volume.toByte()
            // Zero padding follows volume at the end of the outgoing bytes.
            data += ByteArray(13)
            return data
        }

    override fun toString(): String {
        return """
            Bp2Config : 
            bytes : ${rawBytes.bytesToHex()}
            getDataBytes : ${dataBytes.bytesToHex()}
            prevCalibZero : $prevCalibZero
            lastCalibZero : $lastCalibZero
            calibSlope : $calibSlope
            slopePressure : $slopePressure
            calibTicks : $calibTicks
            sleepTicks : $sleepTicks
            bpTestTargetPressure : $bpTestTargetPressure
            beepSwitch : $isBeepSwitch
            avgMeasureMode : $avgMeasureMode
            volume : $volume
        """.trimIndent()
    }
}
