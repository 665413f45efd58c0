package base

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.lepu.blepro.utils.LepuBleLog
import no.nordicsemi.android.ble.observer.ConnectionObserver

/**
 * One connected device of a model: owns its AbstractBleManager, sends commands through it and feeds
 * the notified bytes, with whatever an earlier notification left over, to parseResponse.
 */
abstract class BaseBleManager(val model: Int) : ConnectionObserver, AbstractBleManager.OnNotifyListener {

    lateinit var manager: AbstractBleManager

    /**
     * Lets sendCmd skip, rather than throw, before manager is set.
     */
    val isManagerInitialized: Boolean
        get() = ::manager.isInitialized

    /**
     * Bytes parseResponse handed back as not yet a complete frame; null when there are none.
     */
    private var pool: ByteArray? = null

    abstract fun connect2(context: Context, device: BluetoothDevice, isUpdater: Boolean)
    abstract fun factoryReset()
    abstract fun dealContinueRF(userId: String, fileName: String)
    abstract fun dealReadFile(userId: String, fileName: String)
    abstract fun factoryResetAll()
    abstract fun reset()
    abstract fun syncTime()
    abstract fun getInfo()
    abstract fun getFileList()
    abstract fun getRtData()

    /** Handles the complete frames at the start of the bytes and returns what is left, if anything. */
    abstract fun parseResponse(data: ByteArray?): ByteArray?

    fun sendCmd(bytes: ByteArray) {
        // Dropped, not queued, before manager is set.
        if (isManagerInitialized) manager.sendCmd(bytes)
    }

    override fun onNotify(device: BluetoothDevice, data: ByteArray) {
        // The leftover goes in front of the new bytes, so a frame split across notifications is
        // parsed whole. For example, 3 left plus 17 new gives 20 bytes.
        pool = parseResponse((pool ?: ByteArray(0)) + data)
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        LepuBleLog.d("BaseBleManager", "model $model connecting")
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        LepuBleLog.d("BaseBleManager", "model $model connected")
    }

    override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
        LepuBleLog.e("BaseBleManager", "model $model failed to connect: $reason")
    }

    override fun onDeviceReady(device: BluetoothDevice) {
        LepuBleLog.d("BaseBleManager", "model $model ready")
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        LepuBleLog.d("BaseBleManager", "model $model disconnecting")
    }

    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        // Cleared so that part of a frame from this connection is never joined to the next
        // connection's bytes.
        pool = null
        LepuBleLog.d("BaseBleManager", "model $model disconnected: $reason")
    }
}
