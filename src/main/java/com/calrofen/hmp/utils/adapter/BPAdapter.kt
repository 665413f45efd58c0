/*
 * Binds blood-pressure records to list rows: the time taken from fileName, the sys, dia and pr
 * values, and a check image whose tap toggles selection through the parent adapter, which then
 * notifies the listener and redraws the row.
 */
package com.calrofen.hmp.utils.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrofen.hmp.R
import com.calrofen.hmp.bean.BPItem
import com.calrofen.hmp.utils.baseselect.SelectChangeListener
import com.calrofen.hmp.utils.baseselect.SelectableBaseQuickAdapter
import java.util.Date

class BPAdapter(layoutResId: Int, selectChangeListener: SelectChangeListener? = null) :
    SelectableBaseQuickAdapter<BPItem, BaseViewHolder>(layoutResId, selectChangeListener) {

    override fun convert(holder: BaseViewHolder, item: BPItem) {
        // fileName must hold a yyyyMMddHHmmss timestamp; it is parsed to a Date and printed in
        // TimeUtils' default pattern.
        val tmpDate: Date = TimeUtils.string2Date(item.fileName,"yyyyMMddHHmmss")
        val str: String = TimeUtils.date2String(tmpDate)
        holder.setText(R.id.tv_item_bp_time, str)
        holder.setText(R.id.tv_item_bp_heigh, item.sys.toString())
        holder.setText(R.id.tv_item_bp_low, item.dia.toString())
        holder.setText(R.id.tv_item_rate, item.pr.toString())

        val imgSelect = holder.getView<ImageView>(R.id.cb_bp_item)
        imgSelect.isSelected = item.selected
        imgSelect.setOnClickListener {
            if (item.selected) { //change to unSelect
                // adapterPosition is read at tap time, so it matches the row's current place in
                // the list.
                unSelect(holder.adapterPosition)
            } else {  //change to select
                select(holder.adapterPosition)
            }
        }
    }
}
