/*
 * Runs an over-the-air firmware update of a Bluetooth device picked by MAC address.
 * startFirmwareUpdate checks the MAC, loads the firmware bytes into FirmwareFileUtil.firmwareData
 * and sends the device an OTA order. startUpdate then waits 15 seconds before it opens a
 * GattConnection and attaches an OtaController. Every connection, MTU, status and progress
 * callback is posted as a message to mInfoHandler, so flag changes and the next steps run in order
 * on one looper. OTA starts only after an MTU of 23 or 247 arrives and 2 more seconds pass, and a
 * failed disconnect schedules up to three automatic retries.
 */
package com.calrofen.hmp.refresh

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.calrofen.hmp.main.LogInstance
import com.brinerex.ap.refresh_ble_sdk.BleCommonParams
import com.brinerex.ap.refresh_ble_sdk.BluetoothDeviceManager
import com.brinerex.ap.refresh_ble_sdk.DeviceManager
import com.brinerex.ap.refresh_ble_sdk.OnSingleDeviceStatusAndOperationCallback
import com.brinerex.ota.service.OtaSettingService
import com.brinerex.ota.utils.FirmwareFileUtil
import com.brinerex.ota.utils.MacAddrUtils
import com.telink.ota.ble.GattConnection
import com.telink.ota.ble.OtaController
import com.telink.ota.foundation.OtaSetting
import com.telink.ota.foundation.OtaStatusCode
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Built only through getInstance; appActivity supplies the Application passed to GattConnection
 * and the activity passed to OtaSettingService.
 */
class FirmwareUpdateManager private constructor(private val appActivity: Activity) {

    /**
     * A new connection is made in each delayed startUpdate task, and clearAll(true) drops it on
     * disconnect or when completion is not confirmed.
     */
    private var mGattConnection: GattConnection? = null
    private var mOtaController: OtaController? = null
    private var otaSetting: OtaSetting? = null
    /**
     * Set by a status-0 message and cleared by every progress message and by startUpdate, so a
     * later progress report cancels an earlier success.
     */
    var isOtaSuccess = false
    var isConnected = false
    var isReallyComplete = false
    /**
     * True for 2 seconds after sendOTAOrder reaches an already-known device; reBeginUpdate will
     * not restart during that window.
     */
    private var isTelinkConnected = false
    private var otaRunning = false
    /**
     * Counts automatic retries after failed disconnects; it goes back to 0 on a confirmed success
     * or after giving up.
     */
    private var errorSum = 0

    private var currentMac = ""
    private var deviceBleCallback: OnSingleDeviceStatusAndOperationCallback? = null

