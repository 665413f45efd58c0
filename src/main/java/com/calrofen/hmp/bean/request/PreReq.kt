package com.calrofen.hmp.bean.request

/** BP records to upload. */
class PreReq {
    var list: ArrayList<PreReqData> = ArrayList()
}

/** One BP record: systolic (shrink), diastolic (relax), pulse rate, device serial and time. */
class PreReqData {
    var shrink: Int = 0
    var relax: Int = 0
    var rate: Int = 0
    /**
     * The device serial; never null, empty when not known.
     */
    var deviceId: String = ""
    var time: String = ""
}
