/*
 * Per-device callback for the BLE SDK, bound to one MAC address. Its only action is in
 * onDeviceConnected: after 1200 ms it looks the device up by mMAC in DeviceManager and sends the
 * OTA order. Every other status, data, sampling and history callback has an empty body, so those
 * events cause no action here.
 */
package com.calrofen.hmp.refresh

import android.os.Handler
import com.brinerex.ap.refresh_ble_sdk.BaseDevice
import com.brinerex.ap.refresh_ble_sdk.DeviceManager
import com.brinerex.ap.refresh_ble_sdk.OnSingleDeviceStatusAndOperationCallback
import org.json.JSONObject

class FirmwareUpdateBleCallback(private val mMAC: String) : OnSingleDeviceStatusAndOperationCallback {
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, and the
     * delayed OTA task runs on that thread.
     */
    var handler: Handler = Handler()

    private var valueCount: Int = 0

    // 连接状态改变
    override fun onConnectStateChanged(msg: String) {

    }

    // 回调原始数据
    override fun onRecvData(data: ByteArray) {

    }

    // 远程RSSI
    override fun onRemoteRssi(rssi: Int) {

    }

    // 指令被发送
    override fun onCommandSend(command: ByteArray) {

    }

    override fun <T : Number?> onChannelDataRefreshed(channelNumber: Int, time: Long, value: T) {

    }

    // 连接状态改变
    override fun onConnectionStateChange(status: Int, newState: Int) {

    }

    override fun onDeviceConnected() {
        // 连接后延时发送OTA指令
        handler.postDelayed({
            // The device is looked up when the delay fires rather than when the device connects.
            // If DeviceManager no longer knows the MAC, the lookup returns null and nothing is
            // sent.
            val device = DeviceManager.getInstance().getDeviceByMac(mMAC)
            if (device != null) {
                device.sendOTAOrder()
            }
        }, 1200)
    }

    override fun onDeviceConnecting() {

    }

    override fun onDeviceReconnecting() {

    }

    override fun onDeviceConnFailed() {

    }

    override fun onDeviceDisconnected() {

    }

    override fun onDeviceReconnected() {

    }

    override fun onSamplingStarted() {

    }

    override fun onSamplingStopped() {

    }

    override fun onTimeAndId(data: ByteArray) {}

    override fun onSetTime(device: BaseDevice, data: ByteArray) {}

    // OTA升级指令
    override fun onOTAOrder(baseDevice: BaseDevice, bytes: ByteArray) {

    }

    override fun onRecvHisDataSumNum(sumNum: Int) {

    }

    override fun onRecvHisData(hisJsonData: JSONObject) {

    }
}
