package com.calrofen.hmp.bean

import com.calrofen.hmp.utils.baseselect.SelectableItem

/**
 * A BP record of the device as the import page lists it, selectable.
 */
class BPItem(override var selected: Boolean) : SelectableItem {
    var startTime: Long = 0
    var fileName: String = ""
    var uid: Int = 0
    var measureMode: Int = 0
    var sys: Int = 0
    var dia: Int = 0
    var mean: Int = 0
    var pr: Int = 0
    var irregular: Boolean = false
    var movement: Boolean = false

    /**
     * toString leaves out startTime, uid and the flags, so two records can print the same.
     */
    override fun toString() = "BPItem(fileName=$fileName, sys=$sys, dia=$dia, pr=$pr, selected=$selected)"
}
