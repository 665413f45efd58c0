package com.calrofen.hmp.bean.request

/** ECG recordings to upload. */
class EcgReq {
    var list: ArrayList<EcgReqData> = ArrayList()
}

/** One ECG recording: its wave in millivolts (byteArray) and raw samples, duration, heart rate, device and time. */
class EcgReqData {
    var fileName: String = ""
    /**
     * Holds floats in millivolts despite its name; shortArray keeps the raw samples.
     */
    var byteArray: FloatArray? = null
    var shortArray: ShortArray? = null
    var duration: Int = 0
    var rate: Int = 0
    /**
     * May be null; Gson leaves null fields out by default.
     */
    var deviceId: String? = null
    var time: String = ""
}
