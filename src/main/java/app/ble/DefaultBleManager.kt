package app.ble

import android.content.Context
import base.AbstractBleManager
import no.nordicsemi.android.ble.RequestQueue

/**
 * The manager for a model with no UUIDs of its own: the service and characteristics are found by
 * their properties.
 */
class DefaultBleManager(context: Context) : AbstractBleManager(context) {

    /**
     * Adds nothing after notifications are enabled; initUUID sets no UUIDs, so characteristics are
     * found by their properties.
     */
    override fun dealReqQueue(requestQueue: RequestQueue): RequestQueue = requestQueue

    override fun initUUID() {}

    override fun initialize() {}
}
