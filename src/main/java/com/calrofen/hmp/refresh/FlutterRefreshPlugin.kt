/*
 * Bridges a Flutter app to a BLE sensor SDK on Android. Dart calls arrive on a method channel and
 * are dispatched by name to scan, connect, query, command and firmware-update operations; each
 * call is answered with a code, boolean, number or serial string, or a fixed fallback on failure.
 * SDK callbacks for scan results, connection changes, channel data, history data and OTA progress
 * go back to Dart through an event-channel sink as maps with "method" and "arguments" keys. setup
 * must run on engine attach before any call, and the activity attach supplies the coroutine scope
 * that every event uses. refreshMap caches devices by MAC and is filled and emptied by
 * connection-state events.
 */
package com.calrofen.hmp.refresh

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.calrofen.hmp.main.LogInstance
import com.calrofen.hmp.main.PermissionUtils
import com.calrofen.hmp.main.json.GsonConverter
import com.google.gson.Gson
import com.brinerex.ap.refresh_ble_sdk.BLEScanResultBean
import com.brinerex.ap.refresh_ble_sdk.BaseDevice
import com.brinerex.ap.refresh_ble_sdk.BleCommonParams
import com.brinerex.ap.refresh_ble_sdk.DeviceManager
import com.brinerex.ap.refresh_ble_sdk.OnLocalBLEScanCallback
import com.brinerex.ap.refresh_ble_sdk.OnSingleDeviceStatusAndOperationCallback
import com.brinerex.ap.refresh_ble_sdk.RefreshBLEPlatform
import com.telink.ota.ble.GattConnection
import com.telink.ota.ble.OtaController
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * One instance plays three roles: plugin, method-call handler and activity-aware component. Engine
 * attach creates the channels and the SDK platform, while activity attach only sets or clears the
 * coroutine scope.
 */
class FlutterRefreshPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    companion object {
        private const val TAG = "FlutterRefreshPlugin"
    }

    /**
     * Kept while attached to the engine and cleared on detach; the call handlers never read it.
     */
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    /**
     * Read only by refreshUpdate, which needs the current activity for the firmware update
     * manager.
     */
    private var activityBinding: ActivityPluginBinding? = null

    /**
     * setup holds initializationLock and tearDown holds tearDownLock.
     */
    private val initializationLock = Any()
    private val tearDownLock = Any()
    private var channel: MethodChannel? = null
    private var stateChannel: EventChannel? = null

    /**
     * Application context set in setup and cleared in tearDown; the scan branch reads it with !!,
     * so a scan call after detach throws inside its try and is answered with -1.
     */
    private var context: Context? = null;

    /**
     * Every event sent to Dart and every connect-type call runs in this scope, so it must be set
     * before those work.
     */
    internal var lifecycleScope: LifecycleCoroutineScope? = null
    /**
     * Set when Dart starts listening and cleared when it cancels; each send goes through ?. so
     * events raised with no listener are dropped.
     */
    internal var flutterEventSink: EventChannel.EventSink? = null

    private var platform: RefreshBLEPlatform? = null

    /**
     * One callback instance is reused for the first scan and for every automatic restart in
     * onScanEnd.
     */
    private val mInnerOnLocalBLEScanCallback = InnerOnLocalBLEScanCallback()

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onAttachedToEngine")

        // Stored before setup so the binding is held for the whole engine attachment.
        this.pluginBinding = flutterPluginBinding
        setup(
            flutterPluginBinding.binaryMessenger,
            flutterPluginBinding.applicationContext as Application,
        )
    }

    /**
     * Clears the binding and then unregisters both channel handlers.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onDetachedFromEngine")
        pluginBinding = null
        tearDown()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d(TAG, "onAttachedToActivity")
        activityBinding = binding
        // This is null when the activity is not a FlutterFragmentActivity, and then every
        // coroutine-based event is skipped and each such call answers its failure value.
        lifecycleScope = (binding.activity as? FlutterFragmentActivity)?.lifecycleScope
    }

    /**
     * A configuration change is handled as a full detach followed by a reattach, so lifecycleScope
     * is null in between and events raised in that gap are dropped.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.d(TAG, "onDetachedFromActivityForConfigChanges")
        onDetachedFromActivity()
    }

    /**
     * Reuses the normal attach path, so the scope is taken again from the new activity.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Log.d(TAG, "onReattachedToActivityForConfigChanges")
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        Log.d(TAG, "onDetachedFromActivity")
        activityBinding = null
        lifecycleScope = null
    }

    /**
     * Creates both channels under the lock and then starts the SDK platform; the two channel names
     * must match the ones used on the Dart side.
     */
    private fun setup(
        messenger: BinaryMessenger, application: Application
    ) {
        synchronized(initializationLock) {
            Log.d(TAG, "setup")
            this.context = application
            this.channel =
                MethodChannel(messenger, "com.calrofen.hmp/RefreshBlePluginCallNative")
            // Registered before the SDK starts, so Dart calls can arrive as soon as setup returns.
            this.channel!!.setMethodCallHandler(this)
            this.stateChannel =
                EventChannel(messenger, "com.calrofen.hmp/RefreshBlePluginCallFlutter")
            // The sink is the only path for native-to-Dart events; its lifetime follows Dart's
            // subscription, not the engine.
            this.stateChannel!!.setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                    flutterEventSink = events
                }

                override fun onCancel(arguments: Any?) {
                    flutterEventSink = null
                }
            })

            initRefreshService(application)
        }
    }

    private fun initRefreshService(application: Application) {
        // Gets the SDK platform singleton for this application and turns off its toasts.
        this.platform = RefreshBLEPlatform.getInstance(application, null)
        this.platform?.setShowRFToast(false)
        BleCommonParams.setApplication(application)
        // Publishes the platform to RFInstance; refreshScanDevice, refreshConnect and onScanEnd
        // read it from there, not from this field.
        RFInstance.platform = this.platform
    }

    /**
     * Expects setup to have run: the !! on both channels throws if they are null.
     */
    private fun tearDown() {
        synchronized(tearDownLock) {
            context = null
            channel!!.setMethodCallHandler(null)
            channel = null
            stateChannel!!.setStreamHandler(null)
            stateChannel = null;
        }
    }

    /**
     * Branches that launch a coroutine answer later from inside it; all others answer before
     * returning. Each path calls result exactly once.
     */
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        Log.i(
            TAG, "onFlutterCallNative: ${methodCall.method} ${methodCall.arguments}"
        )
        // Unchecked cast. When args is null, the first `as String` or `as Boolean` cast throws,
        // and the branch's catch answers its fallback value.
        val args = methodCall.arguments as Map<String, Any?>?
        when (methodCall.method) {
            "refreshScanDevice" -> {
                // A scan already marked running is answered 0, the same code as a fresh start, and
                // the scan is not restarted.
                if (refreshScanning) {
                    result.success(0)
                    return
                }
                try {
                    // Without BLE permissions the call is answered -1 before any coroutine starts.
                    if (!PermissionUtils.hasBlePermissions(context!!)) {
                        result.success(-1);
                        return;
                    }
                    // If there is no activity lifecycle scope, nothing is launched and the call is
                    // answered with its failure value, as in every other branch that uses
                    // lifecycleScope?.launch.
                    lifecycleScope?.launch {
                        try {
                            // These casts run inside the coroutine, so a missing or wrongly typed
                            // argument is caught by the try/catch within it and answered with -1.
                            val isIBeacon = args?.get("isIBeacon") as Boolean
                            // Casting to Number accepts both Int and Long as sent by Dart. For
                            // example, 10 arrives as Int and becomes 10L.
                            val samplingInterval = (args["samplingInterval"] as Number).toLong()
                            val scanSeconds = (args["scanSeconds"] as Number).toLong()
                            val code = refreshScanDevice(
                                isIBeacon, samplingInterval, scanSeconds
                            )
                            // The flag is set only on code 0. A null code, which happens when no
                            // platform is published, is sent to Dart as null and leaves scanning
                            // marked off.
                            refreshScanning = code == 0
                            result.success(code)
                        } catch (e: Exception) {
                            LogInstance.errorLog(methodCall.method, e)
                            result.success(-1)
                        }
                    } ?: result.success(-1)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(-1)
                }
            }

            "refreshGetSN" -> {
                // Connects first when the device is not cached, then reads its serial number; no
                // device gives "0".
                lifecycleScope?.launch {
                    try {
                        val deviceId = args?.get("deviceId") as String
                        result.success(refreshGetSN(refreshConnect(deviceId)))
                    } catch (e: Exception) {
                        LogInstance.errorLog(methodCall.method, e)
                        result.success("0")
                    }
                } ?: result.success("0")
            }

            "refreshGetVersion" -> {
                lifecycleScope?.launch {
                    try {
                        val deviceId = args?.get("deviceId") as String
                        // Connecting may also go through refreshConnect; no device, or a device
                        // that reports no code, gives 0.
                        result.success(refreshConnect(deviceId)?.firmwareCode ?: 0)
                    } catch (e: Exception) {
                        LogInstance.errorLog(methodCall.method, e)
                        result.success(0)
                    }
                } ?: result.success(0)
            }

            "refreshConnect" -> {
                lifecycleScope?.launch {
                    try {
                        val deviceId = args?.get("deviceId") as String
                        val device = refreshConnect(deviceId)
                        // True when the device was already cached, or when connDevice returned 0
                        // and DeviceManager found the MAC.
                        result.success(device != null)
                    } catch (e: Exception) {
                        LogInstance.errorLog(methodCall.method, e)
                        result.success(false)
                    }
                } ?: result.success(false)
            }

            "refreshDisconnect" -> {
                // Works only on devices cached in refreshMap; an unknown MAC gives false without
                // contacting the SDK.
                try {
                    val deviceId = args?.get("deviceId") as String
                    val device = refreshMap[deviceId]
                    var ret = device?.disconnect() ?: false
                    if (ret) {
                        refreshMap.remove(deviceId);
                        // forceCallback makes Dart get a state-0 event even when the cached state
                        // is already 0, for example when the disconnect callback came first.
                        onRefreshConnectStateChanged(deviceId, 0, 0, true);
                    }
                    result.success(ret)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "refreshChangeDeviceDataInterval" -> {
                try {
                    val deviceId = args?.get("deviceId") as String
                    val device = refreshMap[deviceId]
                    // Only Int passes this cast; a Dart value beyond 32 bits arrives as Long, and
                    // the call is answered false.
                    val channel = args["channel"] as Int
                    val dataInterval = args["dataInterval"] as Int
                    result.success(refreshChangeDeviceDataInterval(device, channel, dataInterval))
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "refreshReceiveHisDataSumNum" -> {
                try {
                    val deviceId = args?.get("deviceId") as String
                    // Answered true even when no device is cached, because a null device makes the
                    // helper do nothing. The same holds for the next four branches.
                    refreshReceiveHisDataSumNum(refreshMap[deviceId])
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "refreshReceiveHisData" -> {
                try {
                    val deviceId = args?.get("deviceId") as String
                    refreshReceiveHisData(refreshMap[deviceId])
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "refreshReceiveHisDataSuccess" -> {
                try {
                    val deviceId = args?.get("deviceId") as String
                    refreshReceiveHisDataSuccess(refreshMap[deviceId])
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "refreshDoStart" -> {
                try {
                    val deviceId = args?.get("deviceId") as String
                    // Only starts a device that a state-2 event has already put in refreshMap.
                    refreshDoStart(refreshMap[deviceId])
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "refreshDoStop" -> {
                try {
                    val deviceId = args?.get("deviceId") as String
                    refreshDoStop(refreshMap[deviceId])
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "refreshUpdate" -> {
                try {
                    val deviceId = args?.get("deviceId") as String
                    val device = refreshMap[deviceId]
                    // Runs only for a cached device that reports a positive firmware code.
                    // Otherwise nothing starts and the call is still answered true.
                    if (device != null && device.firmwareCode > 0) {
                        if (device.firmwareCode >= 0x0004E9B) { // 说明设备已经是最新状态了
                            LogInstance.infoLog("refresh update 设备已是最新版本");
                            result.success(false)
                            return
                        }

                        // With no attached activity, no update starts and the call is still
                        // answered true.
                        val activity = activityBinding?.activity
                        if (activity != null) {
                            // The manager is fetched twice with the same activity; each call is
                            // ?.-guarded, so a null manager skips the update without error.
                            FirmwareUpdateManager.getInstance(activity)?.startFirmwareUpdate(deviceId);
                            FirmwareUpdateManager.getInstance(activity)?.setGattOtaCallback(object :
                                OtaController.GattOtaCallback {
                                override fun onOtaProgressUpdate(
                                    progress: Int,
                                    gatt: GattConnection,
                                    controller: OtaController
                                ) {
                                    // Progress is tagged with the requested deviceId as "mac" so
                                    // Dart can tell parallel updates apart.
                                    lifecycleScope?.launch {
                                        flutterEventSink?.success(
                                            mapOf(
                                                "method" to "onRefreshOtaProgressUpdate",
                                                "arguments" to mapOf("progress" to progress, "mac" to deviceId)
                                            )
                                        )
                                    }
                                }

                                override fun onOtaStatusChanged(
                                    code: Int,
                                    info: String,
                                    gatt: GattConnection,
                                    controller: OtaController
                                ) {
                                    // Status code and info text are forwarded unchanged together
                                    // with the MAC.
                                    lifecycleScope?.launch {
                                        flutterEventSink?.success(
                                            mapOf(
                                                "method" to "onRefreshOtaStatusChanged",
                                                "arguments" to mapOf(
                                                    "code" to code, "info" to info, "mac" to deviceId
                                                )
                                            )
                                        )
                                    }
                                }
                            })
                        }
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            else -> result.notImplemented()
        }
    }


    /**
     * Saves the interval and duration so that onScanEnd can restart with the same values. It sets
     * the iBeacon mode before scanning and returns the platform's start code, or null when no
     * platform is published.
     */
    private fun refreshScanDevice(
        isIBeacon: Boolean, samplingInterval: Long, scanSeconds: Long
    ): Int? {
        LogInstance.infoLog("refreshScanDevice: isIBeacon: $isIBeacon samplingInterval: $samplingInterval")
        refreshInterval = samplingInterval;
        this@FlutterRefreshPlugin.scanSeconds = scanSeconds;
        RFInstance.platform?.setBLEIBeaconMode(isIBeacon, samplingInterval);
        return RFInstance.platform?.scanBleDevices(
            mInnerOnLocalBLEScanCallback, true, scanSeconds
        )
    }

    /**
     * Drives the scanning flag and forwards each found device. Ending a scan starts the next one,
     * so scanning repeats until a start fails or the SDK reports a failure.
     */
    inner class InnerOnLocalBLEScanCallback : OnLocalBLEScanCallback {
        override fun onScanStart() {
            refreshScanning = true
            LogInstance.infoLog("refresh onScanStart")
        }

        override fun onBLEDeviceFound(leScanResult: BLEScanResultBean) {
            lifecycleScope?.launch {
                // The scan bean is serialized by Gson into a JSONObject, and onRefreshDeviceFound
                // turns it back into a map for the channel.
                onRefreshDeviceFound(JSONObject(Gson().toJson(leScanResult)))
            }
        }

        /**
         * A failure clears the flag without restarting, so scanning stays off until Dart calls
         * refreshScanDevice again.
         */
        override fun onBLEScanFailed(errCode: Int, reason: String) {
            refreshScanning = false
            LogInstance.infoLog("refresh onBLEScanFailed")
        }

        override fun onScanEnd() {
            refreshScanning = false;
            LogInstance.infoLog("refresh onScanEnd");

            // Restart scanning with the last used settings
            val isIBeacon = RFInstance.platform?.getBLEIBeaconMode() ?: false
            refreshScanDevice(isIBeacon, refreshInterval, scanSeconds);
        }
    }

    /**
     * Written by refreshScanDevice and reused by each restart in onScanEnd.
     */
    private var refreshInterval: Long = 10;
    private var scanSeconds: Long = 30;
    /**
     * Set by onScanStart and by a 0 start code; cleared on scan end and scan failure. While it is
     * set, scan calls are answered 0 without starting anything.
     */
    private var refreshScanning = false;

    /**
     * A cached device is returned without reconnecting. Otherwise connDevice runs on the main
     * dispatcher, and only return code 0 leads to a DeviceManager lookup by MAC. The result is not
     * added to refreshMap here; that happens only when a state-2 event arrives.
     */
    internal suspend fun refreshConnect(deviceId: String): BaseDevice? {
        var device = refreshMap[deviceId]
        return withContext(Dispatchers.Main.immediate) {
            if (device == null) {
                device = RFInstance.platform?.connDevice(deviceId, InnerBleCallback(deviceId))?.takeIf { it == 0 }?.let { DeviceManager.getInstance().getDeviceByMac(deviceId) }
            }
            return@withContext device
        }
    }

    /**
     * False when the device is not cached; otherwise whatever the SDK returns.
     */
    private fun refreshChangeDeviceDataInterval(device: BaseDevice?, channel: Int, dataInterval: Int): Boolean {
        return device?.changeDeviceDataInterval(channel, dataInterval) ?: false
    }

    private fun refreshReceiveHisDataSumNum(device: BaseDevice?) {
        device?.receiveHisDataSumNum()
    }

    private fun refreshReceiveHisData(device: BaseDevice?) {
        device?.receiveHisData()
    }

    private fun refreshReceiveHisDataSuccess(device: BaseDevice?) {
        device?.receiveHisDataSuccess()
    }

    private fun refreshDoStart(device: BaseDevice?) {
        device?.doStart();
    }

    private fun refreshDoStop(device: BaseDevice?) {
        device?.doStop();
    }

    /**
     * The "0" fallback matches the one the refreshGetSN branch sends on error.
     */
    internal fun refreshGetSN(device: BaseDevice?): String {
        val sn = device?.sn;
        return sn ?: "0";
    }

    // 蓝牙设备连接设备回调
    inner class InnerBleCallback(internal val deviceId: String) :
        OnSingleDeviceStatusAndOperationCallback {
        override fun onDeviceConnecting() {
            LogInstance.infoLog("refresh onDeviceConnecting: $deviceId")
        }

        /**
         * Reported as status 0 and state 2, which also caches the device in refreshMap.
         */
        override fun onDeviceConnected() {
            lifecycleScope?.launch {
                onRefreshConnectStateChanged(deviceId, 0, 2)
            }
            LogInstance.infoLog("refresh onDeviceConnected: $deviceId")
        }

        /**
         * Reported as state 0, which removes the device from the cache and disconnects it.
         */
        override fun onDeviceDisconnected() {
            lifecycleScope?.launch {
                onRefreshConnectStateChanged(deviceId, 0, 0)
            }
            LogInstance.infoLog("refresh onDeviceDisconnected: $deviceId")
        }

        override fun onDeviceReconnecting() {
            LogInstance.infoLog("refresh onDeviceReconnecting: $deviceId")
        }

        override fun onDeviceReconnected() {
            LogInstance.infoLog("refresh onDeviceReconnected: $deviceId")
        }

        override fun onDeviceConnFailed() {
            LogInstance.infoLog("refresh onDeviceConnFailed: $deviceId")
        }

        override fun onConnectStateChanged(msg: String) {
            LogInstance.infoLog("refresh onConnectStateChanged: $deviceId $msg");
        }

        override fun onCommandSend(command: ByteArray) {
            LogInstance.infoLog("refresh onCommandSend: $deviceId $command");
        }

        /**
         * OTA orders from the SDK are ignored here; update progress arrives through the OTA
         * controller callback instead.
         */
        override fun onOTAOrder(device: BaseDevice?, order: ByteArray?) {

        }

        override fun onSamplingStarted() {
            LogInstance.infoLog("refresh onSamplingStarted: $deviceId");
        }

        override fun onSamplingStopped() {
            LogInstance.infoLog("refresh onSamplingStopped: $deviceId");
        }

        override fun onRecvData(data: ByteArray) {
            LogInstance.infoLog("refresh onRecvData: $deviceId $data");
        }

        /**
         * History counts are forwarded so Dart can decide when to request the records.
         */
        override fun onRecvHisDataSumNum(sumNum: Int) {
            LogInstance.infoLog("refresh onRecvHisDataSumNum: $deviceId $sumNum");
            lifecycleScope?.launch {
                onRefreshReceiveHisDataSumNum(deviceId, sumNum);
            }
        }

        override fun onRemoteRssi(rssi: Int) {
            LogInstance.infoLog("refresh onRemoteRssi: $deviceId $rssi");
        }

        /**
         * The raw status and new state go to the shared handler. A new state of 2 caches the
         * device, and any other value removes and disconnects it.
         */
        override fun onConnectionStateChange(status: Int, newState: Int) {
            LogInstance.infoLog("refresh onConnectionStateChange: $deviceId status: $status newState: $newState")
            lifecycleScope?.launch {
                onRefreshConnectStateChanged(deviceId, status, newState)
            }
        }

        /**
         * The generic value reaches the channel as Number?, so ints, longs, doubles and null all
         * pass through.
         */
        override fun <T : Number?> onChannelDataRefreshed(channelNumber: Int, time: Long, value: T) {
            lifecycleScope?.launch {
                onRefreshChannelDataRefreshed(deviceId, channelNumber, time, value)
            }
        }

        override fun onTimeAndId(data: ByteArray) {
            LogInstance.infoLog("refresh onTimeAndId: $deviceId $data")
        }

        override fun onSetTime(device: BaseDevice, data: ByteArray) {
            LogInstance.infoLog("refresh onSetTime: device: ${device.mac} data: $data")
        }

        override fun onBatteryRemaining(percent: Int) {
            LogInstance.infoLog("refresh onBatteryRemaining: $percent")
        }

        /**
         * A null history payload is logged and not sent to Dart.
         */
        override fun onRecvHisData(hisJsonData: JSONObject?) {
            LogInstance.infoLog("refresh onRecvHisData: $hisJsonData")
            if (hisJsonData != null) {
                lifecycleScope?.launch {
                    onRefreshHisDataChanged(deviceId, hisJsonData)
                }
            }
        }
    }

    /**
     * Maps MAC to device. Only onRefreshConnectStateChanged adds entries; that method and
     * refreshDisconnect remove them. Device commands look up their device here.
     */
    internal val refreshMap: MutableMap<String, BaseDevice> = mutableMapOf()
    /**
     * Last connection state sent to Dart per MAC, used to skip repeated events.
     */
    private val refreshStateMap: MutableMap<String, Int> = mutableMapOf()

    /**
     * Called from a coroutine already, so the send is queued once more on the same scope.
     */
    fun onRefreshDeviceFound(jsonObject: JSONObject) {
        lifecycleScope?.launch {
            flutterEventSink?.success(
                mapOf(
                    "method" to "onRefreshDeviceFound",
                    "arguments" to GsonConverter.toMap(jsonObject.toString())
                )
            )
        }
    }

    /**
     * Example: the first state-2 event for a MAC finds no cached state, so it sends to Dart,
     * stores 2 and caches the device. A second state-2 event is only logged, unless forceCallback
     * is set. The device caching below runs in both cases.
     */
    fun onRefreshConnectStateChanged(deviceId: String, status: Int, state: Int, forceCallback: Boolean = false) {
        lifecycleScope?.launch {
            val cacheState = refreshStateMap[deviceId];
            if (cacheState != null && cacheState == state) {
                LogInstance.infoLog("refresh 重复的设备状态变化 status: $status state: $state");
                // 对已经连接的设备发起连接请求，或对已经断开的设备发起断开请求会导致这种情况
                if (forceCallback) {
                    LogInstance.infoLog("refresh 对已连接设备再连接 或 已断开设备再断开 的强制回调！！！");
                    flutterEventSink?.success(
                        mapOf(
                            "method" to "onRefreshConnectStateChanged", "arguments" to mapOf(
                                "status" to status, "state" to state, "mac" to deviceId
                            )
                        )
                    )
                }
            } else {
                // The state is stored before sending, so a repeat that arrives later is filtered.
                refreshStateMap[deviceId] = state;
                flutterEventSink?.success(
                    mapOf(
                        "method" to "onRefreshConnectStateChanged", "arguments" to mapOf(
                            "status" to status, "state" to state, "mac" to deviceId
                        )
                    )
                )
            }

            // 缓存最新的连接状态设备对象
            if (state == 2) {
                // Looks the device up again, so the cache holds the SDK's current object for this
                // MAC.
                val device = DeviceManager.getInstance().getDeviceByMac(deviceId);
                refreshMap[deviceId] = device;
            } else {
                refreshMap.remove(deviceId);
                // Any state other than 2, including the forced 0 from refreshDisconnect, also
                // tells the SDK device to disconnect.
                DeviceManager.getInstance().getDeviceByMac(deviceId)?.disconnect();
            }
        }
    }

    /**
     * Sends the history record count together with the MAC.
     */
    fun onRefreshReceiveHisDataSumNum(deviceId: String, count: Int) {
        lifecycleScope?.launch {
            flutterEventSink?.success(
                mapOf(
                    "method" to "onRefreshReceiveHisDataSumNum",
                    "arguments" to mapOf("count" to count, "mac" to deviceId)
                )
            )
        }
    }

    /**
     * Sends one channel reading with its timestamp and MAC.
     */
    fun onRefreshChannelDataRefreshed(deviceId: String, channelNumber: Int, time: Long, value: Number?) {
        lifecycleScope?.launch {
            flutterEventSink?.success(
                mapOf(
                    "method" to "onRefreshChannelDataRefreshed",
                    "arguments" to mapOf(
                        "channelNumber" to channelNumber, "time" to time, "value" to value, "mac" to deviceId
                    )
                )
            )
        }
    }

    /**
     * The history JSON is converted to a map and the MAC is added to it; if the conversion gives
     * null, the arguments are sent as null.
     */
    fun onRefreshHisDataChanged(deviceId: String, jsonObject: JSONObject) {
        lifecycleScope?.launch {
            flutterEventSink?.success(
                mapOf(
                    "method" to "onRefreshHisDataChanged",
                    "arguments" to GsonConverter.toMap(jsonObject.toString())
                        ?.apply { this["mac"] = deviceId })
            )
        }
    }
}
