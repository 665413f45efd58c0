/*
 * Adds per-item selection to a list adapter, keeping the state in each item's selected flag. Every
 * change goes through select or unSelect, which skip no-op changes, recount the selected items,
 * report the position, count and all-selected flag to the optional listener, then redraw that row.
 */
package com.calrofen.hmp.utils.baseselect

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class SelectableBaseQuickAdapter<T : SelectableItem, VH : BaseViewHolder>(
    layoutResId: Int,
    private val selectChangeListener: SelectChangeListener? = null
) : BaseQuickAdapter<T, VH>(layoutResId), SelectableAdapter {

    override fun select(position: Int) {
        if (data[position].selected)
            return
        data[position].select()
        Log.i("kk选择", data[position].toString())
        val selectedCount = selectedCount
        selectChangeListener?.onSelectChange(position, selectedCount, selectedCount == data.size)
        notifyItemChanged(position)
    }

    override fun unSelect(position: Int) {
        if (!data[position].selected)
            return
        data[position].unSelect()
        Log.i("kk取消选择", data[position].toString())
        val selectedCount = selectedCount
        selectChangeListener?.onSelectChange(position, selectedCount, selectedCount == data.size)
        notifyItemChanged(position)
    }

    /**
     * Calls select per index, so the listener fires once per newly selected item; with 3 items and
     * 1 already selected it fires twice, with counts 2 then 3, the last with allSelected true.
     */
    override fun selectAll() {
        for (i in 0 until data.size) {
            select(i)
        }
    }

    override fun unSelectAll() {
        for (i in 0 until data.size) {
            unSelect(i)
        }
    }

    override val selectedCount: Int
        get() = data.count { it.selected }

    // The getter is always computed from the items; the setter only stores the value.
    override var allSelected: Boolean = false
        get() {
            val selectedCount = selectedCount
            return selectedCount > 0 && selectedCount == data.size
        }
}
