/*
 * Scans for Bluetooth devices of the models in models, lists them, and connects to the one whose
 * connect button is tapped, showing a blocking progress dialog. Connection progress arrives
 * through lifecycle-bound LiveEventBus observers and through onBleStateChanged. When the state
 * reaches 1, the device info is requested. The info event then completes devSaveReq, stores SN and
 * MAC in Flutter's shared preferences, and posts the binding to the server with the stored token.
 * The tap must come before the info event, because the tap fills the name and MAC in the shared
 * devSaveReq.
 */
package com.calrofen.hmp.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.calrofen.hmp.R
import com.calrofen.hmp.bean.request.DevSaveReq
import com.calrofen.hmp.channel.FlutterChannelPlugin
import com.calrofen.hmp.net.RetrofitClient
import com.calrofen.hmp.utils._bleState
import com.calrofen.hmp.utils.bleState
import com.calrofen.hmp.utils.deviceAddress
import com.calrofen.hmp.utils.deviceName
import com.calrofen.hmp.utils.adapter.DeviceAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lepu.blepro.event.InterfaceEvent
import com.lepu.blepro.ext.BleServiceHelper
import com.lepu.blepro.ext.lpbp2w.DeviceInfo
import com.lepu.blepro.objs.Bluetooth
import com.lepu.blepro.objs.BluetoothController
import com.lepu.blepro.observer.BIOL
import com.lepu.blepro.observer.BleChangeObserver
import com.noober.background.view.BLTextView
import io.flutter.plugin.common.MethodChannel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//蓝牙设备搜索页面:血压计
class SearchDeviceActivity : AppCompatActivity(), BleChangeObserver {


    val TAG: String = "SearchDeviceActivity"
    /**
     * Built in init from the same list instance; the splitDevices methods refill that list in
     * place and hand it back with setNewInstance.
     */
    private var adapter: DeviceAdapter
    private var list = ArrayList<Bluetooth>()
    /**
     * Holds a default DeviceInfo until the bp2w info event replaces it, so the sn copied at tap
     * time is later overwritten in that observer.
     */
    private var deviceInfo = DeviceInfo()
    //bp2w
    private val models = intArrayOf(52)
    /**
     * Created in initView, which onCreate calls before initEventBus, so the observers that dismiss
     * it find it initialised.
     */
    private lateinit var dialog: ProgressDialog
    private val devSaveReq = DevSaveReq()

    init {
        this.adapter = DeviceAdapter(R.layout.device_item, this.list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("ECG", "设备搜索页面")
        this.setContentView(R.layout.activity_search_device)

        // initService runs before initView, which starts the scan.
        this.needPermission()
        this.needService()
        this.initService()
        this.initView()
        this.initEventBus()
    }

    private fun initView() {
        dialog = ProgressDialog(this)
        findViewById<BLTextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        BleServiceHelper.bleServiceHelper.startScan(this.models)
        Log.i(TAG, "开始搜索")

        // Orientation 1 is RecyclerView.VERTICAL.
        val manager = LinearLayoutManager(this).apply { this.orientation = 1 }
        findViewById<RecyclerView>(R.id.rcv).layoutManager = manager
        findViewById<RecyclerView>(R.id.rcv).adapter = adapter

        adapter.addChildClickViewIds(R.id.tv_connect_btn)
        // The item is bound to the interfaces and the BIOL lifecycle observer for its model before
        // scanning stops and the connection starts; Flutter gets an empty sn because no info has
        // been read yet.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val device = adapter.getItem(position) as Bluetooth

            BleServiceHelper.bleServiceHelper.setInterfaces(device.model)
            lifecycle.addObserver(BIOL(this, intArrayOf(device.model)))
            // 停止蓝牙搜索
            BleServiceHelper.bleServiceHelper.stopScan()

            BleServiceHelper.bleServiceHelper.connect(this.applicationContext, device.model, device.device)
            FlutterChannelPlugin.channel.invokeMethod(
                "ecgConn", mapOf(
                "sn" to "",
                "mac" to device.macAddr) )
            // Top-level properties from utils, so the chosen device stays visible outside this
            // activity.
            deviceName = device.name
            deviceAddress = device.macAddr
            devSaveReq.devName = deviceName
            devSaveReq.bluMac = deviceAddress
            devSaveReq.sn = deviceInfo.sn
            dialog.setMessage("绑定中...")
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // The dialog cannot be cancelled; it closes only on the device-ready or time-sync
            // event, or when the device disconnects.
            dialog.show()
        }
    }

