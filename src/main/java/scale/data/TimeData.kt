package scale.data

import com.lepu.blepro.utils.int2ByteArray
import com.lepu.blepro.utils.toUInt
import java.util.Calendar
import java.util.Date

/**
 * A local date and time in the 7-byte layout the device-info records use: year (2 bytes, low first),
 * month (1-12), day, hour, minute, second.
 */
open class TimeData() {
    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var minute = 0
    var second = 0

    constructor(date: Date) : this() {
        // Uses the default time zone, so local time is written.
        val calendar = Calendar.getInstance().apply { time = date }
        year = calendar[Calendar.YEAR]
        // Calendar months start at 0; the layout's start at 1.
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]
        second = calendar[Calendar.SECOND]
    }

    /** Reads the 7-byte layout. */
    fun parse(bytes: ByteArray) {
        year = bytes.copyOfRange(0, 2).toUInt()
        // Single bytes are read signed; every in-range value is under 128.
        month = bytes[2].toInt()
        day = bytes[3].toInt()
        hour = bytes[4].toInt()
        minute = bytes[5].toInt()
        second = bytes[6].toInt()
    }

    fun convert2Data(): ByteArray =
        year.int2ByteArray() + byteArrayOf(month.toByte(), day.toByte(), hour.toByte(), minute.toByte(), second.toByte())

    fun toBytes(): ByteArray = convert2Data()

    override fun toString(): String = String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second)
}
