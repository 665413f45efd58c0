/*
 * Decodes a device information reply at fixed offsets into version strings, the device clock, a
 * length limit, a serial number and a mode. Property initializers and the init block run in
 * declaration order and all read the same buffer. That buffer must hold at least 57 bytes, and the
 * serial slice must also fit inside it. Nothing is encoded back, and raw is kept for toString.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.DateUtil
import com.lepu.blepro.utils.HexString.trimStr
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.getTimeString
import com.lepu.blepro.utils.toUInt

class DeviceInfo2(bytes: ByteArray) {

    private val raw = bytes

    private var productCode: Char = (bytes[0].toInt()).toChar()
    private var hardwareVersion: String = "${byte2UInt(bytes[4])}.${byte2UInt(bytes[3])}.${byte2UInt(bytes[2])}.${byte2UInt(bytes[1])}"
    private var softwareVersion: String = "${byte2UInt(bytes[8])}.${byte2UInt(bytes[7])}.${byte2UInt(bytes[6])}.${byte2UInt(bytes[5])}"

    private var fileVersion: Int = 0

    private var protocolVersion: String = "${byte2UInt(bytes[23])}.${byte2UInt(bytes[22])}"

    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    private var hour: Int = 0
    private var minute: Int = 0
    private var second: Int = 0
    private var curTime: Long = 0L

    private var protocolMaxLen: Int = 0
    private var snLength: Int = 0
    private var serialNumber: String = ""

    private var deviceMode: Int = 0
    private var deviceModeName: String = ""

    init {
        fileVersion = byte2UInt(bytes[17])
        year = bytes.copyOfRange(24,26).toUInt()
        month = byte2UInt(bytes[26])
        day = byte2UInt(bytes[27])
        hour = byte2UInt(bytes[28])
        minute = byte2UInt(bytes[29])
        second = byte2UInt(bytes[30])
        // getTimeString formats the six clock fields, and DateUtil.getSecondTimestamp turns the
        // result into a timestamp in seconds.
        curTime = DateUtil.getSecondTimestamp(getTimeString(year, month, day, hour, minute, second))
        protocolMaxLen = bytes.copyOfRange(31,33).toUInt()
        snLength = byte2UInt(bytes[37])
        // snLength from byte 37 sets how many bytes are read from offset 38, and copyOfRange
        // throws if 38 + snLength passes the end of the buffer; the text is decoded as UTF-8 and
        // then passed through trimStr.
        serialNumber = trimStr(String(bytes.copyOfRange(38, 38+snLength), Charsets.UTF_8))
        deviceMode = byte2UInt(bytes[56])
        deviceModeName = modeName(deviceMode)
    }

    private fun modeName(mode: Int) = when(mode) {
        0 -> ""
        1 -> ""
        else -> ""
    }

    override fun toString() = """
            DeviceInfo : 
            bytes : ${raw.bytesToHex()}$productCode$hardwareVersion$softwareVersion
            fileV : $fileVersion
            protocolV : $protocolVersion
            year : $year
            month : $month
            day : $day
            hour : $hour
            minute : $minute
            second : $second
            curTime : $curTime
            protocolMaxLen : $protocolMaxLen$snLength$serialNumber
            deviceMode : $deviceMode
        """.trimIndent()
}
