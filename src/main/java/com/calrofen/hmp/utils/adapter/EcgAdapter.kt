package com.calrofen.hmp.utils.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrofen.hmp.R
import com.calrofen.hmp.bean.EcgData
import java.util.Date

//将ECG记录的时间显示在列表中
class EcgAdapter(layoutResId: Int, data: MutableList<EcgData>?)
    : BaseQuickAdapter<EcgData, BaseViewHolder>(layoutResId, data) {

    private val selectedItems = mutableSetOf<EcgData>()


    override fun convert(holder: BaseViewHolder, item: EcgData) {
        // fileName is read as "yyyyMMddHHmmss" and reformatted with TimeUtils' default pattern for
        // display.
        val tmpDate: Date = TimeUtils.string2Date(item.fileName,"yyyyMMddHHmmss")
        val str: String = TimeUtils.date2String(tmpDate)
        holder.setText(R.id.tv_item_time, str)
        val imgSelect = holder.getView<ImageView>(R.id.cb_ecg_item)
        imgSelect.isSelected = item in selectedItems
        imgSelect.setOnClickListener {
            // The selection is kept per record in the adapter, so a recycled view shows the state
            // of the record it is bound to.
            if (!selectedItems.remove(item)) selectedItems.add(item)
            imgSelect.isSelected = item in selectedItems
        }
    }

}
