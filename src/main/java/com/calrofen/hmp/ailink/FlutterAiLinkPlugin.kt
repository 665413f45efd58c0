/*
 * Connects a Flutter app to AILink Bluetooth scales. Dart calls arrive on one method channel, and
 * scale and connection events go back as maps on one event channel. Attaching to the engine
 * creates both channels and starts the AILink SDK and BLE manager. A successful init registers
 * this object for scan and connection callbacks. When a connected device reports its services, the
 * height-body-fat data helper is bound to it and this object receives its measurements; the unit,
 * mode, user and voice commands go to that bound device. Detaching from the engine stops scanning,
 * disconnects, and unhooks both channels.
 */
package com.calrofen.hmp.ailink

import android.app.Application
import android.content.Context
import android.util.Log
import cn.net.zalvotia.modulelibrary.module.HeightWeightScale.HeightBodyFatBleData
import cn.net.zalvotia.modulelibrary.module.HeightWeightScale.HeightBodyFatBleUntils
import cn.net.zalvotia.modulelibrary.module.utils.ZalvotiaBleConfig
import com.calrofen.hmp.main.LogInstance
import com.calrofen.hmp.main.PermissionUtils
import com.pingwang.bluetoothlib.AILinkBleManager
import com.pingwang.bluetoothlib.AILinkSDK
import com.pingwang.bluetoothlib.bean.BleValueBean
import com.pingwang.bluetoothlib.bean.SupportUnitBean
import com.pingwang.bluetoothlib.config.BleConfig
import com.pingwang.bluetoothlib.device.BleDevice
import com.pingwang.bluetoothlib.listener.OnCallbackBle
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * One object serves as Flutter plugin, method handler, BLE-manager callback and scale-data
 * callback, so every SDK event lands in one of the overrides below and goes out through
 * flutterEventSink.
 */