    private val connCb: GattConnection.ConnectionCallback = object : GattConnection.ConnectionCallback {
        override fun onConnectionStateChange(connectionState: Int, connection: GattConnection, status: Int) {
            // State 2 means connected, as getConnectionDesc shows; every other state counts as not
            // connected.
            isConnected = connectionState == 2
            val macAddress: String
            // Reading the address can throw; an empty string is used so the message is still
            // posted.
            macAddress = try {
                connection.macAddress
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            val bundle = Bundle()
            bundle.putString("macAddress", macAddress)
            val msg = mInfoHandler.obtainMessage(
                MSG_CONNECTION, connectionState,
                status
            )
            msg.data = bundle
            mInfoHandler.sendMessage(msg)
            // If the link drops during a transfer, the controller is stopped so otaRunning does
            // not stay true.
            if (otaRunning && !isConnected) {
                mOtaController!!.stopOta(false)
                otaRunning = false
            }
        }

        override fun onNotify(value: ByteArray, serviceUUID: UUID, characteristicUUID: UUID, connection: GattConnection) {
            // Notifications that arrive before startUpdate creates the controller are dropped.
            if (mOtaController != null) mOtaController!!.pushNotification(value)
        }

        override fun onMtuChanged(mtu: Int, connection: GattConnection) {
            mInfoHandler.obtainMessage(MSG_MTU_UPDATE, mtu).sendToTarget()
        }
    }
    private var gattCallback: OtaController.GattOtaCallback? = null

    /**
     * The outside callback gets each status and progress report after the internal message is
     * posted.
     */
    fun setGattOtaCallback(gattCallback: OtaController.GattOtaCallback?) {
        this.gattCallback = gattCallback
    }

    private val otaCb: OtaController.GattOtaCallback = object : OtaController.GattOtaCallback {
        override fun onOtaStatusChanged(
            status: Int,
            info: String,
            connection: GattConnection,
            controller: OtaController
        ) {
            // Status goes in arg1 and the info text in obj, matching the casts in the MSG_INFO
            // branch.
            val msg = mInfoHandler.obtainMessage(MSG_INFO)
            msg.arg1 = status
            msg.obj = info
            msg.sendToTarget()
            if (gattCallback != null) gattCallback!!.onOtaStatusChanged(
                status,
                info,
                connection,
                controller
            )
            log("onOtaStatusChanged $status $info")
        }

        override fun onOtaProgressUpdate(value: Int, connection: GattConnection, controller: OtaController) {
            mInfoHandler.obtainMessage(MSG_PROGRESS, value).sendToTarget()
            if (gattCallback != null) gattCallback!!.onOtaProgressUpdate(value, connection, controller)
            log("onOtaStatusChanged $value")
        }
    }

    private var successUpdateCallback: SuccessUpdateCallback? = null

    fun setSuccessUpdateCallback(successUpdateCallback: SuccessUpdateCallback?) {
        this.successUpdateCallback = successUpdateCallback
    }

    /**
     * Called from the handler when a disconnect follows a status-0 report.
     */
    abstract class SuccessUpdateCallback {
        abstract fun successUpdate()
    }

    /**
     * Handler() with no Looper binds to the creating thread's looper, so the manager must be
     * created on a thread that has one.
     */
    private val mInfoHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_PROGRESS) {
                // Both flags are reset on every progress step, so a success counts only if status
                // 0 arrives after the last progress value.
                isOtaSuccess = false
                isReallyComplete = false
                try {
                    val progress = msg.obj as Int
                    // At 100% a 2-second check starts. Example: the device disconnects 1.5 s after
                    // status 0, the MSG_CONNECTION branch sets isReallyComplete, and the check
                    // does nothing. With no disconnect, both links are dropped as a failure.
                    if (progress == 100) {
                        //升级成功后需再等待2秒才能判定重启,失败则自动断开蓝牙
                        handler.postDelayed({
                            if (!isReallyComplete) {
                                popUpdateErrorToast()
                                if (mGattConnection != null) mGattConnection!!.clearAll(true)
                                val baseDevice = DeviceManager.getInstance().getDeviceByMac(currentMac)
                                baseDevice?.disconnect()
                            }
                        }, 2000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (msg.what == MSG_INFO) {
                val status = msg.arg1
                val info = msg.obj as String
                // The info for status 0 is logged only once the restart is confirmed; any other
                // status is always logged.
                if (status == 0) {//升级成功后需等待2秒才能判定为重启成功,其他判定无用
                    if (isReallyComplete) log(info)
                } else log(info)
                if (OtaStatusCode.isComplete(status)) otaRunning = false
                if (status == 0) isOtaSuccess = true
            } else if (msg.what == MSG_CONNECTION) {
                val connectionState = msg.arg1
                // A disconnect (state 0) after a success status is taken as the device restarting
                // on the new firmware.
                if (isOtaSuccess && connectionState == 0) { //当检测重启完成后,自定义通知成功
                    log("当前设备升级完成")
                    if (successUpdateCallback != null) successUpdateCallback!!.successUpdate()
                    isReallyComplete = true
                    errorSum = 0
                }
                // getConnectionDesc also does cleanup and retry scheduling for state 0, so this
                // call acts beyond logging.
                log(getConnectionDesc(connectionState))
            } else if (msg.what == MSG_MTU_UPDATE) {
                val mtu = msg.obj as Int
                log("mtu:$mtu")
                // MTU values other than 23 or 247 are only logged and never start the update.
                if (mtu == 23 || mtu == 247) {
                    handler.postDelayed({
                        // The guard makes only the first delayed task start OTA if several
                        // qualifying MTU messages arrive; startUpdate resets it.
                        if (receiveMTU) return@postDelayed
                        receiveMTU = true
                        //开始升级
                        val pathByteArray: ByteArray = FirmwareFileUtil.firmwareData ?: run {
                            popUpdateErrorToast()
                            return@postDelayed
                        }
                        updateSettingInfo(pathByteArray)
                        otaRunning = true
                        log("start OTA")
                        mOtaController!!.startOta(otaSetting)
                    }, 2000)
                }
            }
        }
    }

    private var receiveMTU = false


    /**
     * Used for the delayed tasks; it is separate from mInfoHandler, which handles the posted
     * messages.
     */
    var handler: Handler = Handler()

    fun startFirmwareUpdate(mac: String?) {
        val validMac = !TextUtils.isEmpty(mac)
        if (!validMac) {
            log("Mac地址不符合规范,Mac地址为空！")
            return
        }

        // The delimited form is what gets checked and used for every device lookup that follows.
        currentMac = MacAddrUtils.macAddrAddDelimiter(mac)

        if (!MacAddrUtils.isValidMac(currentMac)) {
            log("Mac地址不符合规范,传入了:$currentMac")
            return
        }
        // A load failure stores null, and the MTU step later aborts because of it.
        val pathByteArray: ByteArray? = try {
            FirmwareFileUtil.getFirmwareData(BleCommonParams.getApplication())
        } catch (e: Exception) {
            log("固件文件获取失败")
            null
        }
        FirmwareFileUtil.firmwareData = pathByteArray

        // There are three paths: a device found by MAC; one found by the BLE pattern lookup; or
        // neither, in which case the platform connects and the order is sent only if connDevice
        // returns 0.
        val baseDevice = DeviceManager.getInstance().getDeviceByMac(currentMac)
        if (baseDevice != null) {
            baseDevice.sendOTAOrder()
            val delayTime = 2000
            isTelinkConnected = true
            handler.postDelayed({ isTelinkConnected = false }, delayTime.toLong())
        } else {
            val baseDevice1 = DeviceManager.getInstance().getDeviceInAllWithBLE_Pattern(currentMac)
            if (baseDevice1 == null) {
                deviceBleCallback = FirmwareUpdateBleCallback(currentMac)
                val connectResult = RFInstance.getPlatform()!!.connDevice(currentMac, deviceBleCallback)
                if (connectResult == 0) {
                    val baseDevice2 = DeviceManager.getInstance().getDeviceInAllWithBLE_Pattern(
                        currentMac
                    )
                    baseDevice2.sendOTAOrder()
                }
            } else {
                baseDevice1.sendOTAOrder()
                // In this branch a state callback is registered only when none is held yet.
                if (deviceBleCallback == null) {
                    deviceBleCallback = FirmwareUpdateBleCallback(currentMac)
                    baseDevice1.registerCurrentDeviceStateCallback(deviceBleCallback)
                }
            }
        }
        // Runs whichever branch was taken, even when the platform connect failed.
        startUpdate()
    }

    @SuppressLint("MissingPermission")
    private fun startUpdate() {
        // Early exits below clear isUpgrading again; otherwise the disconnect branch of
        // getConnectionDesc clears it.
        isUpgrading = true
        if (!TextUtils.isEmpty(currentMac)) {
            val instrument = BluetoothDeviceManager.getInstance().getBLEInstrumentByMac(currentMac)
            val bluetoothDevice = instrument?.bluetoothDevice

            if (bluetoothDevice != null) {
                val baseDevice = DeviceManager.getInstance().getDeviceByMac(currentMac)
                if (baseDevice != null) {
                    baseDevice.sendOTAOrder()
                }
                // These are reset so the new session's first qualifying MTU can start OTA and an
                // old success does not carry over.
                receiveMTU = false
                isOtaSuccess = false
                val delayTime: Long = 15000
                log("15秒后执行升级,升级版本:20123")
                handler.postDelayed({
                    mGattConnection = GattConnection(appActivity.application)
                    mGattConnection!!.setConnectionCallback(connCb)
                    mGattConnection!!.connect(bluetoothDevice)
                    // The controller is tied to the new connection, and otaCb routes its reports
                    // into mInfoHandler.
                    mOtaController = OtaController(mGattConnection)
                    mOtaController!!.setOtaCallback(otaCb)
                }, delayTime)
            } else {
                log("设备正在同步历史数据,请稍后再试...")
                isUpgrading = false
            }
        } else {
            log("请先绑定设备")
            isUpgrading = false
        }
    }

    /**
     * For state 0 this drops both links and decides on a retry. Example: a failed run with
     * errorSum 0 schedules reBeginUpdate in 2 s and sets errorSum to 1. Once errorSum reaches 3,
     * it logs the error and resets errorSum to 0.
     */
    fun getConnectionDesc(connectionState: Int): String {
        return when (connectionState) {
            2 -> "connected"
            3 -> "disconnecting..."
            1 -> "connecting..."
            0 -> {
                isUpgrading = false
                try {
                    mGattConnection?.clearAll(true)
                    val newMac = MacAddrUtils.macAddrAddDelimiter(currentMac)
                    val baseDevice = DeviceManager.getInstance().getDeviceByMac(newMac)
                    if (baseDevice != null) {
                        baseDevice.disconnect()
                    }
                    if (!isOtaSuccess) {
                        if ((errorSum < 3)) {
                            handler.postDelayed({ reBeginUpdate() }, 2000)
                            log("升级失败，2秒后将自动重新执行升级！")
                            errorSum++
                        } else {
                            popUpdateErrorToast()
                            errorSum = 0
                        }
                    } else {
                        errorSum = 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                "disconnected"
            }
            else -> "unknown"
        }
    }

    /**
     * The stored setting read back from OtaSettingService, not the local object, is what startOta
     * receives.
     */
    private fun updateSettingInfo(pathByteArray: ByteArray) {
        val otaSetting = OtaSetting()
        otaSetting.firmwareData = pathByteArray

        OtaSettingService.getInstance().updateSettings(appActivity, otaSetting)
        this.otaSetting = OtaSettingService.getInstance().get()
    }


    private fun log(msg: String) {
        LogInstance.infoLog("refresh update: $msg")
    }


    private fun reBeginUpdate() {
        // This is checked before the other guards, so a retry counter at 4 or more ends with the
        // error log.
        if (errorSum >= 4) {
            popUpdateErrorToast()
            return
        }
        // isUpgrading is shared through the companion, so a retry is refused while any update is
        // marked active.
        if (isUpgrading) {
            log("体温计正在升级，请稍后再操作！")
            return
        }
        //若正在通过sdk获取信息,请推迟两秒再发起升级
        if (isTelinkConnected) {
            log("正在获取体温计信息，请稍2秒后再尝试！")
            return
        }
        startUpdate()
    }

    private fun popUpdateErrorToast() {
        // The failure path only writes this log line.
        log("升级失败,请重启App和手机蓝牙开关后，重新升级！")
    }

    companion object {
        private const val MSG_PROGRESS = 11
        private const val MSG_INFO = 12
        private const val MSG_CONNECTION = 13
        private const val MSG_MTU_UPDATE = 14

        /**
         * It lives in the companion, so every instance reads and writes the same flag.
         */
        var isUpgrading = false
        /**
         * Synchronized so concurrent callers do not each create an instance. A new manager is
         * built when none exists or the old one was collected; otherwise the activity argument is
         * ignored. Only a WeakReference holds the result, so callers must keep their own
         * reference.
         */
        @Synchronized fun getInstance(appActivity: Activity): FirmwareUpdateManager? {
            return if ((instance == null) || (instance?.get() == null)) {
                instance = WeakReference(FirmwareUpdateManager(appActivity))
                instance!!.get()
            } else {
                instance!!.get()
            }
        }
        private var instance: WeakReference<FirmwareUpdateManager>? = null

    }
}
