package com.calrofen.hmp.bean.request

/** A bound device, as the server stores it. */
class DevSaveReq {
    /**
     * Field names are the JSON keys, since Gson writes fields under their own names.
     */
    var devName: String = ""
    var bluMac: String = ""
    var sn: String = ""
}