    //EventBus对应逻辑处理
    private fun initEventBus() {
        // service connected and interfaces initialized
        LiveEventBus.get<Boolean>("com.lepu.ble.service.interface.init").observe(this, Observer {
            Log.d(TAG, "EventServiceConnectedAndInterfaceInit")
        })

        // Reached after onBleStateChanged requests the info for state 1. The token key carries the
        // "flutter." prefix that Flutter's shared_preferences plugin adds, while the BP2W keys are
        // written without it.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.info").observe(this, Observer { it ->
            deviceInfo = it.data as DeviceInfo
            val sp = SPUtils.getInstance("FlutterSharedPreferences")
            sp.put("BP2W_SN",deviceInfo.sn)
            sp.put("BP2W_MAC", this.devSaveReq.bluMac)
            val token = sp.getString("flutter.key_token_key") //查询token

            val call = RetrofitClient.apiService
            devSaveReq.sn = deviceInfo.sn
            Log.i("kk","kk 保存设备")
            val result = call.deviceSave(devSaveReq, token)
            result.enqueue(object : Callback<ResponseBody>{
                // 接口成功请求回调
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    Log.i(TAG,"kk: 请求返回")
                    val devInfoReq = response.body()

                    // Retrofit returns a null body for non-2xx responses, so only a successful
                    // save notifies Flutter with state 1 and jumps onward. string() consumes the
                    // body, so it can be read once.
                    if(null != devInfoReq){
                        Log.i(TAG,"kk: 请求结果 ${devInfoReq.string()}")
                        FlutterChannelPlugin.channel.invokeMethod("onBleStateChanged", 1, object : MethodChannel.Result {
                            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                                Log.i(">>>>>>>>>>error", errorDetails.toString())
                            }

                            override fun success(result: Any?) {
                                Log.i(">>>>>>>>>>success", result.toString())
                            }

                            override fun notImplemented() {
                                Log.i("###not", "notImplemented")
                            }
                        })
                        FlutterChannelPlugin.jumpToNoWifi()
                    }
                }
                // 接口请求错误回调
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // A failed request is only logged; the dialog stays open until a disconnect,
                    // ready or time-sync event.
                    Log.i(TAG,"kk: 接口请求错误" + call.request(), t)
                }
            })
        })


        // device found
        LiveEventBus.get<Bluetooth>("com.lepu.ble.device.found").observe(this, Observer {
            // The whole list is rebuilt from the controller's devices and the event payload is
            // ignored, so repeated finds of one device add no duplicates unless the controller
            // holds them.
            splitDevices()
            Log.d(TAG, "EventDeviceFound")
        })

        // 监听蓝牙断开事件
        LiveEventBus.get<Int?>("com.lepu.ble.device.disconnect.reason")
            .observe(this, Observer {
                // Any disconnect reason, null included, closes the binding dialog.
                dialog.dismiss()
                Toast.makeText(this, "蓝牙断开", Toast.LENGTH_SHORT).show()
            })

        // reset adapter when connect new device, when device ready/reconnect
        LiveEventBus.get<Int?>("com.lepu.ble.device.ready").observe(this, Observer {
            // Once the device is ready, the scan results are cleared from the list.
            dialog.dismiss()
            Log.d(TAG, "EventBleDeviceReady")
            Toast.makeText(this, "连接成功", Toast.LENGTH_SHORT).show()
            adapter.setList(null)
            adapter.notifyDataSetChanged()
        })

        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.sync.utc.time").observe(this, Observer {
            // 设备连接成功
            dialog.dismiss()
            // The time-sync event marks the end of binding and closes the page.
            finish()
        })
    }

    //根据输入名称过滤设备
    private fun splitDevices(name: String) {
        // Keeps devices whose name contains name, ignoring case; for example, "bp2" matches
        // "BP2W-1234".
        this.list.clear()
        val devices = BluetoothController.devices
        devices.forEach {
            val deviceName = it.name

            if(deviceName.contains(name, true)) list.add(it)
        }
        adapter.setNewInstance(list)
        adapter.notifyDataSetChanged()
    }

    private fun splitDevices() {
        this.list.clear()
        val allDevices = BluetoothController.devices
        allDevices.forEach {
            this.list.add(it)
        }
        adapter.setNewInstance(list)
        adapter.notifyDataSetChanged()
    }

    private fun initService() {
        // Starts the BLE service only when it is not already running, so re-entering the page does
        // not initialise it twice.
        if (!BleServiceHelper.bleServiceHelper.checkService()) {
            BleServiceHelper.bleServiceHelper.initService(application)
        }
    }


    /**
     * Called through the BIOL observer added on tap. State 1 counts as connected and triggers the
     * info request, which leads to the save. flutter.blestatus is written as 0 for every state.
     */
    override fun onBleStateChanged(model: Int, state: Int) {
        Log.d(TAG, "model ++$model, state: $state")
        _bleState.value = state == 1
        if (state == 1) {
            // 血压计特殊处理
            BleServiceHelper.bleServiceHelper.lpBp2wGetInfo(model)
        }
        SPUtils.getInstance("FlutterSharedPreferences").put("flutter.blestatus", 0)
        Log.d(TAG, "bleState $bleState")
    }

    private fun needPermission() {}

    private fun needService() {}
}
