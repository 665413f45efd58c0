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


    override fun convert(holder: BaseViewHolder, item: EcgData) {
        // fileName is read as "yyyyMMddHHmmss" and reformatted with TimeUtils' default pattern for
        // display.
        val tmpDate: Date = TimeUtils.string2Date(item.fileName,"yyyyMMddHHmmss")
        val str: String = TimeUtils.date2String(tmpDate)
        holder.setText(R.id.tv_item_time, str)
        val imgSelect = holder.getView<ImageView>(R.id.cb_ecg_item)
        imgSelect.setOnClickListener {
            // This toggles only the view; EcgData is not updated, so the state can carry over to
            // another row when the view is recycled.
            imgSelect.isSelected = !imgSelect.isSelected
        }
    }

}
