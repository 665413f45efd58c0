/*
 * Reads a ten-byte time record (absolute time, zone offset, hour format, day format) and builds a
 * fresh one from the phone clock. refreshToBytes overwrites both stored times before encoding.
 * Because toString calls it, printing a TimeData also changes the times it prints.
 */
package device.protocol

import android.util.Log
import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.int4ByteArray
import com.lepu.blepro.utils.toUInt
import java.util.TimeZone

/**
 * Absolute time = phone system time (s) - time zone offset (s).
 */
class TimeData {
    private var absTime: Int = 0
    private var offsetTime: Int = 0
    private var formatHour: Int = 0
    private var formatDay: Int = 0

    constructor()

    constructor(bytes: ByteArray) : this() {
        absTime = toUInt(bytes.copyOfRange(0, 4))
        offsetTime = toUInt(bytes.copyOfRange(4, 8))
        formatHour = byte2UInt(bytes[8])
        formatDay = byte2UInt(bytes[9])
    }

    fun refreshToBytes(): ByteArray {
        var array = byteArrayOf()
        // Times are in whole seconds, and rawOffset leaves out daylight saving. For example, a
        // clock at 1000000 s in a zone eight hours ahead gives an offset of 28800 and an absolute
        // time of 971200.
        val curTime = (System.currentTimeMillis() / 1000).toInt()
        offsetTime = TimeZone.getDefault().rawOffset / 1000
        absTime = curTime - offsetTime
        Log.d("test12345", "curTime = ${curTime}")
        Log.d("test12345", "offsetTime = ${offsetTime}")
        Log.d("test12345", "absTime = ${absTime}")
        array += int4ByteArray(absTime)
        array += int4ByteArray(offsetTime)
        array += byteArrayOf(formatHour.toByte())
        array += byteArrayOf(formatDay.toByte())
        return array
    }

    override fun toString(): String {
        return """
            TimeData : 
            bytes : ${refreshToBytes().bytesToHex()}
            absTime : $absTime
            offsetTime : $offsetTime
            formatHour : $formatHour
            formatDay : $formatDay
        """.trimIndent()
    }
}
