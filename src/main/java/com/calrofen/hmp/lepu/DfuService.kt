package com.calrofen.hmp.lepu

import android.app.Activity
import no.nordicsemi.android.dfu.DfuBaseService

/**
 * The DFU service FlutterLepuPlugin starts to update a device's firmware; it runs without a
 * notification, so it opens no activity.
 */
class DfuService : DfuBaseService() {
    /**
     * Null: no activity class is given for the service to open.
     */
    override fun getNotificationTarget(): Class<out Activity>? = null
}
