package com.calrofen.hmp.devices

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * A Bluetooth LE device in range of the phone, on Robolectric's Bluetooth shadows: it advertises its
 * name, accepts GATT connections, sees what the app writes and sends notifications back, each a
 * little later on the main thread as a device would.
 */
abstract class GattStandIn(protected val context: Context, val address: String, val name: String) {
    protected val main = Handler(Looper.getMainLooper())
    lateinit var device: BluetoothDevice
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    /**
     * Every link ever opened, so dropConnection also reaches links from earlier connects.
     */
    private val links = ArrayList<BluetoothGatt>()
    private var advertising: ScanResult? = null

    /** The device's services, made anew for each connection. */
    protected abstract fun services(): List<BluetoothGattService>

    /** What the app wrote to a characteristic. */
    protected abstract fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray)

    /**
     * Complete-local-name AD structure: length counting the type byte, 0x09, then the name.
     * "EG300" gives 6, 0x09 and 5 bytes.
     */
    protected open fun advertisement(): ByteArray = byteArrayOf((name.length + 1).toByte(), 0x09) + name.toByteArray()

    fun putInRange(rssi: Int = -55) {
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        // Each app connect to this address runs connected().
        shadowOf(device).setGattConnectionInterceptor { connected(it) }
        advertising = ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi, SystemClock.elapsedRealtimeNanos())
        // The shadow scanner reports this result to scans from now on.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(advertising)
    }

    /** Starts or stops advertising (Robolectric's scanner shadow can only add results, so its set is edited). */
    protected fun advertise(on: Boolean) {
        val scanner = context.getSystemService(BluetoothManager::class.java)!!.adapter.bluetoothLeScanner
        // Robolectric internals read by field name. Before putInRange there is no result and
        // nothing changes.
        val results = ReflectionHelpers.getField<MutableSet<ScanResult>>(shadowOf(scanner), "scanResults")
        advertising?.let { if (on) results += it else results -= it }
    }

    val isConnected: Boolean get() = gatt?.let { shadowOf(it).isConnected } ?: false

    private fun connected(newGatt: BluetoothGatt) {
        val shadow = shadowOf(newGatt)
        // Services come fresh from services() for each new connection.
        for (service in services()) {
            shadow.addDiscoverableService(service)
            service.characteristics.forEach { shadow.allowCharacteristicNotification(it) }
        }
        val appCallback = shadow.gattCallback
        // The app's callback is wrapped so writes reach onWrite before the app hears of them.
        shadow.gattCallback = Relay(appCallback)
        gatt = newGatt
        app = appCallback
        links += newGatt
        onConnected()
        // Connected is reported 20 ms later, so the test must run the main looper for the app to
        // see it.
        main.postDelayed({ shadow.notifyConnection(address) }, 20)
    }

    protected open fun onConnected() {}

    protected open fun onDisconnected() {}

    /** Sends a notification of this value on the characteristic; with no delay, before the app hears its write went out. */
    protected fun notify(characteristic: BluetoothGattCharacteristic, value: ByteArray, delayMs: Long = 5) {
        val send = Runnable {
            // Notifications due after a disconnect are silently dropped.
            val g = gatt ?: return@Runnable
            if (!shadowOf(g).isConnected) return@Runnable
            // Set as well, so code that reads characteristic.value sees the same bytes.
            characteristic.value = value
            app?.onCharacteristicChanged(g, characteristic, value)
        }
        if (delayMs == 0L) send.run() else main.postDelayed(send, delayMs)
    }

    /** The device ends its connections by itself, as when it restarts. */
    fun dropConnection() {
        // Only still-connected links hear the drop. Clearing the list makes a second call a no-op.
        links.filter { shadowOf(it).isConnected }.forEach { shadowOf(it).notifyDisconnection(address) }
        links.clear()
    }

    protected fun characteristic(uuid: String, properties: Int) = BluetoothGattCharacteristic(
        java.util.UUID.fromString(uuid), properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
    ).apply {
        // Notifying characteristics get a CCCD so the app can write it to enable notifications.
        if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
            addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        }
    }

    /** Hands the app's writes to the device before the app hears they were written. */
    private inner class Relay(private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        /**
         * -1 matches no state, so the first change always passes.
         */
        private var state = -1

        /** Each change once, as a phone's stack reports it: disconnecting a dropped link tells nothing. */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == state) return
            state = newState
            if (newState == BluetoothGatt.STATE_DISCONNECTED) onDisconnected()
            app.onConnectionStateChange(gatt, status, newState)
        }
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(gatt, descriptor, status)
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(gatt, rssi, status)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // A copy, so the app reusing the characteristic cannot change what the device saw.
            onWrite(characteristic, characteristic.value.copyOf())
            app.onCharacteristicWrite(gatt, characteristic, status)
        }
    }

    companion object {
        val CCCD: java.util.UUID = java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
