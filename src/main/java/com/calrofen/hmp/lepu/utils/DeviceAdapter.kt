/*
 * Binds each Bluetooth item to a list row, writing its name and MAC address, separated by two
 * spaces, into the R.id.name text view.
 */
package com.calrofen.hmp.lepu.utils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrofen.hmp.R
import com.lepu.blepro.objs.Bluetooth

class DeviceAdapter(layoutResId: Int, data: MutableList<Bluetooth>?) :
    BaseQuickAdapter<Bluetooth, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Bluetooth) {
        holder.setText(R.id.name, "${item.name}  ${item.macAddr}")
    }

}