class FlutterAiLinkPlugin:
    FlutterPlugin,
    MethodCallHandler,
    ActivityAware,
    HeightBodyFatBleData.OnHeightBodyFatDataCallback,
    OnCallbackBle {

    companion object {
        private const val TAG = "FlutterAiLinkPlugin"
    }

    /**
     * Held from onAttachedToEngine until onDetachedFromEngine; its application context is what
     * setup receives.
     */
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    /**
     * Set and cleared by the activity lifecycle overrides, including the configuration-change
     * pair.
     */
    private var activityBinding: ActivityPluginBinding? = null

    /**
     * Held for all of setup, so channel creation and SDK init happen as one step.
     */
    private val initializationLock = Any()
    /**
     * Held for all of tearDown, covering the scan stop, disconnect and channel release.
     */
    private val tearDownLock = Any()
    /**
     * Carries Dart calls to onMethodCall; null before setup and after tearDown.
     */
    private var channel: MethodChannel? = null
    /**
     * Carries device events to Dart; the sink it hands out is stored in flutterEventSink.
     */
    private var stateChannel: EventChannel? = null
    /**
     * Application context set by setup; startAILinkScan dereferences it with !! for the permission
     * check, so it must be set before a scan is requested.
     */
    private var context: Context? = null

    /**
     * Non-null only between onListen and onCancel. Every callback writes through ?., so events
     * raised while no Dart listener is subscribed are discarded, not queued.
     */
    private var flutterEventSink: EventChannel.EventSink? = null
    /**
     * Advertisement records from onScanning, keyed by MAC; a later record for the same MAC
     * replaces the earlier one. connectAILink prefers an entry here over a bare address. No code
     * here removes entries.
     */
    private val scanResults = mutableMapOf<String, BleValueBean>()

    /**
     * Address of the last device that reached onConnectionSuccess; every measurement event carries
     * it as "mac". onDisConnected does not reset it, so it keeps that value until another
     * connection succeeds.
     */
    private var currentMac: String? = null
    // region FlutterPlugin

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,
    ) {
        Log.d(TAG, "onAttachedToEngine")
        this.pluginBinding = flutterPluginBinding

        // The cast requires the application context to be an Application, which is the type the
        // AILink init calls in initAiLinkService take.
        setup(flutterPluginBinding.binaryMessenger, this.pluginBinding!!.applicationContext as Application)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onDetachedFromEngine")
        pluginBinding = null
        // tearDown stops scanning and disconnects devices before releasing both channels.
        tearDown()
    }

    // endregion

    // region ActivityAware

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d(TAG, "onAttachedToActivity")
        activityBinding = binding
    }

    override fun onDetachedFromActivityForConfigChanges() {
        Log.d(TAG, "onDetachedFromActivityForConfigChanges")
        // A configuration change drops the activity reference the same way as a full detach.
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Log.d(TAG, "onReattachedToActivityForConfigChanges")
        // Reattaching after the change stores the new binding through the normal attach path.
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        Log.d(TAG, "onDetachedFromActivity")
        activityBinding = null
    }

    // endregion

    // region Implementation

    private fun setup(messenger: BinaryMessenger, application: Application) {
        synchronized(initializationLock) {
            Log.d(TAG, "setup")
            this.context = application
            // onMethodCall handles the commands Dart sends on this channel name, so the name must
            // match the Dart side exactly.
            channel = MethodChannel(messenger, "com.calrofen.hmp/AiLinkPluginCallNative").apply {
                setMethodCallHandler(this@FlutterAiLinkPlugin)
            }
            // Event stream to Dart; the stream handler only records or clears the sink.
            stateChannel =  EventChannel(messenger, "com.calrofen.hmp/AiLinkPluginCallFlutter").apply {
                setStreamHandler(object: EventChannel.StreamHandler {
                    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                        // A new subscription replaces any earlier sink, so only the latest
                        // listener receives events.
                        flutterEventSink = events
                    }

                    override fun onCancel(arguments: Any?) {
                        // After cancel, callbacks still run but their events go nowhere.
                        flutterEventSink = null
                    }
                })
            }
            // Runs after both channels exist, so events raised once BLE init succeeds already have
            // a channel to go out on.
            initAiLinkService(application)
        }
    }

    private fun initAiLinkService(application: Application) {
        // The SDK is initialised before the BLE manager; tearDown later checks both isInitOk
        // flags.
        AILinkSDK.getInstance().init(application)
        AILinkBleManager.getInstance().init(application, object : AILinkBleManager.onInitListener {
            override fun onInitSuccess() {
                // 初始化成功
                LogInstance.infoLog("AILinkBleManager onInitSuccess")
                // Scan, connection and device callbacks reach this object only after a successful
                // init. If init fails nothing is registered, and Dart receives no events from the
                // manager.
                AILinkBleManager.getInstance().setOnCallbackBle(this@FlutterAiLinkPlugin)
            }

            override fun onInitFailure() {
                // 初始化失败
                LogInstance.infoLog("AILinkBleManager onInitFailure")
            }
        })
    }

    private fun tearDown() {
        synchronized(tearDownLock) {
            // Scan stop and disconnect run only when both SDK parts report init success; otherwise
            // tearDown goes straight to releasing the channels.
            if (AILinkSDK.getInstance().isInitOk && AILinkBleManager.getInstance().isInitOk) {
                AILinkBleManager.getInstance().stopScan()
                AILinkBleManager.getInstance().disconnectAll()
            }
            context = null
            // Clearing the handlers stops further Dart calls and stream subscriptions from
            // reaching this instance.
            channel!!.setMethodCallHandler(null)
            channel = null
            stateChannel!!.setStreamHandler(null)
            stateChannel = null
        }
    }

