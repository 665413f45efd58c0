/*
 * Binds ECG file records to list rows, showing the time decoded from each fileName plus a check
 * image; tapping the image selects or unselects the record through the parent adapter, which
 * updates the listener and redraws the row so the image reflects item.selected again.
 */
package com.calrofen.hmp.utils.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrofen.hmp.R
import com.calrofen.hmp.bean.EcgFileItem
import com.calrofen.hmp.utils.baseselect.SelectChangeListener
import com.calrofen.hmp.utils.baseselect.SelectableBaseQuickAdapter
import java.util.Date

class EcgFileListAdapter(layoutResId: Int, selectChangeListener: SelectChangeListener? = null) :
    SelectableBaseQuickAdapter<EcgFileItem, BaseViewHolder>(layoutResId, selectChangeListener){

    override fun convert(holder: BaseViewHolder, item: EcgFileItem) {
        val tmpDate: Date = TimeUtils.string2Date(item.fileName, "yyyyMMddHHmmss")
        val str: String = TimeUtils.date2String(tmpDate)
        holder.setText(R.id.tv_item_time, str)
        val imgSelect = holder.getView<ImageView>(R.id.cb_ecg_item)
        // Set on every bind because row views are reused; the stored flag, not the view, holds the
        // selection.
        imgSelect.isSelected = item.selected
        imgSelect.setOnClickListener {
            if (item.selected) { //change to unSelect
                unSelect(holder.adapterPosition)
            } else {  //change to select
                select(holder.adapterPosition)
            }
        }
    }

}
