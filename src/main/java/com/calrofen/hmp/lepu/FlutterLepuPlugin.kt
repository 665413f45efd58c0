/*
 * Connects Flutter to the Lepu BLE SDK for a single device model. Calls from Dart arrive on a
 * MethodChannel and are passed to BleServiceHelper. Most handlers only report whether the request
 * was sent, turning exceptions into false. The SDK answers later by posting LiveEventBus topics;
 * the observers registered in initEventBus turn those payloads into maps through a Gson round-trip
 * and push them to Dart as {method, arguments} on the EventChannel sink. Order matters: engine
 * attach opens the channels and starts the SDK service, activity attach registers the bus
 * observers, and events reach Dart only while the Dart side is listening.
 */
package com.calrofen.hmp.lepu

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calrofen.hmp.lepu.utils.BitmapConvertor
import com.calrofen.hmp.main.LogInstance
import com.calrofen.hmp.main.PermissionUtils
import com.calrofen.hmp.main.json.GsonConverter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lepu.blepro.event.InterfaceEvent
import com.lepu.blepro.ext.BleServiceHelper
import com.lepu.blepro.ext.lpbp2w.BpRecord
import com.lepu.blepro.ext.lpbp2w.DeviceInfo
import com.lepu.blepro.ext.lpbp2w.EcgFile
import com.lepu.blepro.ext.lpbp2w.EcgRecord
import com.lepu.blepro.ext.lpbp2w.LpBp2Wifi
import com.lepu.blepro.ext.lpbp2w.LpBp2WifiConfig
import com.lepu.blepro.ext.lpbp2w.LpBp2wConfig
import com.lepu.blepro.ext.lpbp2w.LpBp2wServer
import com.lepu.blepro.ext.lpbp2w.RtBpIng
import com.lepu.blepro.ext.lpbp2w.RtBpResult
import com.lepu.blepro.ext.lpbp2w.RtData
import com.lepu.blepro.ext.lpbp2w.RtEcgIng
import com.lepu.blepro.ext.lpbp2w.RtEcgResult
import com.lepu.blepro.ext.lpbp2w.RtStatus
import com.lepu.blepro.ext.lpbp2w.UserInfo
import com.lepu.blepro.objs.Bluetooth
import com.lepu.blepro.observer.BIOL
import com.lepu.blepro.observer.BleChangeObserver
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

/**
 * One object serves the engine, method-call and activity callbacks, so the channels, the event
 * sink, the SDK observer and the scan list are shared between calls from Dart and callbacks posted
 * by the SDK.
 */
class FlutterLepuPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Held while setup stores the context, creates both channels and starts the SDK service.
     */
    private val initializationLock = Any()
    /**
     * Held while tearDown stops scanning, disconnects and releases both channels.
     */
    private val tearDownLock = Any()
    // LP BP2W device model
    private val targetModel = 52
    /**
     * Devices of targetModel reported while scanning, with at most one entry per MAC address
     * because onDeviceFound checks before adding. connect only accepts an address held here, so a
     * device must have been found since the last clearLepuDevices. Neither stopScan nor connect
     * empties it.
     */
    private val scanResults = mutableListOf<Bluetooth>()
    /**
     * Receives every call from Dart; its handler is this object from setup until tearDown.
     */
    private var channel: MethodChannel? = null
    /**
     * Carries every SDK event to Dart as a map with "method" and "arguments" keys.
     */
    private var stateChannel: EventChannel? = null
    /**
     * Set while the Dart side listens on the event channel and null otherwise. Every sender uses
     * ?. on it, so events posted with no listener are dropped, not queued.
     */
    private var flutterEventSink: EventSink? = null
    /**
     * The application context, set in setup and cleared in tearDown. startLepuScan reads it with
     * !!, and connect and the DFU code skip their work when it is null.
     */
    private var context: Context? = null
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var activityBinding: ActivityPluginBinding? = null
    /**
     * Created on the first connect that finds its device and kept for the rest of the plugin's
     * life.
     */
    private var observer: BIOL? = null
    /**
     * Lifecycle of the activity attached last; each onAttachedToActivity replaces it.
     */
    private var lifecycle: Lifecycle? = null
    /**
     * Registered with DfuServiceListenerHelper on each resume and unregistered on each pause by
     * the observer that onAttachedToActivity adds.
     */
    private val dfuProgressListener: DfuProgressListener = object : DfuProgressListenerAdapter() {
        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int,
        ) {}

        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {}
        override fun onDfuProcessStarted(deviceAddress: String) {}
        override fun onFirmwareValidating(deviceAddress: String) {}
        override fun onDfuCompleted(deviceAddress: String) {}
    }

    /**
     * The cast needs the binding's applicationContext to be an Application. setup then opens both
     * channels and starts the SDK service before any call from Dart can arrive.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onAttachedToEngine")
        pluginBinding = flutterPluginBinding
        setup(
            flutterPluginBinding.binaryMessenger,
            flutterPluginBinding.applicationContext as Application,
        )
    }

    /**
     * tearDown stops scanning and disconnects the device before it releases the channel handlers.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onDetachedFromEngine")
        pluginBinding = null
        tearDown()
    }

    /**
     * Requires the activity to be a FlutterFragmentActivity that is also a LifecycleOwner, as both
     * casts show. Each attach adds a new DFU listener observer and a full new set of event bus
     * observers bound to this activity.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d(TAG, "onAttachedToActivity")
        activityBinding = binding
        lifecycle = (binding.activity as FlutterFragmentActivity).lifecycle
        // An observer made by an earlier connect is moved to the lifecycle of the new activity.
        observer?.let { lifecycle?.addObserver(it) }
        // Keeps the DFU progress listener registered only from resume to pause of this activity.
        // Once tearDown has cleared context, neither callback registers anything.
        lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                context?.let {
                    DfuServiceListenerHelper.registerProgressListener(
                        it,
                        dfuProgressListener
                    )
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                context?.let {
                    DfuServiceListenerHelper.unregisterProgressListener(
                        it,
                        dfuProgressListener
                    )
                }
            }
        })
        // Bus observers are bound to this activity as owner, so SDK replies are handled through
        // the activity now attached.
        initEventBus(binding.activity as LifecycleOwner)
    }

    /**
     * A configuration change is handled as a full detach; the matching reattach runs the whole
     * attach path again against the new activity.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.d(TAG, "onDetachedFromActivityForConfigChanges")
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Log.d(TAG, "onReattachedToActivityForConfigChanges")
        onAttachedToActivity(binding)
    }

    /**
     * Drops only the binding. lifecycle, observer and the bus registrations are left as they are.
     */
    override fun onDetachedFromActivity() {
        Log.d(TAG, "onDetachedFromActivity")
        activityBinding = null
    }

    /**
     * Must run before the first method call: onMethodCall reads context, and replies depend on the
     * event channel made here.
     */
    private fun setup(
        messenger: BinaryMessenger,
        application: Application,
    ) {
        synchronized(initializationLock) {
            Log.d(TAG, "setup")
            context = application
            // The channel names must match the strings used on the Dart side, or calls and events
            // never meet.
            channel = MethodChannel(messenger, "com.calrofen.hmp/LepuBlePluginCallNative")
            channel!!.setMethodCallHandler(this)
            stateChannel = EventChannel(messenger, "com.calrofen.hmp/LepuBlePluginCallFlutter")
            // The Dart side opening and closing its stream sets and clears flutterEventSink, which
            // gates every event this class sends.
            stateChannel!!.setStreamHandler(
                object : EventChannel.StreamHandler {
                    override fun onListen(arguments: Any?, events: EventSink) {
                        flutterEventSink = events
                    }

                    override fun onCancel(arguments: Any?) {
                        flutterEventSink = null
                    }
                }
            )
            // Starts the SDK service here, so the "initLepuService" method call has nothing left
            // to do.
            initLepuService(application)
        }
    }

    private fun initLepuService(application: Application) {
        LogInstance.infoLog("initLepuService")
        BleServiceHelper.getBleServiceHelper().initLog(false)
        // checkService keeps a later setup, after a new engine attach, from initializing a service
        // that is already running.
        if (!BleServiceHelper.getBleServiceHelper().checkService()) {
            BleServiceHelper.getBleServiceHelper().initService(application)
        }
    }

    /**
     * Stops scanning and disconnects first, while the SDK is still reachable, then clears context
     * so later lifecycle callbacks skip DFU registration. The !! on both channels requires setup
     * to have run first.
     */
    private fun tearDown() {
        synchronized(tearDownLock) {
            stopScan()
            disconnect()
            context = null
            channel!!.setMethodCallHandler(null)
            channel = null
            stateChannel!!.setStreamHandler(null)
            stateChannel = null
        }
    }

    /**
     * Dispatches on the method name. Apart from unknown names, every branch answers with success:
     * true means the request reached the SDK, and the data it asks for comes later as an event on
     * the sink. For example, lepuGetConfig answers true now, and onGetConfig follows when the
     * device replies.
     */
    override fun onMethodCall(methodCall: MethodCall, result: Result) {
        Log.i(TAG, "onFlutterCallNative: ${methodCall.method} ${methodCall.arguments}")
        // Arguments must be a map or null; the branches below read their keys with unchecked
        // casts.
        val params = methodCall.arguments as Map<String, Any>?
        when (methodCall.method) {
            "initLepuService" -> {
                result.success(true)
            }
            "getLepuDevices" -> {
                // Each Bluetooth becomes a BluetoothDevice and goes through JSON into a map, so
                // the standard codec can send it. Any failure answers with an empty list, not an
                // error.
                try {
                    result.success(
                        getScanResults().map {
                            GsonConverter.toMap(GsonConverter.toJson(BluetoothDevice(it)))
                        }
                    )
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(ArrayList<Any>())
                }
            }
            "startLepuScan" -> {
                try {
                    // Without BLE permissions the scan is not started and the answer is false.
                    // After tearDown, context!! throws and the catch also answers false.
                    if (PermissionUtils.hasBlePermissions(context!!)) {
                        startScan()
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "stopLepuScan" -> {
                try {
                    stopScan()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "clearLepuDevices" -> {
                try {
                    clearScanResults()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuConnect" -> {
                try {
                    // A missing deviceId makes the String cast throw, which answers false. connect
                    // also answers false when the address is not in scanResults.
                    val deviceId = params?.get("deviceId") as String
                    result.success(connect(deviceId))
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuDisconnect" -> {
                try {
                    disconnect()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "startRtTask" -> {
                try {
                    startRtTask()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "endRtTask" -> {
                try {
                    endRtTask()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuGetFileList" -> {
                try {
                    // The type must be an Int, or the cast throws and the answer is false. The
                    // lists come back on the ecg, bp or user fileList topics.
                    LogInstance.infoLog("readLepuFile type: ${params?.get("type") as Int}")
                    getFileList(params?.get("type") as Int)
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuWriteUserList" -> {
                try {
                    // Whatever structure Dart sent is written back to JSON and parsed as a list of
                    // UserInfo. A missing key or a parse failure both end in an empty list, which
                    // is still written to the device.
                    val json = params?.get("userList")?.let { GsonConverter.toJson(it) }
                    val userList =
                        if (json != null) {
                            try {
                                GsonConverter.getInstance().fromJson(
                                    json,
                                    GsonConverter.ParameterizedTypeImpl(UserInfo::class.java)
                                ) as
                                    List<UserInfo>
                            } catch (e: Exception) {
                                e.printStackTrace()
                                listOf()
                            }
                        } else {
                            null
                        }
                            ?: ArrayList()
                    // Changes each parsed user in place: an empty birthday becomes "0-0-0", and
                    // icon is set from createIcon of firstName followed by lastName, so "Ann" and
                    // "Lee" give the text "AnnLee".
                    val finalUserList =
                        userList.map { user ->
                            if (user.birthday.isNullOrEmpty()) {
                                user.birthday = "0-0-0" // set to default value
                            }
                            user.icon =
                                BitmapConvertor(context).createIcon(user.firstName.plus(user.lastName))
                            user
                        }
                    writeUserList(finalUserList)
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuGetDeviceInfo" -> {
                try {
                    getDeviceInfo()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "readLepuFile" -> {
                try {
                    // A missing fileName throws in the cast and answers false. The file arrives on
                    // the read.file.complete topic and goes to Dart as onReadFileComplete.
                    readFile(params?.get("fileName") as String)
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuGetConfig" -> {
                try {
                    getConfig()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuSetConfig" -> {
                try {
                    // A missing or unparsable config falls back to a new LpBp2wConfig(), and that
                    // default is then written to the device.
                    val json = params?.get("config")?.let { GsonConverter.toJson(it) }
                    val config =
                        if (json != null) {
                            try {
                                GsonConverter.getInstance()
                                    .fromJson(json, LpBp2wConfig::class.java) as
                                    LpBp2wConfig
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        } else {
                            null
                        }
                            ?: LpBp2wConfig()
                    setConfig(config)
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuFactoryResetAll" -> {
                try {
                    factoryReset()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuDeleteFile" -> {
                try {
                    // No file name is passed; the call carries only the model.
                    deleteFile()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuSetWifiConfig" -> {
                try {
                    // A missing or unparsable wifiConfig falls back to a new LpBp2WifiConfig().
                    // Either way, the server part is replaced below.
                    val json = params?.get("wifiConfig")?.let { GsonConverter.toJson(it) }
                    val wifiConfig =
                        if (json != null) {
                            try {
                                GsonConverter.getInstance().fromJson(json, LpBp2WifiConfig::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        } else {
                            null
                        }
                            ?: LpBp2WifiConfig()
                    // The server address, port and address type are always these fixed values,
                    // whatever the Dart side sent.
                    val lpServer = LpBp2wServer()
                    lpServer.addr = "203.0.113.10"
                    lpServer.port = 7200
                    lpServer.addrType = 0x00
                    wifiConfig.server = lpServer
                    setWifiConfig(wifiConfig)
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuGetWifiList" -> {
                try {
                    // The list arrives later on the wifi.list topic and goes to Dart as
                    // onLepuGetWifiList.
                    getWifiList()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "lepuGetWifiConfig" -> {
                try {
                    // The config arrives later on the get.wifi.config topic and goes to Dart as
                    // onLepuGetWifiConfig.
                    getWifiConfig()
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
     * Scans only for targetModel. Each found device is posted on the device.found topic, and that
     * observer checks the model again before storing it.
     */
    private fun startScan() {
        BleServiceHelper.getBleServiceHelper().startScan(targetModel)
    }

    private fun stopScan() {
        BleServiceHelper.getBleServiceHelper().stopScan()
    }

    /**
     * Passes the SDK's raw model and state numbers to Dart without mapping them.
     */
    private fun onBleConnectStateChanged(model: Int, state: Int) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onLepuConnectStateChanged",
                "arguments" to
                    mapOf(
                        "model" to model,
                        "state" to state,
                    )
            )
        )
    }

    /**
     * Returns the live list itself, so callers see later additions and clears.
     */
    private fun getScanResults(): List<Bluetooth> {
        return scanResults
    }

    private fun clearScanResults() {
        scanResults.clear()
    }

    /**
     * Looks the address up in scanResults, stops scanning, points the SDK at targetModel, makes
     * sure the connection observer exists, then asks the SDK to connect. It returns true once the
     * device is found, whether or not context allowed the SDK connect call; the real outcome
     * arrives through onBleConnectStateChanged.
     */
    private fun connect(deviceId: String): Boolean {
        val bluetooth = scanResults.firstOrNull { it.macAddr == deviceId }
        if (bluetooth == null) {
            return false
        }
        // Scanning stops before the connect is issued, and scanning stays off after connect.
        stopScan()
        BleServiceHelper.getBleServiceHelper().setInterfaces(targetModel)
        // The BIOL observer is created once and then kept. Later connects reuse it, so it is added
        // here only one time; each new activity adds it again on attach.
        if (observer == null) {
            observer =
                BIOL(
                    object : BleChangeObserver {
                        override fun onBleStateChanged(model: Int, state: Int) {
                            Log.d(TAG, "onBleConnectStateChanged $model $state")
                            onBleConnectStateChanged(model, state)
                        }
                    },
                    intArrayOf(targetModel)
                )
            // The observer is added to the lifecycle of the activity seen last. If no activity has
            // been attached yet, lifecycle is null and the observer is added when one attaches.
            lifecycle?.addObserver(observer as LifecycleObserver)
        }
        // After tearDown, context is null and no connect is issued.
        if (context != null) {
            BleServiceHelper.getBleServiceHelper()
                .connect(context!!, targetModel, bluetooth.device)
        }
        return true
    }

    private fun disconnect() {
        BleServiceHelper.getBleServiceHelper().disconnect(targetModel, false)
    }

    /**
     * Sent when the SDK posts the sync.utc.time topic, the step initEventBus treats as the device
     * being ready.
     */
    private fun onDeviceReady() {
        flutterEventSink?.success(
            mapOf(
                "method" to "onLepuDeviceReady",
                "arguments" to mapOf("result" to true),
            )
        )
    }

    // Realtime bp & ecg recording start
    private fun startRtTask() {
        // Starts a task only when the SDK reports the realtime task as stopped, so a repeated
        // start leaves a running task alone.
        if (BleServiceHelper.getBleServiceHelper().isRtStop(targetModel)) {
            BleServiceHelper.getBleServiceHelper().startRtTask(targetModel)
        }
    }

    // Realtime bp & ecg recording end
    private fun endRtTask() {
        // Stops without checking state first, so calling it when nothing runs is passed to the SDK
        // as is.
        BleServiceHelper.getBleServiceHelper().stopRtTask(targetModel)
    }

    // Callback of Realtime bp & ecg
    private fun onRtTask(status: RtStatus, type: Int, data: Any?, waveData: FloatArray) {
        // The parsed realtime object becomes a map, and waveData is added under the "waveData"
        // key, replacing any field of that name. The assignment needs toMap to return a mutable
        // map.
        val json = GsonConverter.toJson(data)
        val map = GsonConverter.toMap(json)
        map["waveData"] = waveData
        flutterEventSink?.success(
            mapOf(
                "method" to "onRtTask",
                "arguments" to
                    mapOf(
                        "data" to map,
                        "status" to
                            GsonConverter.toMap(
                                GsonConverter.toJson(status)
                            ),
                        "type" to type,
                    ),
            )
        )
    }

    /**
     * Does nothing without context. Otherwise it builds a DFU request for the given MAC and zip
     * path, with a 300 ms delay before data objects, no foreground service and no notification,
     * and starts DfuService. On Android O and later it first creates the DFU notification channel.
     */
    private fun updateFirmware(mac: String, zipPath: String) {
        context?.let { ctx ->
            val dfuServiceInitiator = DfuServiceInitiator(mac)
            dfuServiceInitiator.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
            dfuServiceInitiator.setPrepareDataObjectDelay(300L)
            dfuServiceInitiator.setZip(zipPath)
            dfuServiceInitiator.setForeground(false)
            dfuServiceInitiator.setDisableNotification(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DfuServiceInitiator.createDfuNotificationChannel(ctx)
            }
            dfuServiceInitiator.start(ctx, DfuService::class.java)
        }
    }

    /**
     * Like the request methods below, this sends one SDK request for targetModel and returns
     * nothing. The reply comes through a LiveEventBus topic handled in initEventBus.
     */
    private fun getFileList(type: Int) {
        BleServiceHelper.getBleServiceHelper().lpBp2wGetFileList(targetModel, type)
    }

    private fun readFile(fileName: String) {
        BleServiceHelper.getBleServiceHelper().lpBp2wReadFile(targetModel, fileName)
    }

    private fun writeUserList(userList: List<UserInfo>) {
        // Copied into an ArrayList, the type the SDK call takes.
        BleServiceHelper.getBleServiceHelper().lpBp2WriteUserList(targetModel, ArrayList(userList))
    }

    private fun getConfig() {
        BleServiceHelper.getBleServiceHelper().lpBp2wGetConfig(targetModel)
    }

    private fun getDeviceInfo() {
        BleServiceHelper.getBleServiceHelper().lpBp2wGetInfo(targetModel)
    }

    private fun setConfig(config: LpBp2wConfig) {
        BleServiceHelper.getBleServiceHelper().lpBp2wSetConfig(targetModel, config)
    }

    private fun getWifiList() {
        LogInstance.infoLog("lpBp2wGetWifiList")
        BleServiceHelper.getBleServiceHelper().lpBp2wGetWifiList(targetModel)
    }

    private fun getWifiConfig() {
        LogInstance.infoLog("lpBp2wGetWifiConfig")
        BleServiceHelper.getBleServiceHelper().lpBp2wGetWifiConfig(targetModel)
    }

    /**
     * Only logs and sends the request; no reply topic is observed for it.
     */
    private fun factoryReset() {
        LogInstance.infoLog("lpBp2wFactoryReset")
        BleServiceHelper.getBleServiceHelper().lpBp2wFactoryReset(targetModel)
    }

    private fun deleteFile() {
        LogInstance.infoLog("lpBp2wDeleteFile")
        BleServiceHelper.getBleServiceHelper().lpBp2wDeleteFile(targetModel)
    }

    private fun setWifiConfig(wifiConfig: LpBp2WifiConfig) {
        // The full config, including the fixed server values, is logged as JSON before it is sent.
        LogInstance.infoLog("lpBp2wSetWifiConfig: ${GsonConverter.toJson(wifiConfig)}")
        BleServiceHelper.getBleServiceHelper().lpBp2wSetWifiConfig(targetModel, wifiConfig)
    }

    /**
     * Each sender below turns an SDK object into a map through a Gson round-trip, so the standard
     * codec can carry it. The method strings are what Dart matches on; some start with "onLepu"
     * and some only with "on", so they must be used exactly as written.
     */
    private fun onGetConfig(config: LpBp2wConfig) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onGetConfig",
                "arguments" to GsonConverter.toMap(GsonConverter.toJson(config))
            )
        )
    }

    /**
     * Sends a list with one map for each network; an empty SDK list sends an empty list.
     */
    private fun onGetWifiList(wifiList: List<LpBp2Wifi>) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onLepuGetWifiList",
                "arguments" to wifiList.map {GsonConverter.toMap(GsonConverter.toJson(it))},
            )
        )
    }

    private fun onGetWifiConfig(wifiConfig: LpBp2WifiConfig) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onLepuGetWifiConfig",
                "arguments" to GsonConverter.toMap(GsonConverter.toJson(wifiConfig)),
            )
        )
    }

    /**
     * Passes on the device's yes-or-no answer to a set-wifi-config request.
     */
    private fun onSetWifiConfig(result: Boolean) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onSetWifiConfig",
                "arguments" to mapOf("result" to result),
            )
        )
    }

    private fun onGetDeviceInfo(deviceInfo: DeviceInfo) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onGetDeviceInfo",
                "arguments" to GsonConverter.toMap(GsonConverter.toJson(deviceInfo))
            )
        )
    }

    /**
     * The records reach this point with diagnosis already cleared by the fileList observer.
     */
    private fun onGetEcgFileList(ecgFileList: List<EcgRecord>) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onGetEcgFileList",
                "arguments" to ecgFileList.map { GsonConverter.toMap(GsonConverter.toJson(it)) },
            )
        )
    }

    private fun onGetBpFileList(bpFileList: List<BpRecord>) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onGetBpFileList",
                "arguments" to bpFileList.map { GsonConverter.toMap(GsonConverter.toJson(it)) },
            )
        )
    }

    private fun onGetUserList(userList: List<UserInfo>) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onGetUserList",
                "arguments" to userList.map { GsonConverter.toMap(GsonConverter.toJson(it)) },
            )
        )
    }

    private fun onReadFileComplete(ecgFile: EcgFile) {
        flutterEventSink?.success(
            mapOf(
                "method" to "onReadFileComplete",
                "arguments" to GsonConverter.toMap(GsonConverter.toJson(ecgFile)),
            )
        )
    }

    /**
     * Only the first report of a MAC is stored and sent to Dart; later reports of the same address
     * are ignored. So if a device is first seen at rssi -70 and later at -55, the list keeps -70.
     */
    private fun onDeviceFound(device: Bluetooth) {
        val bluetooth = scanResults.firstOrNull { it.macAddr == device.macAddr }
        if (bluetooth == null) {
            scanResults.add(device)
            flutterEventSink?.success(
                mapOf(
                    "method" to "onLepuDeviceFound",
                    "arguments" to
                        GsonConverter.toMap(
                            GsonConverter.toJson(
                                BluetoothDevice(device)
                            )
                        ),
                )
            )
        }
    }

    /**
     * Each call registers another full set of observers for the given owner; SDK replies reach
     * Dart only through observers registered here.
     */
    private fun initEventBus(owner: LifecycleOwner) {
        // init
        LiveEventBus.get<String>("connect").observe(owner) { address ->
            connect(address)
        }
        // Only logs that the SDK service is connected and its interface is set up.
        LiveEventBus.get<Boolean>("com.lepu.ble.service.interface.init")
            .observe(owner) {
                Log.d(TAG, "EventServiceConnectedAndInterfaceInit")
            }

        // Device found
        LiveEventBus.get<Bluetooth>("com.lepu.ble.device.found").observe(owner) { device ->
            if (device.model == targetModel) {
                onDeviceFound(device)
            }
        }

        // disconnect reason
        LiveEventBus.get<Int>("com.lepu.ble.device.disconnect.reason")
            .observe(owner) { reason ->
                val disconnectReason =
                    when (reason) {
                        -1 -> "The reason of disconnection is unknown."
                        0 -> "The disconnection was initiated by the user."
                        1 -> "The local device initiated disconnection."
                        2 -> "The remote device initiated graceful disconnection."
                        3 ->
                            "This reason will only be reported when ConnectRequest.shouldAutoConnect() was called and connection to the device was lost. Android will try to connect automatically."
                        4 -> "The device does not hav required services."
                        10 ->
                            "The connection timed out. The device might have reboot, is out of range, turned off or doesn't respond for another reason."
                        else -> "disconnect"
                    }
                LogInstance.infoLog("EventBleDeviceDisconnectReason: $disconnectReason")
            }
        // Time sync finishing is treated as the device being ready; the payload is not read.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.sync.utc.time").observe(owner) { obj ->
            onDeviceReady()
        }

        // device info
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.info").observe(owner) { obj ->
            val deviceInfo = obj.data as DeviceInfo
            onGetDeviceInfo(deviceInfo)
        }
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.ecg.fileList").observe(
            owner,
        ) { obj ->
            val ecgList = obj.data as ArrayList<EcgRecord>
            LogInstance.infoLog("EventLpBp2wEcgFileList count: ${ecgList.size}")
            // Clears diagnosis on each record before serialization, so Dart receives these records
            // without that field.
            for (i in ecgList) {
                i.diagnosis = null
            }
            onGetEcgFileList(ecgList)
        }
        // The user list on the device comes back here after a lepuGetFileList request.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.user.fileList").observe(
            owner,
        ) { obj ->
            val userList = obj.data as ArrayList<UserInfo>
            LogInstance.infoLog("EventLpBp2wUserFileList count: ${userList.size}")
            onGetUserList(userList)
        }
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.bp.fileList").observe(
            owner,
        ) { obj ->
            val bpList = obj.data as ArrayList<BpRecord>
            LogInstance.infoLog("EventLpBp2wBpFileList count: ${bpList.size}")
            onGetBpFileList(bpList)
        }
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.read.file.complete").observe(
            owner,
        ) { obj ->
            val ecgFiles = obj.data as EcgFile
            onReadFileComplete(ecgFiles)
        }
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.get.config").observe(
            owner,
        ) { obj ->
            val lpBp2Config = obj.data as LpBp2wConfig
            onGetConfig(lpBp2Config)
        }
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.wifi.list").observe(
            owner,
        ) { obj ->
            val wifiList = obj.data as ArrayList<LpBp2Wifi>
            LogInstance.infoLog("EventLpBp2WifiList count: ${wifiList.size}")
            onGetWifiList(wifiList)
        }
        // Each scanning notice from the device sends another list request; the list itself arrives
        // on the wifi.list topic.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.wifi.scanning").observe(
            owner,
        ) { obj ->
            LogInstance.infoLog("EventLpBp2WifiScanning")
            getWifiList()
        }
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.get.wifi.config").observe(
            owner,
        ) { obj ->
            val wifiConfig = obj.data as LpBp2WifiConfig
            LogInstance.infoLog("EventLpBp2wGetWifiConfig: ${GsonConverter.toJson(wifiConfig)}")
            onGetWifiConfig(wifiConfig)
        }
        // The payload is the device's yes-or-no answer to lepuSetWifiConfig.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.set.wifi.config").observe(
            owner,
        ) { obj ->
            val result = obj.data as Boolean
            LogInstance.infoLog("EventLpBp2wSetWifiConfig: $result")
            onSetWifiConfig(result)
        }

        // realtime data
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.rtData").observe(
            owner,
        ) { obj ->
            val rtData = obj.data as RtData
            // paramDataType decides which SDK class parses paramData: 0 and 1 are blood pressure
            // in progress and result, and 2 and 3 are ECG in progress and result. Any other value
            // sends no event. For example, type 1 builds an RtBpResult and sends onRtTask with
            // type 1. ecgFloats is passed as the waveform for all four types.
            when (rtData.param.paramDataType) {
                0 -> {
                    val data = RtBpIng(rtData.param.paramData)
                    onRtTask(
                        rtData.status,
                        rtData.param.paramDataType,
                        data,
                        rtData.param.ecgFloats
                    )
                }
                1 -> {
                    val data = RtBpResult(rtData.param.paramData)
                    onRtTask(
                        rtData.status,
                        rtData.param.paramDataType,
                        data,
                        rtData.param.ecgFloats
                    )
                }
                2 -> {
                    val data = RtEcgIng(rtData.param.paramData)
                    onRtTask(
                        rtData.status,
                        rtData.param.paramDataType,
                        data,
                        rtData.param.ecgFloats
                    )

                }
                3 -> {
                    val data = RtEcgResult(rtData.param.paramData)
                    onRtTask(
                        rtData.status,
                        rtData.param.paramDataType,
                        data,
                        rtData.param.ecgFloats
                    )
                }
            }
        }
    }
    /**
     * A flat copy of a scan result for Dart. macAddr is renamed deviceId, the key that lepuConnect
     * expects back.
     */
    class BluetoothDevice(
        val model: Int,
        val name: String,
        val deviceId: String,
        val rssi: Int,
    ) {
        /**
         * Copies the four fields; a device's later SDK updates do not change this copy.
         */
        constructor(bluetooth: Bluetooth) : this(
            bluetooth.model,
            bluetooth.name,
            bluetooth.macAddr,
            bluetooth.rssi,
        )
    }
    /**
     * Log tag used by the lifecycle and method-call log lines.
     */
    companion object {
        private const val TAG = "FlutterLepuPlugin"
    }
}
