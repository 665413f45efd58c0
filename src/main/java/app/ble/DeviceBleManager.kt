/*
 * Picks a BLE manager by model, connects it to a device and turns its notified bytes into events.
 * connect2 builds or reuses the manager, registers this object as its connection and notify
 * listener, and queues the connection; on success, real-time data is requested. parseResponse
 * splits framed packets out of incoming buffers, and onResponseReceived posts each one as a
 * DataPacket on LiveEventBus.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lepu.blepro.event.InterfaceEvent
import com.lepu.blepro.utils.LepuBleLog
import com.lepu.blepro.utils.bytesToHex
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import base.BaseBleManager
import scale.data.DataPacket

class DeviceBleManager(model: Int) : BaseBleManager(model) {

    private val tag = ""

    override fun connect2(context: Context, device: BluetoothDevice, isUpdater: Boolean) {
        // An initialized manager is replaced only when it has no bound device; one that already
        // holds a device is kept. Model 50 selects Ad5FhrBleManager, and any other model selects
        // DefaultBleManager.
        if (isManagerInitialized) {
            if (manager.bluetoothDevice == null) {
                manager = if (model == 50) {
                    Ad5FhrBleManager(context)
                }  else {
                    DefaultBleManager(context)
                }
                LepuBleLog.d(tag, "isManagerInitialized, manager.bluetoothDevice == null")
                LepuBleLog.d(tag, "isManagerInitialized, manager.create done")
            } else {
                LepuBleLog.d(tag, "isManagerInitialized, manager.bluetoothDevice != null")
            }
        } else {
            manager = if (model == 50) {
                Ad5FhrBleManager(context)
            }  else {
                DefaultBleManager(context)
            }
            LepuBleLog.d(tag, "!isManagerInitialized, manager.create done")

        }

        manager.setUpdater(isUpdater)
        manager.setConnectionObserver(this)
        manager.setNotifyListener(this)
        // No auto-connect is used; each attempt times out after 10 s, up to 3 retries follow 100
        // ms apart, and the done callback runs only on success.
        manager.connect(device)
            .useAutoConnect(false)
            .timeout(10000)
            .retry(3, 100)
            .done {
                onConnectDone(this, it)
            }
            .enqueue()
    }

    override fun factoryReset() {
        LepuBleLog.e(tag, "factoryReset not yet implemented")
    }

    override fun dealContinueRF(userId: String, fileName: String) {
        LepuBleLog.e(tag, "dealContinueRF not yet implemented")
    }

    override fun dealReadFile(userId: String, fileName: String) {
        LepuBleLog.e(tag, "dealReadFile not yet implemented")
    }


    override fun factoryResetAll() {
        LepuBleLog.e(tag, "factoryResetAll not yet implemented")
    }

    override fun reset() {
        LepuBleLog.e(tag, "reset not yet implemented")
    }

    override fun syncTime() {
        LepuBleLog.e(tag, "syncTime not yet implemented")
    }

    override fun getInfo() {
        LepuBleLog.e(tag, "getInfo not yet implemented")
    }


    override fun getFileList() {
        LepuBleLog.e(tag, "getFileList not yet implemented")
    }

    override fun getRtData() {
        LepuBleLog.e(tag, "getRtData not yet implemented")
    }

    private fun onConnectDone(manager: DeviceBleManager, device: BluetoothDevice) {
        LepuBleLog.d(tag, "manager.connect done")
        manager.enableRtData(true)
    }

    /**
     * Cuts 17-byte packets starting with 0xFF 0xFC out of the buffer and
     * returns the bytes that are left over.
     */
    override fun parseResponse(data: ByteArray?): ByteArray? {
        // Inputs under 5 bytes come back untouched as leftover.
        if (data == null || data.size < 5) return data
        // Scanning stops 4 bytes short of the end, so reading data[start + 1] never overruns the
        // array.
        val max = data.size - 4

        var start = 0
        while (start < max) {
            if (data[start] == 0xFF.toByte() && data[start + 1] == 0xFC.toByte()) {
                // Frames are 17 bytes long. With a 20-byte buffer and the marker at index 2, end
                // is 19, so bytes 2 to 18 are emitted, bytes 0 and 1 are dropped, and byte 19 is
                // left over.
                val end = start + 4 + 13

                if (end <= data.size) {
                    onResponseReceived(data.copyOfRange(start, end))

                    // Recursion peels off back-to-back frames; null means the buffer was used up
                    // exactly.
                    return parseResponse(if (end == data.size) null else data.copyOfRange(end, data.size))
                }
            }

            start++
        }

        // With no complete frame, the whole buffer comes back, including any partial frame at its
        // tail.
        return data
    }

    private fun onResponseReceived(response: ByteArray) {
        LepuBleLog.d(tag, "onResponseReceived received : ${response.bytesToHex()}")

        if (response.size < 13) {
            LepuBleLog.e(tag, "response.size:${response.size} error")
            return
        }

        val packet = DataPacket(response)
        LepuBleLog.d(tag, "received data : $packet")
        // Posted on the channel named by tag, with the model attached so subscribers can tell
        // devices apart.
        LiveEventBus.get<InterfaceEvent>(tag)
            .post(InterfaceEvent(model, packet))

    }

    fun enableRtData(enable:Boolean) {
        LepuBleLog.d(tag, "enableRtData enable:$enable")
        // Both branches launch on GlobalScope and wait 2 s before sending, so this returns at once
        // and the write happens later on a background dispatcher.
        if (enable) {
            GlobalScope.launch {
                delay(2000)
                sendCmd(byteArrayOf())
            }
        } else {
            GlobalScope.launch {
                delay(2000)
                sendCmd(byteArrayOf())
            }
        }
    }
}
