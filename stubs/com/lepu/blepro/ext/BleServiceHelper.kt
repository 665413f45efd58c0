// Replacement for the Lepu BLE SDK's service helper (the SDK is served by no registry): called members
// only, reachable in the three forms the app uses. It scans through Android's BluetoothLeScanner,
// reporting the devices of the models asked for (a BP2W, model 52, advertises a name starting with
// "BP2W"), and drives each model's link (Bp2wBleInterface).
package com.lepu.blepro.ext

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lepu.blepro.ble.Bp2wBleInterface
import com.lepu.blepro.ext.lpbp2w.LpBp2WifiConfig
import com.lepu.blepro.ext.lpbp2w.LpBp2wConfig
import com.lepu.blepro.ext.lpbp2w.UserInfo
import com.lepu.blepro.objs.Bluetooth
import com.lepu.blepro.objs.BluetoothController
import com.lepu.blepro.utils.LepuBleLog

/**
 * One shared instance, reached through three companion accessors, scans for BLE devices and passes
 * each model's commands to its Bp2wBleInterface. initService stores the application that the
 * adapter lookup and reconnectByAddress need. A different application stops the scan and
 * disconnects and drops every link. startScan empties BluetoothController and handles each result
 * on the main thread: it posts a found event once per address for names starting with BP2W, and
 * only when model 52 was asked for. Commands need a link made first by setInterfaces; without one
 * they return null and isRtStop gives true.
 */
class BleServiceHelper private constructor() {

    /** The folder of each model's raw files; none is set unless the app sets one. */
    var rawFolder: SparseArray<String>? = null

    private var application: Application? = null
    private val interfaces = SparseArray<Bp2wBleInterface>()
    private var scanCallback: ScanCallback? = null
    private var scanModels = IntArray(0)
    private val main = Handler(Looper.getMainLooper())

    fun initLog(log: Boolean) {
        LepuBleLog.d("BleServiceHelper", "log ${if (log) "on" else "off"}")
    }

    fun checkService(): Boolean = application != null

    /** Starts the service for the application; links of an earlier application are dropped. */
    fun initService(application: Application) {
        if (this.application != application) {
            stopScan()
            for (i in 0 until interfaces.size()) interfaces.valueAt(i).disconnect()
            interfaces.clear()
        }
        this.application = application
        LiveEventBus.get<Boolean>(EVENT_SERVICE_INIT).post(true)
    }

    fun startScan(model: Int) = startScan(intArrayOf(model))

    fun startScan(models: IntArray) {
        stopScan()
        val scanner = adapter()?.bluetoothLeScanner ?: return
        scanModels = models
        BluetoothController.clear()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                main.post { onFound(result) }
            }
        }
        scanCallback = callback
        scanner.startScan(callback)
    }

    private fun onFound(result: ScanResult) {
        val name = result.device.name ?: result.scanRecord?.deviceName ?: return
        val model = if (name.startsWith(BP2W_NAME)) MODEL_BP2W else return
        if (model !in scanModels) return
        val bluetooth = Bluetooth(model, name, result.device.address, result.rssi, result.device)
        if (BluetoothController.add(bluetooth)) LiveEventBus.get<Bluetooth>(EVENT_DEVICE_FOUND).post(bluetooth)
    }

    fun stopScan() {
        scanCallback?.let { adapter()?.bluetoothLeScanner?.stopScan(it) }
        scanCallback = null
    }

    /** Readies the link of a model; only the BP2W has one. */
    fun setInterfaces(model: Int) {
        if (model != MODEL_BP2W) return LepuBleLog.e("BleServiceHelper", "model $model is not supported")
        if (interfaces[model] == null) interfaces.put(model, Bp2wBleInterface(model))
    }

    fun connect(context: Context, model: Int, device: BluetoothDevice) {
        interfaces[model]?.connect(context, device)
    }

    fun reconnectByAddress(model: Int, address: String) {
        val context = application ?: return
        val device = adapter()?.takeIf { BluetoothAdapter.checkBluetoothAddress(address) }?.getRemoteDevice(address) ?: return
        interfaces[model]?.connect(context, device)
    }

    fun disconnect(model: Int, autoReconnect: Boolean) {
        interfaces[model]?.disconnect()
    }

    fun isRtStop(model: Int): Boolean = interfaces[model]?.isRtStop ?: true
    fun startRtTask(model: Int) = interfaces[model]?.startRtTask()
    fun stopRtTask(model: Int) = interfaces[model]?.stopRtTask()
    fun lpBp2wGetFileList(model: Int, type: Int) = interfaces[model]?.getFileList(type)
    fun lpBp2wReadFile(model: Int, fileName: String) = interfaces[model]?.readFile(fileName)
    fun lpBp2WriteUserList(model: Int, userList: List<UserInfo>) = interfaces[model]?.writeUserList(userList)
    fun lpBp2wGetConfig(model: Int) = interfaces[model]?.getConfig()
    fun lpBp2wGetInfo(model: Int) = interfaces[model]?.getInfo()
    fun lpBp2wSetConfig(model: Int, config: LpBp2wConfig) = interfaces[model]?.setConfig(config)
    fun lpBp2wGetWifiList(model: Int) = interfaces[model]?.getWifiList()
    fun lpBp2wGetWifiConfig(model: Int) = interfaces[model]?.getWifiConfig()
    fun lpBp2wSetWifiConfig(model: Int, config: LpBp2WifiConfig) = interfaces[model]?.setWifiConfig(config)
    fun lpBp2wFactoryReset(model: Int) = interfaces[model]?.factoryReset()
    fun lpBp2wDeleteFile(model: Int) = interfaces[model]?.deleteFile()

    private fun adapter(): BluetoothAdapter? =
        application?.getSystemService(BluetoothManager::class.java)?.adapter

    companion object {
        const val MODEL_BP2W = 52
        const val BP2W_NAME = "BP2W"
        const val EVENT_SERVICE_INIT = "com.lepu.ble.service.interface.init"
        const val EVENT_DEVICE_FOUND = "com.lepu.ble.device.found"

        private val instance = BleServiceHelper()

        @JvmStatic
        fun getBleServiceHelper(): BleServiceHelper = instance

        @get:JvmName("bleServiceHelper")
        val bleServiceHelper: BleServiceHelper get() = instance

        @get:JvmName("instanceOfBleServiceHelper")
        val BleServiceHelper: BleServiceHelper get() = instance
    }
}
