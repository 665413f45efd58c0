/*
 * Bridges a Flutter app to a BLE device library. Method calls on one channel start scans,
 * configure the library, connect, enable notifications and write query commands, and each call is
 * answered at once with true or false. Results arrive later through library callbacks and go back
 * to Dart as maps with "method" and "arguments" keys on an event channel. The order Dart needs is
 * initEgService, startEgScan, connectEg, notifyEg, then queries, because device commands look up
 * the id in scanResults. A successful query write records its request per device, and the next
 * notification from that device is decoded by that record.
 */
package com.calrofen.hmp.eg

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.calrofen.ble.base.BleManager
import com.calrofen.ble.base.callback.BleGattCallback
import com.calrofen.ble.base.callback.BleNotifyCallback
import com.calrofen.ble.base.callback.BleRssiCallback
import com.calrofen.ble.base.callback.BleScanCallback
import com.calrofen.ble.base.callback.BleWriteCallback
import com.calrofen.ble.base.data.BleDevice
import com.calrofen.ble.base.exception.BleException
import com.calrofen.ble.base.model.BaseResponse
import com.calrofen.ble.base.utils.HexUtil
import com.calrofen.ble.bz.cmd.common.RequestSupport
import com.calrofen.ble.bz.cmd.common.ResponseSupport
import com.calrofen.ble.bz.constant.TestItem
import com.calrofen.ble.bz.constant.TestModel
import com.calrofen.hmp.main.LogInstance
import com.calrofen.hmp.main.PermissionUtils
import com.calrofen.hmp.main.json.GsonConverter
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as plugin, method handler, activity listener and scan callback in one object, so the
 * library's scan events land directly in onScanning on this instance. The engine binding creates
 * and releases the channels, while the activity binding only supplies the coroutine scope used by
 * startEgScan and connectEg.
 */
