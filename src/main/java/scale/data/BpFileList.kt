/*
 * Parses a stored blood pressure file: a 10-byte header with version and type in its first two
 * bytes, then fixed 37-byte records that the nested BpRecord decodes one by one. All records are
 * built in init, so records is complete once construction returns.
 */
package scale.data

import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toUInt
import java.util.Date
import java.util.TimeZone
import com.lepu.blepro.utils.DateUtil

class BpFileList(bytes: ByteArray) {
    private var rawBytes: ByteArray = bytes
    private var fileVersion: Int;
    private var fileType: Int
    private var recordBytes: ByteArray
    val records: MutableList<BpRecord> = mutableListOf()

    init {
        fileVersion=(bytes[0].toUInt() and 0xFFu).toInt()
        fileType=(bytes[1].toUInt() and 0xFFu).toInt()
        recordBytes =bytes.copyOfRange(10, bytes.size)
        // each record is 37 bytes long
        val count = recordBytes.size / 37
        // Integer division drops a trailing partial record, so an 89-byte file leaves 79 record
        // bytes and yields two records.
        for (i in 0 until count) {
            val record = BpRecord(recordBytes.copyOfRange(i * 37, (i + 1) * 37))
            records.add(record)
        }
    }
    override fun toString(): String {
        return """
            LeBp2wBpList : 
            bytes : ${rawBytes.bytesToHex()}
            fileVersion : $fileVersion
            fileType : $fileType
            bpFileList : $records
        """.trimIndent()
    }

    /**
     * Decodes one 37-byte record; byte 9 and bytes 22 to 36 are not read, and startTime and
     * measureMode simply return time and mode.
     */
    class BpRecord(bytes: ByteArray) {
        private val rawBytes: ByteArray=bytes

        // the local raw time zone offset is subtracted from the device time
        val time : Long=bytes.copyOfRange(0, 4).toUInt().toLong()-TimeZone.getDefault().rawOffset/1000
        /**
         * The adjusted seconds are scaled to milliseconds before formatting; rawOffset ignores
         * daylight saving, so a UTC+8 default zone shifts time back by 28800 seconds in every
         * season.
         */
        val fileName: String = DateUtil.stringFromDate(Date(time*1000), "yyyyMMddHHmmss")
        val uid : Int = bytes.copyOfRange(4, 8).toUInt()
        val mode : Int = (bytes[8].toUInt() and 0xFFu).toInt()
        val startTime: Long get() = time
        val measureMode: Int get() = mode
        /**
         * interval, status and level are kept only for toString.
         */
        private val interval : Int = bytes.copyOfRange(10, 12).toUInt()
        private val status : Int = (bytes[12].toUInt() and 0xFFu).toInt()
        val sys : Int = bytes.copyOfRange(13, 15).toUInt()
        val dia : Int = bytes.copyOfRange(15, 17).toUInt()
        val mean : Int = bytes.copyOfRange(17, 19).toUInt()
        val pr : Int = (bytes[19].toUInt() and 0xFFu).toInt()
        private val result : Int = (bytes[20].toUInt() and 0xFFu).toInt()
        /**
         * Bit 0 of the result byte sets isIrregular and bit 1 sets isMovement, so 0x03 sets both
         * and 0x02 sets only isMovement.
         */
        val isIrregular : Boolean = (result and 0x00000001) == 1
        val isMovement : Boolean = ((result and 0x00000002) shr 1) == 1
        private val level : Int = (bytes[21].toUInt() and 0xFFu).toInt()

        override fun toString(): String {
            return """
                BpRecord : 
                bytes : ${rawBytes.bytesToHex()}
                time : $time
                fileName : $fileName
                uid : $uid
                mode : $mode
                interval : $interval
                status : $status
                sys : $sys
                dia : $dia
                mean : $mean
                pr : $pr
                result : $result
                isIrregular : $isIrregular
                isMovement : $isMovement
                level : $level
            """.trimIndent()
        }
    }
}
