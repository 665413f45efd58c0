package com.calrofen.hmp.utils.baseselect

/**
 * Called once per item whose selection actually changed, with counts taken after the change.
 */
interface SelectChangeListener {
    /**
     * @param position selected or unselected item
     * @param selectedCount selected num
     * @param allSelected is all item in list are selected
     */
    fun onSelectChange(position: Int, selectedCount: Int, allSelected: Boolean)
}
