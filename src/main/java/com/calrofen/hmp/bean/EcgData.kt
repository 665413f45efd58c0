package com.calrofen.hmp.bean

/**
 * An ECG recording's wave: read from the device for upload, or handed over by Dart to be shown.
 */
class EcgData {
    var fileName: String = ""
    var duration: Int = 0
    var shortData: ShortArray? = null
    var data: FloatArray? = null
    var startTime: Long = 0
    var hr: Int = 0
    var recordingTime: String = ""
    var remark: String = ""
    var databaseId: Int = 0

    /**
     * The sample count covers shortData only, and it prints null when just data is set.
     */
    override fun toString() = "EcgData(fileName=$fileName, duration=$duration, samples=${shortData?.size}, hr=$hr)"
}
