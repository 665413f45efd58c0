/*
 * Decodes a device information packet of at least 38 bytes, plus the serial number, into version
 * strings, a branch code, a device type, protocol details, the device clock time and a serial
 * number. init builds the clock through a Calendar and keeps it as epoch milliseconds for
 * toString.
 */
package scale.data

import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toString
import com.lepu.blepro.utils.toUInt
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DeviceInfo(bytes: ByteArray, deviceName: String) {
    private var rawBytes: ByteArray = bytes
    private var deviceName: String
    val hwVersion: String = bytes[0].toInt().toChar().toString()
    val fmVersion: String = bytes[4].toInt().toString()+"." + bytes[3].toInt() + "." + bytes[2].toInt() + "." + bytes[1].toInt()
    val btlVersion: String = bytes[8].toInt().toString()+"." + bytes[7].toInt() + "." + bytes[6].toInt() + "." + bytes[5].toInt()
    val branchCode: String = HexString.trimStr(toString(bytes.copyOfRange(9, 17)))
    private val deviceType: Int = bytes.copyOfRange(20, 22).toUInt()
    private val protocolVersion: String = bytes[23].toInt().toString()+"." + bytes[22].toInt()
    private val timeMillis: Long;
    private val protocolMaxLen: Int = bytes.copyOfRange(31, 33).toUInt()
    /**
     * The cap keeps the serial number within bytes 38 to 55, 56 bytes in all.
     */
    val snLen: Int = bytes[37].toInt().coerceAtMost(18)
    val sn: String

    init {
        this.deviceName=deviceName
        // getInstance supplies the default time zone and the current millisecond, which nothing
        // resets, so timeMillis carries that millisecond; the month byte counts from 1, hence the
        // minus 1.
        val dateTime = Calendar.getInstance()
        dateTime[Calendar.YEAR] = bytes.copyOfRange(24, 26).toUInt()
        dateTime[Calendar.MONTH] = bytes[26].toInt() - 1
        dateTime[Calendar.DAY_OF_MONTH] = bytes[27].toInt()
        dateTime[Calendar.HOUR_OF_DAY] = bytes[28].toInt()
        dateTime[Calendar.MINUTE] = bytes[29].toInt()
        dateTime[Calendar.SECOND] = bytes[30].toInt()
        timeMillis = dateTime.timeInMillis
        sn= HexString.trimStr(toString(bytes.copyOfRange(38, snLen+38)))
    }
    /**
     * The 56 zero bytes cover the largest offset read, 38 plus 18.
     */
    constructor() : this(ByteArray(56), "")

    override fun toString(): String {
        val dateStr = SimpleDateFormat("HH:mm:ss MMM dd, yyyy", Locale.getDefault()).format(
            Date(timeMillis)
        )
        return """
            Bp2DeviceInfo :
            bytes : ${rawBytes.bytesToHex()}
            name : $deviceName
            hwV : $hwVersion
            fmV : $fmVersion
            btlV : $btlVersion
            branchCode : $branchCode
            deviceType : $deviceType
            protocolV : $protocolVersion
            curTime : $timeMillis
            dateStr : $dateStr
            protocolMaxLen : $protocolMaxLen
            snLen : $snLen
            sn : $sn
        """.trimIndent()
    }
}