class FlutterEgPlugin : BleScanCallback(), FlutterPlugin, MethodCallHandler,
    ActivityAware {

    /**
     * Receives commands from Dart; created in setup and cleared in tearDown.
     */
    private var channel: MethodChannel? = null
    /**
     * Application context from setup. tearDown treats a non-null value as proof that setup ran,
     * and the command handlers pass it to the permission check.
     */
    private var context: Context? = null
    /**
     * Carries events to Dart; its stream handler installs and clears flutterEventSink.
     */
    private var stateChannel: EventChannel? = null

    /**
     * Held only while an activity is attached; cleared on detach, including detach for
     * configuration changes.
     */
    private var activityBinding: ActivityPluginBinding? = null
    private var pluginBinding: FlutterPluginBinding? = null
    /**
     * Serialises the body of setup.
     */
    private val initializationLock = Any()
    /**
     * Serialises the body of tearDown.
     */
    private val tearDownLock = Any()
    /**
     * Set only while Dart listens on stateChannel. Every emitter calls it through ?., so events
     * raised while no listener exists are dropped rather than queued.
     */
    private var flutterEventSink: EventSink? = null
    /**
     * Devices seen by onScanning, keyed by MAC. Every device command resolves deviceId here, and a
     * missing key makes the command skip the library call while still answering true. Nothing in
     * this class removes entries, so a device found in an earlier scan stays usable, and a new
     * sighting under the same MAC replaces it.
     */
    private val scanResults: MutableMap<String, BleDevice> = mutableMapOf()
    /**
     * Per device id, the last request whose write succeeded. onCharacteristicChanged picks its
     * decoder from requestName here. Raw writes from writeEg carry no request, so they leave the
     * entry as it was.
     */
    private val lastSuccessRequest: MutableMap<String, EgRequest> = mutableMapOf()
    /**
     * lifecycleScope of the attached activity; null between detach and reattach. While it is null,
     * startEgScan launches nothing and connectEg answers false.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null

    companion object {
        private const val TAG: String = "FlutterEgPlugin"
    }

    /**
     * Keeps the binding and wires both channels, passing the application context, which setup
     * stores for permission checks and library init.
     */
    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        Log.d(TAG, "onAttachedToEngine")
        pluginBinding = binding
        setup(binding.binaryMessenger, binding.applicationContext as Application)
    }

    /**
     * Clears the binding first, then releases the library and the channels through tearDown.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        Log.d(TAG, "onDetachedFromEngine")
        pluginBinding = null
        tearDown()
    }

    /**
     * The host activity is cast to FlutterFragmentActivity to reach its lifecycleScope, which then
     * runs scan and connect work.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d(TAG, "onAttachedToActivity")
        activityBinding = binding
        lifecycleScope = (binding.activity as FlutterFragmentActivity?)?.lifecycleScope
    }

    /**
     * Delegating clears the scope during activity recreation.
     * onReattachedToActivityForConfigChanges then restores it from the new binding.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.d(TAG, "onDetachedFromActivityForConfigChanges")
        onDetachedFromActivity()
    }

    /**
     * Reuses the normal attach path, so the new activity's scope replaces the one cleared on
     * detach.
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
     * Creates both channels under initializationLock. BLE library setup is not done here but in
     * the initEgService command.
     */
    private fun setup(messenger: BinaryMessenger, application: Application) {
        synchronized(initializationLock) {

            Log.d(TAG, "setup")

            context = application

            // Channel name Dart must use to invoke the commands handled in onMethodCall.
            channel = MethodChannel(messenger, "com.calrofen.hmp/EgPluginCallNative")
            channel!!.setMethodCallHandler(this)

            // Channel name Dart listens on for every event this class emits.
            stateChannel = EventChannel(messenger, "com.calrofen.hmp/EgPluginCallFlutter")
            // The sink is replaced on each listen and dropped on cancel, so only the current Dart
            // listener receives events.
            stateChannel!!.setStreamHandler(
                object : EventChannel.StreamHandler {
                    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                        flutterEventSink = events
                    }

                    override fun onCancel(arguments: Any?) {
                        flutterEventSink = null
                    }
                }
            )
        }
    }

    /**
     * Initialises the library singleton, then configures it, substituting a default for each null
     * argument. For example, a call with only splitWriteNum 40 gets reconnect count 1, reconnect
     * interval 5000, split size 40, connect timeout 10000 and operate timeout 5000. Interval and
     * connect timeout are converted to Long before being passed.
     */
    private fun initEgService(
        application: Application,
        reConnectCount: Int?,
        reConnectInterval: Int?,
        splitWriteNum: Int?,
        connectOverTime: Int?,
        operateTimeout: Int?
    ) {
        BleManager.getInstance().init(application)
        BleManager
            .getInstance()
            .setReConnectCount(reConnectCount ?: 1, reConnectInterval?.toLong() ?: 5000)
            .setSplitWriteNum(splitWriteNum ?: 20)
            .setConnectOverTime(connectOverTime?.toLong() ?: 10000)
            .setOperateTimeout(operateTimeout ?: 5000)
    }

    /**
     * Runs only when setup has left a context, so a second call does nothing. Library shutdown
     * (cancel scan, disconnect all, destroy) is skipped when BLE is unsupported or switched off,
     * but the channel handlers are still removed so no further calls reach this instance.
     */
    private fun tearDown() {
        synchronized(tearDownLock) {
            if (context != null) {
                if (BleManager.getInstance() != null && BleManager.getInstance().isSupportBle() && BleManager.getInstance().isBlueEnable()) {
                    BleManager.getInstance().cancelScan()
                    BleManager.getInstance().disconnectAllDevice()
                    BleManager.getInstance().destroy()
                }
                context = null
                channel!!.setMethodCallHandler(null)
                channel = null
                stateChannel!!.setStreamHandler(null)
                stateChannel = null
            }
        }
    }

    /**
     * Commands answer true or false, and unknown names get notImplemented. True means the request
     * was handed to the library, or the device id was not found; it does not mean the device
     * replied. Device replies come later as events on stateChannel.
     */
    override fun onMethodCall(methodCall: MethodCall, result: Result) {

        Log.i(TAG, "onFlutterCallNative: ${methodCall.method} ${methodCall.arguments}")

        // A null argument leaves call null, so each ?.get returns null and the field's default
        // applies.
        val call = methodCall.arguments as Map<String, Any?>?

        when (methodCall.method) {
            "startEgScan" -> {
                // The scan runs on the IO dispatcher inside the activity scope. The answer is true
                // as soon as permissions are present, before any device is found, and devices then
                // arrive through onScanning.
                try {
                    if (PermissionUtils.hasBlePermissions(context!!)) {
                        lifecycleScope?.launch {
                            withContext(Dispatchers.IO) {
                                BleManager.getInstance().scan(this@FlutterEgPlugin)
                            }
                        }
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "initEgService" -> {
                // Reads the optional tuning values. A value that arrives as a type other than Int
                // makes its cast throw, and the catch turns that into false.
                try {
                    (context as Application?)?.let {
                        if (PermissionUtils.hasBlePermissions(it)) {
                            initEgService(
                                it,
                                call?.get("reConnectCount") as Int?,
                                call?.get("reConnectInterval") as Int?,
                                call?.get("splitWriteNum") as Int?,
                                call?.get("connectOverTime") as Int?,
                                call?.get("operateTimeout") as Int?
                            )
                            result.success(true)
                        } else {
                            result.success(false)
                        }
                    }
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "connectEg" -> {
                // launch returns null when no activity scope exists, and the elvis then answers
                // false. Otherwise result is answered from inside the coroutine. Connection state
                // arrives later through InnerBleCallback, keyed by the same deviceId.
                lifecycleScope?.launch {
                    try {
                        // A missing deviceId falls back to an empty key; connect runs only if that
                        // key is present in scanResults.
                        val deviceId: String = call?.get("deviceId") as String? ?: ""
                        val device: BleDevice? = scanResults[deviceId]
                        device?.let {
                            BleManager.getInstance()
                                .connect(it, InnerBleCallback(deviceId))
                        }
                        result.success(true)
                    } catch (e: Exception) {
                        LogInstance.errorLog(methodCall.method, e)
                        result.success(false)
                    }
                } ?: result.success(false)
            }

            "disconnectEg" -> {
                // Disconnects one scanned device. The resulting state-0 event comes from the
                // InnerBleCallback given to connect.
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    val device: BleDevice? = scanResults[deviceId]
                    device?.let {
                        BleManager.getInstance().disconnect(it)
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "disconnectAllEg" -> {
                // Disconnects every device the library holds, whether or not it is in scanResults.
                try {
                    BleManager.getInstance().disconnectAllDevice()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "notifyEg" -> {
                // Enables notifications. InnerNotifyCallback reports whether enabling succeeded
                // and then receives every reply, so this must succeed before any query reply can
                // be decoded.
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    val device: BleDevice? = scanResults[deviceId]
                    device?.let {
                        BleManager.getInstance().egNotify(device, InnerNotifyCallback(deviceId))
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "stopEgNotify" -> {
                // Stops notifications for the device. Replies to later writes are no longer
                // delivered to the callback.
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    val device: BleDevice? = scanResults[deviceId]
                    device?.let {
                        BleManager.getInstance().stopEgNotify(it)
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "writeEg" -> {
                // Sends raw bytes supplied by Dart instead of a RequestSupport command.
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // Dart lists arrive as boxed numbers, so the value goes through JSON into
                    // List<Byte>. For example, [1, 2, 3] becomes bytes 1, 2, 3. If decoding fails,
                    // an empty list is written; if the "data" key is absent, data stays null and
                    // null is passed to egWrite.
                    val data: List<Byte>? = call?.get("data")?.let {
                        GsonConverter.toJson(it)?.let { it1 ->
                            try {
                                GsonConverter.getInstance().fromJson(
                                    it1,
                                    GsonConverter.ParameterizedTypeImpl(
                                        Byte::class.javaObjectType
                                    )
                                ) as List<Byte>
                            } catch (e: Exception) {
                                e.printStackTrace()
                                listOf()
                            }
                        }
                    }
                    LogInstance.infoLog(TAG, "writeEg: $deviceId ${data?.let { GsonConverter.toJson(it) }}")
                    val device: BleDevice? = scanResults[deviceId]
                    device?.let {
                        // No EgRequest is passed, so a successful write leaves lastSuccessRequest
                        // untouched. A reply to this raw write is decoded by whichever query
                        // preceded it.
                        BleManager.getInstance().egWrite(device, data?.toByteArray(), InnerWriteCallback(null, deviceId))
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceType" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // Builds the base-info query. Once the write succeeds, the requestName below
                    // routes the reply to the device-info resolver and an onEgDeviceInfo event.
                    val byteArray = RequestSupport.queryDeviceBaseInfo()
                    val request = EgRequest(requestName = "queryDeviceBaseInfo")
                    LogInstance.infoLog(
                        TAG,
                        "queryDeviceBaseInfo: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    // The write happens only for a scanned device; the answer below is true either
                    // way.
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceSN" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // Serial-number query; its name routes the reply to the same device-info
                    // resolver as the other info queries.
                    val byteArray = RequestSupport.queryDeviceSN()
                    val request = EgRequest(requestName = "queryDeviceSN")
                    LogInstance.infoLog(
                        TAG,
                        "queryDeviceSN: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceMac" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // MAC query; decoded like the other info queries, so the reply fills deviceMac
                    // in onEgDeviceInfo.
                    val byteArray = RequestSupport.queryDeviceMacInfo()
                    val request = EgRequest(requestName = "queryDeviceMacInfo")
                    LogInstance.infoLog(
                        TAG,
                        "queryDeviceMacInfo: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceHardwareVersion" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // Hardware version query; the reply reaches Dart as hardwareVersion in
                    // onEgDeviceInfo.
                    val byteArray = RequestSupport.queryDeviceHV()
                    val request = EgRequest(requestName = "queryDeviceHV")
                    LogInstance.infoLog(
                        TAG,
                        "queryDeviceHV: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceSoftwareVersion" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // Software version query; the reply reaches Dart as softwareVersion in
                    // onEgDeviceInfo.
                    val byteArray = RequestSupport.queryDeviceSV()
                    val request = EgRequest(requestName = "queryDeviceSV")
                    LogInstance.infoLog(
                        TAG,
                        "queryDeviceSV: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceTime" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // Device time query; the reply reaches Dart as deviceTime in onEgDeviceInfo.
                    val byteArray = RequestSupport.queryDeviceTime()
                    val request = EgRequest(requestName = "queryDeviceTime")
                    LogInstance.infoLog(
                        TAG,
                        "queryDeviceTime: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "setEgDeviceTime" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // The date string must match yyyy/MM/dd HH:mm:ss, read in the default locale
                    // and time zone. A missing or non-matching string makes parse throw, the catch
                    // answers false and nothing is written.
                    val stringDate: String = call?.get("date") as String? ?: ""
                    val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                    val date = simpleDateFormat.parse(stringDate)
                    // The reply to this command is reported as onEgDeviceSetTime.
                    val byteArray = RequestSupport.setDeviceDateTime(date)
                    val request = EgRequest(requestName = "setDeviceDateTime")
                    LogInstance.infoLog(
                        TAG,
                        "setDeviceDateTime: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceDataWithIdRange" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // Absent keys give start and end id 0, extend 0, common model and item CHO.
                    val startId: Int = call?.get("startId") as Int? ?: 0
                    val endId: Int = call?.get("endId") as Int? ?: 0
                    val extend: Int = call?.get("extend") as Int? ?: 0
                    // For example, isQC 1 with valueType 2 gives QUALITY_CONTROL_TEST_MODEL and
                    // TestItem.GLU.
                    val isQC: Int = call?.get("isQC") as Int? ?: 0
                    val valueType: Int = call?.get("valueType") as Int? ?: 1
                    val model = isQC2TestModel(isQC)
                    val item = valueType2TestItem(valueType)
                    val byteArray = RequestSupport.queryItemDataByIdRange(
                        extend,
                        model,
                        item,
                        startId,
                        endId
                    )
                    // Model, item and extend are kept so the reply event can echo extend back as
                    // "extension".
                    val request = EgRequest(model, item, extend, "queryItemDataByIdRange")
                    LogInstance.infoLog(
                        TAG,
                        "queryItemDataByIdRange: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceDataWithId" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    // Single-record query; its reply is reported as onEgDeviceDataWithId with
                    // unit, id, time, value and feature.
                    val id: Int = call?.get("id") as Int? ?: 0
                    val extend: Int = call?.get("extend") as Int? ?: 0
                    val isQC: Int = call?.get("isQC") as Int? ?: 0
                    val valueType: Int = call?.get("valueType") as Int? ?: 1
                    // Same isQC and valueType mapping as the range query.
                    val model = isQC2TestModel(isQC)
                    val item = valueType2TestItem(valueType)
                    val byteArray = RequestSupport.queryItemDataById(
                        extend,
                        model,
                        item,
                        id
                    )
                    val request = EgRequest(model, item, extend, "queryItemDataById")
                    LogInstance.infoLog(
                        TAG,
                        "queryItemDataById: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceTestCount" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    val extend: Int = call?.get("extend") as Int? ?: 0
                    val isQC: Int = call?.get("isQC") as Int? ?: 0
                    val valueType: Int = call?.get("valueType") as Int? ?: 1
                    // Record-count query; the reply is reported as onEgDeviceTestCount with the
                    // total as "count".
                    val model = isQC2TestModel(isQC)
                    val item = valueType2TestItem(valueType)
                    val byteArray = RequestSupport.queryDeviceDataTotal(
                        extend,
                        model,
                        item
                    )
                    val request = EgRequest(model, item, extend, "queryDeviceDataTotal")
                    LogInstance.infoLog(
                        TAG,
                        "queryDeviceDataTotal: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "getEgDeviceReplayCount" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    val extend: Int = call?.get("extend") as Int? ?: 0
                    val isQC: Int = call?.get("isQC") as Int? ?: 0
                    val valueType: Int = call?.get("valueType") as Int? ?: 1
                    // Cycle query (exposed to Dart as replay count); its reply is reported as
                    // onEgDeviceReplayCount.
                    val model = isQC2TestModel(isQC)
                    val item = valueType2TestItem(valueType)
                    val byteArray = RequestSupport.queryItemCycles(
                        extend,
                        model,
                        item
                    )
                    val request = EgRequest(model, item, extend, "queryItemCycles")
                    LogInstance.infoLog(
                        TAG,
                        "queryItemCycles: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "deleteEgDeviceDataWithType" -> {
                try {
                    val deviceId: String = call?.get("deviceId") as String? ?: ""
                    val extend: Int = call?.get("extend") as Int? ?: 0
                    val isQC: Int = call?.get("isQC") as Int? ?: 0
                    val valueType: Int = call?.get("valueType") as Int? ?: 1
                    val model = isQC2TestModel(isQC)
                    val item = valueType2TestItem(valueType)
                    // Deletes the stored data for the chosen model and item; the reply is reported
                    // as onDeleteEgDeviceData.
                    val byteArray = RequestSupport.delItemData(
                        extend,
                        model,
                        item
                    )
                    val request = EgRequest(model, item, extend, "delItemData")
                    LogInstance.infoLog(
                        TAG,
                        "delItemData: $deviceId ${byteArray?.let { GsonConverter.toJson(it) }}"
                    )
                    scanResults[deviceId]?.let {
                        BleManager.getInstance().egWrite(
                            it,
                            byteArray,
                            InnerWriteCallback(request, deviceId)
                        )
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
     * Only logs; the success flag is not forwarded to Dart.
     */
    override fun onScanStarted(success: Boolean) {
        LogInstance.infoLog(TAG, "onStartScan")
    }

    /**
     * Each sighting is stored under its MAC, replacing any earlier entry, and forwarded as
     * onEgDeviceFound. The MAC is sent as deviceId, which Dart must send back for every later
     * device command.
     */
    override fun onScanning(result: BleDevice?) {
        LogInstance.infoLog(TAG, "onScanning: ${result?.mac}")
        result?.let { device ->
            scanResults[device.mac] = device
            flutterEventSink?.success(
                mapOf(
                    "method" to "onEgDeviceFound",
                    "arguments" to mapOf(
                        "name" to device.name,
                        "deviceId" to device.mac,
                        "deviceSn" to device.deviceSn,
                        "rssi" to device.rssi,
                        "deviceType" to device.deviceType.deviceType,
                        "bzDeviceType" to device.deviceType.bzDeviceType,
                        "deviceModel" to device.deviceType.deviceModel,
                        "bzDeviceModel" to device.deviceType.bzDeviceModel,
                        "timestampNanos" to device.timestampNanos,
                        "key" to device.key
                    )
                )
            )
        }
    }

    /**
     * Only logs; Dart learns of devices solely through onEgDeviceFound.
     */
    override fun onScanFinished(scanResultList: List<BleDevice>?) {
        LogInstance.infoLog(
            TAG,
            "onScanFinished: ${scanResultList?.map { it.mac }?.let { GsonConverter.toJson(it) }}"
        )
    }

    /**
     * Only 1 selects QUALITY_CONTROL_TEST_MODEL; 0, 2 or any other value gives COMMON_TEST_MODEL.
     */
    private fun isQC2TestModel(isQC: Int): TestModel {
        return if (isQC == 1) TestModel.QUALITY_CONTROL_TEST_MODEL else TestModel.COMMON_TEST_MODEL
    }

    /**
     * Maps 1 to 9 onto the listed items. Values outside that range, such as 0 or 10, fall back to
     * CHO, the same result as 1.
     */
    private fun valueType2TestItem(valueType: Int): TestItem {
        return when (valueType) {
            1 -> TestItem.CHO
            2 -> TestItem.GLU
            3 -> TestItem.KET
            4 -> TestItem.URIC
            5 -> TestItem.HB
            6 -> TestItem.HCT
            7 -> TestItem.LAC
            8 -> TestItem.CRE
            9 -> TestItem.EGFR
            else -> TestItem.CHO
        }
    }

    /**
     * Request record stored after a successful write. requestName selects the reply decoder.
     * testModel, testItem and extend are set only by the item-level queries, and extend is echoed
     * in the range reply.
     */
    data class EgRequest(
        val testModel: TestModel? = null,
        val testItem: TestItem? = null,
        val extend: Int? = null,
        val requestName: String
    )

    /**
     * Tracks one write for one device. On success it records the request for that device before
     * emitting onEgWriteCallback with state 1; on failure it emits state 0.
     */
    inner class InnerWriteCallback(private val eqRequest: EgRequest? = null, private val deviceId: String) :
        BleWriteCallback() {
        /**
         * current and total are only logged; Dart receives only the state.
         */
        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
            // A null request, as used by writeEg, leaves the device's last request unchanged.
            eqRequest?.let {
                lastSuccessRequest[deviceId] = it
            }
            LogInstance.infoLog(
                TAG,
                "onWriteSuccess: $deviceId current: $current total: $total justWrite: ${justWrite?.let { GsonConverter.toJson(it) }}"
            )
            flutterEventSink?.success(
                mapOf(
                    "method" to "onEgWriteCallback",
                    "arguments" to mapOf(
                        "deviceId" to deviceId,
                        "state" to 1,
                    )
                )
            )
        }

        /**
         * A failed write leaves lastSuccessRequest unchanged, so a later reply is still decoded by
         * the previous request's name.
         */
        override fun onWriteFailure(exception: BleException?) {
            LogInstance.infoLog(
                TAG,
                "onWriteFailure: $deviceId ${exception?.let { GsonConverter.toJson(it) }}"
            )
            flutterEventSink?.success(
                mapOf(
                    "method" to "onEgWriteCallback",
                    "arguments" to mapOf(
                        "deviceId" to deviceId,
                        "state" to 0
                    )
                )
            )
        }
    }

    /**
     * Bound to one deviceId. It reports the notify setup as onEgNotifyCallback state 1 or 0, and
     * reuses that event name with state 2 for each decoded reply.
     */
    inner class InnerNotifyCallback(private val deviceId: String) :
        BleNotifyCallback() {
        override fun onNotifySuccess() {
            LogInstance.infoLog(
                TAG,
                "onNotifySuccess: $deviceId"
            )
            flutterEventSink?.success(
                mapOf(
                    "method" to "onEgNotifyCallback",
                    "arguments" to mapOf(
                        "deviceId" to deviceId,
                        "state" to 1
                    )
                )
            )
        }

        override fun onNotifyFailure(exception: BleException?) {
            LogInstance.infoLog(
                TAG,
                "onNotifyFailure: $deviceId ${exception?.let { GsonConverter.toJson(it) }}"
            )
            flutterEventSink?.success(
                mapOf(
                    "method" to "onEgNotifyCallback",
                    "arguments" to mapOf(
                        "deviceId" to deviceId,
                        "state" to 0
                    )
                )
            )
        }

        /**
         * Decodes each notification by the name of the last successfully written request for this
         * device, emits a request-specific event, then a generic state-2 event.
         */
        override fun onCharacteristicChanged(data: ByteArray?) {
            LogInstance.infoLog(
                TAG,
                "onCharacteristicChanged: $deviceId ${lastSuccessRequest[deviceId]?.let { GsonConverter.toJson(it) }} ${data?.let { GsonConverter.toJson(it) }}"
            )
            try {
                // Converts the bytes to the hex string form that every ResponseSupport resolver
                // below takes.
                val hex = HexUtil.formatHexString(data, true)
                var respondObject: BaseResponse? = null
                // No stored request, or a name with no branch, leaves respondObject null. The
                // state-2 event below is still sent in that case, with a null object.
                when (lastSuccessRequest[deviceId]?.requestName) {
                    "queryItemCycles" -> {
                        // The resolved model, item and cycles are sent as mode, indicator and
                        // replayCount.
                        val result = ResponseSupport.resolveString2BzItemCyclesResult(hex)
                        flutterEventSink?.success(
                            mapOf(
                                "method" to "onEgDeviceReplayCount",
                                "arguments" to mapOf(
                                    "deviceId" to deviceId,
                                    "mode" to result.model,
                                    "indicator" to result.item,
                                    "replayCount" to result.cycles
                                )
                            )
                        )
                        respondObject = result
                    }

                    "queryDeviceMacInfo",
                    "queryDeviceBaseInfo",
                    "queryDeviceHV",
                    "queryDeviceSN",
                    "queryDeviceSV",
                    "queryDeviceTime" -> {
                        // All six info queries share one resolver and one onEgDeviceInfo event.
                        // Dart can tell which query a reply answers from lastRequestName in the
                        // state-2 event that follows.
                        val result = ResponseSupport.resolveString2BzDeviceInfo(hex)
                        flutterEventSink?.success(
                            mapOf(
                                "method" to "onEgDeviceInfo",
                                "arguments" to mapOf(
                                    "deviceId" to deviceId,
                                    "deviceModel" to result.deviceModel,
                                    "deviceMac" to result.deviceMac,
                                    "hardwareVersion" to result.hardVersion,
                                    "softwareVersion" to result.softwareVersion,
                                    "deviceTime" to result.deviceTime,
                                    "deviceCode" to result.deviceType,
                                    "deviceValueType" to result.reqDeviceInfoType
                                )
                            )
                        )
                        respondObject = result
                    }

                    "queryDeviceDataTotal" -> {
                        // stateCode is always 0 here; the total is sent as "count".
                        val result = ResponseSupport.resolveString2BzItemTotalInfo(hex)
                        flutterEventSink?.success(
                            mapOf(
                                "method" to "onEgDeviceTestCount",
                                "arguments" to mapOf(
                                    "deviceId" to deviceId,
                                    "mode" to result.model,
                                    "indicator" to result.item,
                                    "stateCode" to 0,
                                    "count" to result.total
                                )
                            )
                        )
                        respondObject = result
                    }

                    "setDeviceDateTime" -> {
                        // The event always reports state 1 once the reply parses. The parsed
                        // result reaches Dart only as JSON in the state-2 event.
                        val result = ResponseSupport.resolveString2BzDeviceConfigResult(hex)
                        flutterEventSink?.success(
                            mapOf(
                                "method" to "onEgDeviceSetTime",
                                "arguments" to mapOf(
                                    "deviceId" to deviceId,
                                    "state" to 1
                                )
                            )
                        )
                        respondObject = result
                    }

                    "queryItemDataById" -> {
                        // Field mapping: dataId becomes idValue, dateTime becomes time, dataValue
                        // becomes value, and other becomes feature.
                        val result = ResponseSupport.resolveString2BzItemDetailInfo(hex)
                        flutterEventSink?.success(
                            mapOf(
                                "method" to "onEgDeviceDataWithId",
                                "arguments" to mapOf(
                                    "deviceId" to deviceId,
                                    "mode" to result.model,
                                    "indicator" to result.item,
                                    "stateCode" to 0,
                                    "unit" to result.unit,
                                    "idValue" to result.dataId,
                                    "time" to result.dateTime,
                                    "value" to result.dataValue,
                                    "feature" to result.other
                                )
                            )
                        )
                        respondObject = result
                    }

                    "queryItemDebugData" -> {
                        // These two names have no dedicated event; their decoded object reaches
                        // Dart only inside the state-2 event.
                        val result = ResponseSupport.resolveString2BzItemDevData(hex)
                        respondObject = result
                    }

                    "queryDeviceAllUser" -> {
                        val result = ResponseSupport.resolveString2BzUserInfo(hex)
                        respondObject = result
                    }

                    "queryItemDataByIdRange" -> {
                        // Mode, indicator and unit come from the first record, so an empty list
                        // yields nulls for those and an empty dataSegments. Start and end ids come
                        // from the response itself.
                        val result = ResponseSupport.resolveString2BzTestResultList(hex)
                        val firstItem = result.testDatalist.firstOrNull();
                        // Read to echo the extend value stored when the range query was written.
                        val lastSuccess = lastSuccessRequest[deviceId];
                        flutterEventSink?.success(
                            mapOf(
                                "method" to "onEgDeviceDataWithIdRange",
                                "arguments" to mapOf(
                                    "deviceId" to deviceId,
                                    "mode" to firstItem?.model,
                                    "indicator" to firstItem?.item,
                                    "stateCode" to 0,
                                    "extension" to lastSuccess?.extend,
                                    "unit" to firstItem?.unit,
                                    "startId" to result.firstDataId,
                                    "endId" to result.endDataId,
                                    "dataSegments" to result.testDatalist.map {
                                        // One map per record; the record's other field is sent as
                                        // "status" here, whereas the single-id reply sends it as
                                        // "feature".
                                        mapOf(
                                            "idValue" to it.dataId,
                                            "time" to it.dateTime,
                                            "value" to it.dataValue,
                                            "status" to it.other
                                        )
                                    }
                                )
                            )
                        )
                        respondObject = result
                    }

                    "delItemData" -> {
                        // Reply to delItemData; only model and item are forwarded in the dedicated
                        // event.
                        val result = ResponseSupport.resolveString2BzDeleteItemAllDataResult(hex)
                        flutterEventSink?.success(
                            mapOf(
                                "method" to "onDeleteEgDeviceData",
                                "arguments" to mapOf(
                                    "deviceId" to deviceId,
                                    "mode" to result.model,
                                    "indicator" to result.item
                                )
                            )
                        )
                        respondObject = result
                    }
                }
                // Sent after every notification that decodes without throwing, carrying the
                // decoded object as JSON and the request name used to decode it. If a resolver
                // throws, this event is skipped, so Dart gets no state 2 for that notification.
                flutterEventSink?.success(
                    mapOf(
                        "method" to "onEgNotifyCallback",
                        "arguments" to mapOf(
                            "deviceId" to deviceId,
                            "state" to 2,
                            "object" to respondObject?.let { GsonConverter.toJson(it) },
                            "lastRequestName" to lastSuccessRequest[deviceId]?.requestName
                        )
                    )
                )
            } catch (e: Exception) {
                // Decoding errors are only printed; nothing is sent to Dart.
                e.printStackTrace()
            }
        }
    }

    /**
     * Reports connection state for one deviceId as onEgConnectStateChanged: 1 on connect, and 0 on
     * failure and on any disconnect.
     */
    inner class InnerBleCallback(
        private val deviceId: String
    ) : BleGattCallback() {
        /**
         * Only logs; Dart is not told that a connection attempt started.
         */
        override fun onStartConnect() {
            LogInstance.infoLog(
                TAG,
                "onStartConnect: $deviceId"
            )
        }

        /**
         * The event uses the deviceId given to connectEg, not device.mac, so it matches the id
         * Dart sent.
         */
        override fun onConnectFail(device: BleDevice?, exception: BleException?) {
            LogInstance.infoLog(
                TAG,
                "onConnectFail: ${device?.mac} ${exception?.let { GsonConverter.toJson(it) }}"
            )
            flutterEventSink?.success(
                mapOf(
                    "method" to "onEgConnectStateChanged",
                    "arguments" to mapOf(
                        "deviceId" to deviceId,
                        "state" to 0
                    )
                )
            )
        }

        /**
         * Emits state 1 before starting the RSSI read, so Dart sees the connection before any RSSI
         * event.
         */
        override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {

            LogInstance.infoLog(
                TAG,
                "onConnectSuccess: ${device?.mac} $status"
            )

            flutterEventSink?.success(
                mapOf(
                    "method" to "onEgConnectStateChanged",
                    "arguments" to mapOf(
                        "deviceId" to deviceId,
                        "state" to 1,
                    )
                )
            )

            // Reads RSSI once per successful connection and reports it as onEgRssiCallback: state
            // 1 with rssi, or state 0 on failure.
            BleManager.getInstance().readRssi(device, object : BleRssiCallback() {
                override fun onRssiFailure(exception: BleException?) {
                    LogInstance.infoLog(
                        TAG,
                        "onRssiFailure: ${device?.mac} ${exception?.let { GsonConverter.toJson(it) }}"
                    )
                    flutterEventSink?.success(
                        mapOf(
                            "method" to "onEgRssiCallback",
                            "arguments" to mapOf(
                                "deviceId" to deviceId,
                                "state" to 0
                            )
                        )
                    )
                }

                // The value sent is the freshly read rssi, which can differ from the rssi in
                // onEgDeviceFound.
                override fun onRssiSuccess(rssi: Int) {
                    LogInstance.infoLog(
                        TAG,
                        "onRssiSuccess: ${device?.deviceSn} $rssi"
                    )
                    flutterEventSink?.success(
                        mapOf(
                            "method" to "onEgRssiCallback",
                            "arguments" to mapOf(
                                "deviceId" to deviceId,
                                "state" to 1,
                                "rssi" to rssi,
                            )
                        )
                    )
                }
            })
        }

        /**
         * isActiveDisConnected and status are only logged or ignored, so Dart receives the same
         * state 0 for a requested disconnect and a dropped link.
         */
        override fun onDisConnected(
            isActiveDisConnected: Boolean,
            device: BleDevice?,
            gatt: BluetoothGatt?,
            status: Int
        ) {
            LogInstance.infoLog(
                TAG,
                "onDisConnected: ${device?.deviceSn} $status"
            )
            flutterEventSink?.success(
                mapOf(
                    "method" to "onEgConnectStateChanged",
                    "arguments" to mapOf(
                        "deviceId" to deviceId,
                        "state" to 0
                    )
                )
            )
        }

    }

}
