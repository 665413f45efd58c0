/*
 * Declares position-based selection operations and queries for selected count and all-selected
 * state.
 */
package com.calrofen.hmp.utils.baseselect

interface SelectableAdapter {
    fun select(position: Int)
    fun unSelect(position: Int)

    fun selectAll()
    fun unSelectAll()

    val selectedCount: Int
    var allSelected: Boolean
}