// region FlutterPlugin CallHandler
    override fun onMethodCall(methodCall: MethodCall, result: Result) {
        Log.i(TAG, "onFlutterCallNative: ${methodCall.method} ${methodCall.arguments}")
        // Arguments are read as a string-keyed map. Each missing key reads as null and falls back
        // to the default chosen in its branch.
        val argumentsMap = methodCall.arguments as Map<String, Any>?
        when (methodCall.method) {
            "startAILinkScan" -> {
                // Every branch follows one pattern. It answers success(true), or a result map,
                // when the SDK call returns. It logs and answers success(false) when the call
                // throws, so Dart gets a value rather than a platform error.
                try {
                    // Without BLE permissions the call answers false and no scan starts.
                    if (PermissionUtils.hasBlePermissions(this.context!!)) {
                        // Example: {"timeOut": 10000, "onlyAILink": true} calls startScan(10000L,
                        // UUID_SERVER_AILINK). With neither key, the scan is unfiltered and the
                        // timeout passed is 0.
                        val timeOut = argumentsMap?.get("timeOut") as Int?
                        val onlyAILink = argumentsMap?.get("onlyAILink") as Boolean? ?: false
                        if (onlyAILink == true) {
                            AILinkBleManager.getInstance().startScan(timeOut?.toLong() ?: 0, BleConfig.UUID_SERVER_AILINK)
                        } else {
                            AILinkBleManager.getInstance().startScan(timeOut?.toLong() ?: 0)
                        }
                        // True only means the scan was requested; devices arrive later as
                        // onAILinkDeviceFound events.
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "stopAILinkScan" -> {
                try {
                    AILinkBleManager.getInstance().stopScan()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "connectAILink" -> {
                try {
                    // If a record for this MAC was stored during scanning, the connect uses that
                    // full advertisement record. Otherwise, including for a null or never-scanned
                    // MAC, it connects by address string. The connection outcome arrives later as
                    // onAILinkConnectStateChanged.
                    val mac = argumentsMap?.get("mac") as String?
                    val bleValueBean = scanResults[mac]
                    if (bleValueBean == null) {
                        AILinkBleManager.getInstance().connectDevice(mac)
                    } else {
                        AILinkBleManager.getInstance().connectDevice(bleValueBean)
                    }
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            "disconnectAILink" -> {
                try {
                    // Only the request is answered here; the disconnect itself is reported later
                    // through onDisConnected.
                    val mac = argumentsMap?.get("mac") as String?
                    AILinkBleManager.getInstance().disconnect(mac)
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "disconnectAllAILink" -> {
                try {
                    // Drops every connection the manager holds, without naming any MAC.
                    AILinkBleManager.getInstance().disconnectAll()
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "setAILinkUnit" -> {
                try {
                    // A missing unit is sent as 0. This and the other setter commands go through
                    // the HeightBodyFatBleData singleton, which onServicesDiscovered binds to a
                    // device. The device's reply arrives through onMcuResult as onAILinkSetResult.
                    val hUnit = argumentsMap?.get("hUnit") as Int?
                    val wUnit = argumentsMap?.get("wUnit") as Int?
                    HeightBodyFatBleData.getInstance().sendData(HeightBodyFatBleUntils.setUnit(hUnit ?: 0, wUnit ?: 0))
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "setAILinkWorkMode" -> {
                try {
                    // A missing work mode is sent as 1, not 0.
                    val workMode = argumentsMap?.get("workMode") as Int?
                    HeightBodyFatBleData.getInstance().sendData(HeightBodyFatBleUntils.setWorkMode(workMode ?: 1))
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "setAILinkUser" -> {
                try {
                    // Each missing user field is sent as 0.
                    val sex = argumentsMap?.get("sex") as Int?
                    val age = argumentsMap?.get("age") as Int?
                    val height = argumentsMap?.get("height") as Int?
                    HeightBodyFatBleData.getInstance().sendData(HeightBodyFatBleUntils.setUser(sex ?: 0, age ?: 0, height ?: 0))
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "setAILinkVoiceStatus" -> {
                try {
                    // A missing voice status is sent as 1.
                    val voice = argumentsMap?.get("voice") as Int?
                    HeightBodyFatBleData.getInstance().sendData(HeightBodyFatBleUntils.setVoiceStatus(voice ?: 1))
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "replyAILinkTestFinish" -> {
                try {
                    // Takes no arguments and sends the finish acknowledgement the device expects
                    // after onFinish.
                    HeightBodyFatBleData.getInstance().sendData(HeightBodyFatBleUntils.replyTestFinish())
                    result.success(true)
                } catch (e: Exception) {
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }

            "recalculateAILinkData" -> {
                try {
                    // Computes body-composition values locally through ZalvotiaBleConfig, without
                    // contacting the device. Weight must arrive from Dart as a double; an integer
                    // value fails the Double cast, is caught, and the call answers false.
                    val sex = argumentsMap?.get("sex") as Int?
                    val age = argumentsMap?.get("age") as Int?
                    val height = argumentsMap?.get("height") as Int?
                    val weight = argumentsMap?.get("weight") as Double?
                    val adc = argumentsMap?.get("adc") as Int?
                    // Flutter sends 0 for the sex that the algorithm codes as 2; anything else is coded as 1
                    val sexCode = if (sex == 0) 2 else 1
                    // Example: sex 0, age 30, height 170, weight 65.5, adc 500 becomes
                    // getBodyFatData(0, 2, 30, 65.5, 170, 500). Any other missing value is passed
                    // as 0.
                    val bodyFatData = ZalvotiaBleConfig.getBodyFatData(
                        0,
                        sexCode,
                        age ?: 0,
                        weight ?: 0.0,
                        height ?: 0,
                        adc ?: 0
                    )
                    // On success Dart receives this map, and on failure false, so the Dart side
                    // must handle both types. Each key mirrors its getter, except physicalAge,
                    // which comes from getBodyAge.
                    result.success(mapOf(
                        "bmi" to bodyFatData.getBmi(),
                        "bfr" to bodyFatData.getBfr(),
                        "rom" to bodyFatData.getRom(),
                        "vwc" to bodyFatData.getVwc(),
                        "bm" to bodyFatData.getBm(),
                        "sfr" to bodyFatData.getSfr(),
                        "bmr" to bodyFatData.getBmr(),
                        "pp" to bodyFatData.getPp(),
                        "uvi" to bodyFatData.getUvi(),
                        "physicalAge" to bodyFatData.getBodyAge()
                    ))
                } catch (e: Exception) {
                    // Any failure in the computation or the casts ends here, so Dart sees false
                    // for this command too.
                    LogInstance.errorLog(methodCall.method, e)
                    result.success(false)
                }
            }
            else -> result.notImplemented()
        }
    }

// region OnCallbackBle
    override fun onStartScan() {
        // Only logged; Dart is not told a scan has started.
        super.onStartScan()
        LogInstance.infoLog("FlutterAiLinkPlugin", "onStartScan")
    }

    /**
     * The connecting state is not forwarded, so Dart sees only connection success or disconnect.
     */
    override fun onConnecting(mac: String?) {
    }

    override fun onScanErr(type: Int, time: Long) {
        super.onScanErr(type, time)
        // Scan errors and timeouts are logged only, so Dart learns of them only by no further
        // devices appearing.
        LogInstance.infoLog("FlutterAiLinkPlugin", "onScanErr type:$type time:$time")
    }

    override fun onScanTimeOut() {
        super.onScanTimeOut()
        LogInstance.infoLog("FlutterAiLinkPlugin", "onScanTimeOut")
    }

    override fun onScanning(data: BleValueBean) {
        // Stores the record for later use by connectAILink before sending name, mac and rssi to
        // Dart.
        scanResults[data.mac] = data
        flutterEventSink?.success(mapOf("method" to "onAILinkDeviceFound",
            "arguments" to mapOf(
                "name" to data?.name,
                "mac" to data?.mac,
                "rssi" to data?.rssi
            )))
    }

    /**
     * State 0 marks a disconnect and 1 a connection in onAILinkConnectStateChanged; currentMac is
     * left unchanged here.
     */
    override fun onDisConnected(mac: String, code: Int) {
        LogInstance.infoLog("onDisConnected: mac: $mac code: $code")
        flutterEventSink?.success(mapOf("method" to "onAILinkConnectStateChanged",
            "arguments" to mapOf(
                "mac" to mac,
                "state" to 0
            )
        ))
    }

    override fun onConnectionSuccess(mac: String?) {
        LogInstance.infoLog("onConnectionSuccess: mac: $mac")
        // From here on, every measurement event is tagged with this address.
        currentMac = mac
        flutterEventSink?.success(mapOf("method" to "onAILinkConnectStateChanged",
            "arguments" to mapOf(
                "mac" to mac,
                "state" to 1
            )
        ))
    }

    /**
     * Only after this does HeightBodyFatBleData point at the device, so Dart should wait for
     * onAILinkServicesDiscovered before sending setter commands. A null MAC produces no binding
     * and no event.
     */
    override fun onServicesDiscovered(mac: String?) {
        if (mac != null) {
            val bleDevice: BleDevice = AILinkBleManager.getInstance().getBleDevice(mac)
            // Each discovery rebinds the singleton, so it always follows the most recently
            // discovered device.
            HeightBodyFatBleData.init(bleDevice)
            HeightBodyFatBleData.getInstance().setOnHeightBodyFatDataCallback(this)
            flutterEventSink?.success(mapOf("method" to "onAILinkServicesDiscovered",
                "arguments" to mapOf("mac" to mac)
            ))
        }
    }

    override fun onMcuRequestUser() {
    }

    override fun onSupportUnitList(list: MutableList<SupportUnitBean>?) {}

    override fun onMcuResult(type: Int, result: Int) {
        LogInstance.infoLog("onMcuResult: type: $type result: $result")
        // A result of 0 becomes true and anything else false. The type is only logged, so Dart
        // cannot tell from the event which setting the answer refers to.
        val isOk = result == 0
        flutterEventSink?.success(mapOf("method" to "onAILinkSetResult", "arguments" to isOk))
    }

    override fun onVoice(status: Int) {
    }

    override fun onDeviceStatus(workMode: Int, battery: Int, batteryStatus: Int, weightUnit: Int, heightUnit: Int, voice: Int) {}

    override fun onVersion(version: String?) {
    }

    override fun onError(error: Int) {
        LogInstance.infoLog("onError: $error")
    }

    override fun onFinish(workMode: Int) {
        // Marks the end of a measurement run, tagged with the work mode and currentMac.
        flutterEventSink?.success(mapOf("method" to "onAILinkTestCompleted", "arguments" to mapOf("workMode" to workMode, "mac" to currentMac)))
    }

    /**
     * All measurement callbacks share the event name onAILinkTestResult, and Dart tells them apart
     * by which keys are present; here the keys are adcState, adcType and adc. adc is sent as a
     * Long.
     */
    override fun onAdc(workMode: Int, status: Int, adcType: Int, adc: Long, arithmetic: Int) {
        LogInstance.infoLog("onAdc: workMode: $workMode status: $status adcType: $adcType adc: $adc arithmetic: $arithmetic")
        flutterEventSink?.success(mapOf("method" to "onAILinkTestResult",
            "arguments" to mapOf(
                "workMode" to workMode,
                "adcState" to status,
                "adcType" to adcType,
                "adc" to adc,
                "arithmetic" to arithmetic,
                "mac" to currentMac
            )))
    }

    /**
     * Sends exactly the same key set as onWeightBodyFat, so Dart cannot tell the two apart from
     * the payload. Weight and its decimals are forwarded as received.
     */
    override fun onWeight(workMode: Int, weightMode: Int, weight: Int, decimals: Int, unit: Int) {
        LogInstance.infoLog("onWeightBaby: workMode: $workMode weightMode: $weightMode weight: $weight decimals: $decimals unit: $unit")
        flutterEventSink?.success(mapOf("method" to "onAILinkTestResult",
            "arguments" to mapOf(
                "workMode" to workMode,
                "weightMode" to weightMode,
                "weight" to weight,
                "weightDecimals" to decimals,
                "wUnit" to unit,
                "mac" to currentMac
            )))
    }

    /**
     * Sends three weights that share one decimals value and one unit.
     */
    override fun onWeightBaby(workMode: Int, weightMode: Int, adultWeight: Int, adultBabyWeight: Int, babyWeight: Int, decimals: Int, unit: Int) {
        LogInstance.infoLog("onWeightBaby: workMode: $workMode weightMode: $weightMode adultWeight: $adultWeight "
                + "adultBabyWeight: $adultBabyWeight babyWeight: $babyWeight decimals: $decimals unit: $unit")
        flutterEventSink?.success(mapOf("method" to "onAILinkTestResult",
            "arguments" to mapOf(
                "workMode" to workMode,
                "weightMode" to weightMode,
                "adultWeight" to adultWeight,
                "adultBabyWeight" to adultBabyWeight,
                "babyWeight" to babyWeight,
                "weightDecimals" to decimals,
                "wUnit" to unit,
                "mac" to currentMac
            )))
    }

    /**
     * Uses the same keys as onWeight, so both kinds of weight end up in the same fields on the
     * Dart side.
     */
    override fun onWeightBodyFat(workMode: Int, weightMode: Int, weight: Int, decimals: Int, unit: Int) {
        LogInstance.infoLog(
            "onWeightBodyFat: workMode: $workMode weightMode: $weightMode weight: $weight decimals: $decimals unit: $unit"
        )
        flutterEventSink?.success(mapOf("method" to "onAILinkTestResult",
            "arguments" to mapOf(
                "workMode" to workMode,
                "weightMode" to weightMode,
                "weight" to weight,
                "weightDecimals" to decimals,
                "wUnit" to unit,
                "mac" to currentMac
            )))
    }

    /**
     * The status goes out as bpmState and the reading as bpm.
     */
    override fun onHeart(workMode: Int, status: Int, heart: Int) {
        LogInstance.infoLog("onHeart: workMode: $workMode status: $status heart: $heart")
        flutterEventSink?.success(mapOf("method" to "onAILinkTestResult",
            "arguments" to mapOf(
                "workMode" to workMode,
                "bpmState" to status,
                "bpm" to heart,
                "mac" to currentMac
            )))
    }

    /**
     * The sign is sent apart from temp, which is forwarded as received, with its own decimals and
     * unit keys.
     */
    override fun onTEMP(workMode: Int, sign: Int, temp: Int, decimals: Int, unit: Int) {
        LogInstance.infoLog("onTEMP: workMode: $workMode sign: $sign temp: $temp decimals: $decimals unit: $unit")
        flutterEventSink?.success(mapOf("method" to "onAILinkTestResult",
            "arguments" to mapOf(
                "workMode" to workMode,
                "sign" to sign,
                "temp" to temp,
                "tempDecimals" to decimals,
                "tempUnit" to unit,
                "mac" to currentMac
            )))
    }

    /**
     * Uses heightDecimals and hUnit, so a height never collides with the weight keys in one map.
     */
    override fun onHeight(workMode: Int, height: Int, decimals: Int, unit: Int) {
        LogInstance.infoLog("onHeight: workMode: $workMode height: $height decimals: $decimals unit: $unit")
        flutterEventSink?.success(mapOf("method" to "onAILinkTestResult",
            "arguments" to mapOf(
                "workMode" to workMode,
                "height" to height,
                "heightDecimals" to decimals,
                "hUnit" to unit,
                "mac" to currentMac
            )))
    }

    /**
     * Forwards the device's integer values under keys named after the parameters, with no scaling.
     */
    override fun onBodyfat1(workMode: Int, bfr: Int, sfr: Int, vfr: Int, rom: Int, bmr: Int, age: Int) {
        LogInstance.infoLog("onBodyfat1: workMode: $workMode bfr: $bfr sfr: $sfr vfr: $vfr rom: $rom bmr: $bmr age: $age")
        flutterEventSink?.success(mapOf("method" to "onAILinkTestResult",
            "arguments" to mapOf(
                "workMode" to workMode,
                "bfr" to bfr,
                "sfr" to sfr,
                "vfr" to vfr,
                "rom" to rom,
                "bmr" to bmr,
                "age" to age,
                "mac" to currentMac
            )))
    }

    /**
     * The heart value here goes out under "heart", unlike onHeart, which sends it as "bpm".
     */
    override fun onBodyfat2(workMode: Int, bm: Int, water: Int, pp: Int, bmi: Int, heart: Int, obesityLevels: Int) {
        LogInstance.infoLog("onBodyfat2: workMode: $workMode bm: $bm water: $water pp: $pp bmi: $bmi heart: $heart obesityLevels: $obesityLevels")
        flutterEventSink?.success(mapOf("method" to "onAILinkTestResult",
            "arguments" to mapOf(
                "workMode" to workMode,
                "bm" to bm,
                "water" to water,
                "pp" to pp,
                "bmi" to bmi,
                "heart" to heart,
                "obesityLevels" to obesityLevels,
                "mac" to currentMac
            )))
    }

    // endregion

}
