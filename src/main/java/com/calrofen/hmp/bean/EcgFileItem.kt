package com.calrofen.hmp.bean

import com.calrofen.hmp.utils.baseselect.SelectableItem
import scale.data.EcgDiagnosis

/**
 * An ECG recording of the device as the import page lists it, selectable.
 */
class EcgFileItem(override var selected: Boolean) : SelectableItem {
    var startTime: Long = 0
    var fileName: String = ""
    var uid: Int = 0
    var recordingTime: Int = 0
    var result: Int = 0
    /**
     * diagnosis is null until it is set, and toString does not read it.
     */
    var diagnosis: EcgDiagnosis? = null
    var hr: Int = 0
    var qrs: Int = 0
    var pvcs: Int = 0
    var qtc: Int = 0

    /**
     * toString shows only fileName, hr and selected, so different records can print alike.
     */
    override fun toString() = "EcgFileItem(fileName=$fileName, hr=$hr, selected=$selected)"
}
