/*
 * Binds each EcgData item to a list row whose R.id.name text reads the file name, then the
 * duration labelled in seconds.
 */
package com.calrofen.hmp.lepu.utils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrofen.hmp.R

class EcgAdapter(layoutResId: Int, data: List<EcgData>) :
    BaseQuickAdapter<EcgData, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: EcgData) {
        holder.setText(R.id.name, "${item.fileName} duration : ${item.duration} s")
    }

}
