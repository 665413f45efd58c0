/*
 * Picks one write and one notify characteristic on the device, listens on the notify one and
 * writes commands to the write one. isRequiredServiceSupported chooses the pair during service
 * discovery, from the UUID fields or, where they are null, from characteristic properties.
 * onDeviceReady registers the callback and enables notifications in a queue the subclass can
 * extend. sendCmd writes through the chosen characteristic until onServicesInvalidated clears it.
 */
package base

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.RequestQueue
import java.util.UUID

/**
 * A Nordic BleManager for one device: a service with a write characteristic and a notify
 * characteristic, given by the subclass's UUIDs or, where it gives none, the first service that has
 * both. Notifications go to the notify listener.
 */
abstract class AbstractBleManager(context: Context) : BleManager(context) {

    fun interface OnNotifyListener {
        fun onNotify(device: BluetoothDevice, data: ByteArray)
    }

    /**
     * Declared before the init block, so their null initialisers run before initUUID and do not
     * overwrite what it sets.
     */
    var rxServiceUUID: UUID? = null
    var txCharacteristicsUUID: UUID? = null
    var rxCharacteristicsUUID: UUID? = null

    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyListener: OnNotifyListener? = null
    var isUpdater = false
        private set

    /**
     * Runs inside the base constructor, before any subclass property is initialised, so initUUID
     * cannot rely on those properties.
     */
    init {
        initUUID()
    }

    fun setServiceUUID(uuid: UUID) {
        rxServiceUUID = uuid
    }

    fun setWriteUUID(uuid: UUID) {
        txCharacteristicsUUID = uuid
    }

    fun setNotifyUUID(uuid: UUID) {
        rxCharacteristicsUUID = uuid
    }

    fun setUpdater(updater: Boolean) {
        isUpdater = updater
    }

    fun setNotifyListener(listener: OnNotifyListener) {
        notifyListener = listener
    }

    /** Adds the requests this device needs after notifications are on. */
    abstract fun dealReqQueue(requestQueue: RequestQueue): RequestQueue

    abstract fun initUUID()

    abstract override fun initialize()

    override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
        // With a service UUID only that service is tried; a device lacking it yields an empty
        // list, so the method returns false.
        val services = rxServiceUUID?.let { listOfNotNull(gatt.getService(it)) } ?: gatt.services
        for (service in services) {
            // A given UUID that the service lacks falls back to the first characteristic that can
            // be written, with or without response.
            val write = txCharacteristicsUUID?.let { service.getCharacteristic(it) }
                ?: service.characteristics.firstOrNull {
                    it.properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                }
            val notify = rxCharacteristicsUUID?.let { service.getCharacteristic(it) }
                ?: service.characteristics.firstOrNull { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
            // Both characteristics must come from the same service, and the first service holding
            // both wins.
            if (write != null && notify != null) {
                writeCharacteristic = write
                notifyCharacteristic = notify
                return true
            }
        }
        return false
    }

    override fun onDeviceReady() {
        val notify = notifyCharacteristic ?: return
        // The callback is registered before notifications are enabled, and a notification with no
        // value is dropped.
        setNotificationCallback(notify).with { device, data -> data.value?.let { notifyListener?.onNotify(device, it) } }
        dealReqQueue(beginAtomicRequestQueue().add(enableNotifications(notify))).enqueue()
    }

    override fun onServicesInvalidated() {
        writeCharacteristic = null
        notifyCharacteristic = null
    }

    fun sendCmd(bytes: ByteArray) {
        // Without a write characteristic the bytes are dropped.
        writeCharacteristic?.let { writeCharacteristic(it, bytes).enqueue() }
    }
}
