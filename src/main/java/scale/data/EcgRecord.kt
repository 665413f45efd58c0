package scale.data

import com.lepu.blepro.utils.DateUtil
import com.lepu.blepro.utils.toUInt
import java.util.Date
import java.util.TimeZone

/**
 * The ECG file list, in BpFileList's layout: a 10-byte header, then 37-byte records.
 */
class EcgFileList(bytes: ByteArray) {
    val records: MutableList<EcgRecord> = mutableListOf()

    init {
        val recordBytes = bytes.copyOfRange(10, bytes.size)
        // Only whole records count: with a 10-byte header and 80 bytes after it, 2 records are
        // read and 6 bytes dropped.
        for (i in 0 until recordBytes.size / 37) {
            records.add(EcgRecord(recordBytes.copyOfRange(i * 37, (i + 1) * 37)))
        }
    }
}

/**
 * One ECG recording: time (4 bytes, device time as in BpRecord), user id (4), measure mode (1), a
 * reserved byte, recording time in seconds (2), diagnosis word (4), heart rate, QRS, PVCs and QTc
 * (2 each), then reserved bytes.
 */
class EcgRecord(bytes: ByteArray) {
    /**
     * Subtracting the zone's raw offset turns device time into epoch seconds; rawOffset leaves
     * daylight saving out.
     */
    val startTime: Long = bytes.copyOfRange(0, 4).toUInt().toLong() - TimeZone.getDefault().rawOffset / 1000
    val fileName: String = DateUtil.stringFromDate(Date(startTime * 1000), "yyyyMMddHHmmss")
    val uid: Int = bytes.copyOfRange(4, 8).toUInt()
    val measureMode: Int = bytes[8].toInt() and 0xFF
    val recordingTime: Int = bytes.copyOfRange(10, 12).toUInt()
    val result: Int = bytes.copyOfRange(12, 16).toUInt()
    /**
     * The same 4 bytes as result, decoded.
     */
    var diagnosis: EcgDiagnosis? = EcgDiagnosis(bytes.copyOfRange(12, 16))
    val hr: Int = bytes.copyOfRange(16, 18).toUInt()
    val qrs: Int = bytes.copyOfRange(18, 20).toUInt()
    val pvcs: Int = bytes.copyOfRange(20, 22).toUInt()
    val qtc: Int = bytes.copyOfRange(22, 24).toUInt()
}
