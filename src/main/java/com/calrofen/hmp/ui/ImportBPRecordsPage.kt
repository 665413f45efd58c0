/*
 * Lists blood-pressure records held on a BLE device of model 52 and uploads the chosen ones to a
 * server. onCreate registers this activity for BLE state changes, builds the views and asks the
 * device for its file list. The file-list event turns each record into a BPItem in bpRecords,
 * which backs bpAdapter. The import button collects the selected items and turns their file names
 * into timestamps. If a device is connected and something is selected, it sends one batch request;
 * success tells Flutter to reload and closes the page.
 */
package com.calrofen.hmp.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.calrofen.hmp.R
import com.calrofen.hmp.bean.BPItem
import com.calrofen.hmp.bean.request.PreReq
import com.calrofen.hmp.bean.request.PreReqData
import com.calrofen.hmp.channel.FlutterChannelPlugin
import com.calrofen.hmp.net.RetrofitClient
import com.calrofen.hmp.utils.DataController
import com.calrofen.hmp.utils.adapter.BPAdapter
import com.calrofen.hmp.utils.baseselect.SelectChangeListener
import com.calrofen.hmp.utils._bleState
import com.calrofen.hmp.utils.bleState
import com.calrofen.hmp.utils.deviceName
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lepu.blepro.event.InterfaceEvent
import com.lepu.blepro.ext.BleServiceHelper
import com.lepu.blepro.ext.lpbp2w.BpRecord
import com.lepu.blepro.observer.BIOL
import com.lepu.blepro.observer.BleChangeObserver
import com.noober.background.view.BLTextView

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ImportBPRecordsPage : AppCompatActivity(), BleChangeObserver {

    /**
     * Tag for this activity's lifecycle, state and request logs; the event observers log under
     * their own tags.
     */
    val TAG = "ImportEcgFilesPage"

    // BP2W device model
    private var model = 52

    /**
     * Only cleared in loadFiles and read by the progress observer, which logs only when this list
     * is non-empty.
     */
    private var fileNames = arrayListOf<String>()
    /**
     * Read by readFile, which does nothing while this is empty.
     */
    private var selFileNames = arrayListOf<String>()
    /**
     * The list handed to bpAdapter through setNewInstance; only loadFiles clears it, so file-list
     * events add to whatever it already holds.
     */
    private var bpRecords = arrayListOf<BPItem>()
    /**
     * Rebuilt from the adapter's selected items on every import click.
     */
    private var selBpRecords = arrayListOf<BPItem>()

    private lateinit var bpAdapter: BPAdapter

    /**
     * Replaced on each import click and dismissed on a response, on a failure, or on the UTC-sync
     * event.
     */
    lateinit var dialog: ProgressDialog

    /**
     * onCreate入口
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_import_bp_records_page)
        // Passes this observer and the model array to a lifecycle observer, so BLE state changes
        // for that model reach onBleStateChanged.
        lifecycle.addObserver(BIOL(this, intArrayOf(model)))
        // initView must run first: it assigns the lateinit bpAdapter, which loadFiles and the
        // file-list observer both use.
        initView()
        initEventBus()
    }

    /**
     * 加载文件
     */
    private fun loadFiles() {
        fileNames.clear()
        bpRecords.clear()
        // Empties the visible list before asking the device, so rows from an earlier load do not
        // stay on screen.
        bpAdapter.setNewInstance(bpRecords)
        bpAdapter.notifyDataSetChanged()
        // The reply comes back later as the file-list event handled in initEventBus.
        BleServiceHelper.getBleServiceHelper().lpBp2wGetFileList(model, 1)
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        dialog = ProgressDialog(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The check-all icon forwards to the text's handler, so both controls toggle the same way.
        findViewById<ImageView>(R.id.cb_all).setOnClickListener {
            findViewById<TextView>(R.id.tv_sel_all).performClick()
        }
        val tv_sel_all = findViewById<TextView>(R.id.tv_sel_all)
        tv_sel_all.setOnClickListener {
            // The adapter's allSelected flag decides whether this click clears or selects every
            // row.
            if (bpAdapter.allSelected) {
                // 取消全选
                bpAdapter.unSelectAll()
            } else {
                // 选择全部
                bpAdapter.selectAll()
            }
        }
        val tv_import_btn = findViewById<BLTextView>(R.id.tv_import_btn)
        // 开始导入
        tv_import_btn.setOnClickListener {
            dialog = ProgressDialog(this)
            // 拿到选中项
            selBpRecords.clear()
            // Selection lives on each item's selected flag, which the adapter updates; this loop
            // copies the flagged items in list order.
            for (s in bpAdapter.data) {
                if (s.selected) {
                    selBpRecords.add(s)
                }
            }
            // Reads the token and the device serial from the preferences file that Flutter's
            // shared_preferences plugin writes; the token key carries that plugin's "flutter."
            // prefix.
            val sp: SPUtils = SPUtils.getInstance("FlutterSharedPreferences")
            val token: String = sp.getString("flutter.key_token_key")
            val deviceId: String = sp.getString("BP2W_SN")

            // 构建请求参数
            var req: PreReq = PreReq()
            var list: ArrayList<PreReqData> = arrayListOf<PreReqData>()
            for (s in selBpRecords) {
                var data1: PreReqData = PreReqData()
                data1.shrink = s.sys
                data1.relax = s.dia
                data1.rate = s.pr
                data1.deviceId = deviceId
                // The first 14 characters of the file name are split 4-2-2-2-2-2 into "yyyy-MM-dd
                // HH:mm:ss", and any further characters are ignored. A shorter name sends an empty
                // time.
                if (s.fileName.length >= 14) {
                    val year: String = s.fileName.substring(0, 4)
                    val month: String = s.fileName.substring(4, 6)
                    val day: String = s.fileName.substring(6, 8)
                    val hour: String = s.fileName.substring(8, 10)
                    val minute: String = s.fileName.substring(10, 12)
                    val second: String = s.fileName.substring(12, 14)
                    data1.time = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second
                } else {
                    data1.time = ""
                }
                list.add(data1)
            }
            req.list = list
            // The list is built and logged before the checks below, so the count is logged even
            // when nothing is sent.
            Log.i(TAG, "kk 血压数据导入" + req.list.size + "条")
            // 发送请求
            if (_bleState.value == false) {
                Toast.makeText(this@ImportBPRecordsPage, "请先连接设备！", Toast.LENGTH_SHORT).show()
            } else if (bpAdapter.data.size == 0) {
                Toast.makeText(this@ImportBPRecordsPage, "暂无数据！", Toast.LENGTH_SHORT).show()
            } else if (req.list.size == 0) {
                Toast.makeText(this@ImportBPRecordsPage, "请选择需要导入的数据！", Toast.LENGTH_SHORT).show()
            } else {
                // Retrofit's enqueue runs the call off the main thread and delivers the callbacks
                // on the Android main thread, so the toasts and finish are safe there.
                val call: Call<ResponseBody> = RetrofitClient.getApiService().preBatchSave(req, token)
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        dialog.dismiss()
                        Log.i(TAG, "kk: 请求返回")
                        val body: ResponseBody? = response.body()
                        // Success handling runs only for a non-null body; a response without a
                        // body (an error status) shows the failure and leaves the page open.
                        if (body != null) {
                            // OkHttp's string() consumes the body, so it can be read only once.
                            Log.i(TAG, "kk: 请求结果 " + body.string())
                            Toast.makeText(this@ImportBPRecordsPage, "导入完成", Toast.LENGTH_SHORT).show()
                            // 通知flutter
                            FlutterChannelPlugin.channel.invokeMethod("reloadPage", mapOf("page" to "bp"))
                            finish()
                        } else {
                            Toast.makeText(this@ImportBPRecordsPage, "导入失败，请重试", Toast.LENGTH_SHORT).show()
                        }
                    }

                    // A network failure only dismisses the dialog and logs the request; the page
                    // stays open without a toast.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        dialog.dismiss()
                        Log.i(TAG, "kk: 接口请求错误" + call.request(), t)
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tv_connect_code).text = deviceName
        // 初始化recyclerview
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_files).setLayoutManager(manager)
        // Keeps the check-all icon's selected state equal to the adapter's allSelected after every
        // selection change.
        val o = object : SelectChangeListener {
            override fun onSelectChange(position: Int, selectedCount: Int, allSelected: Boolean) {
                (findViewById<View>(R.id.cb_all) as ImageView).setSelected(
                    allSelected
                )
            }
        }
        bpAdapter = BPAdapter(R.layout.bp_record_item, o)
        findViewById<RecyclerView>(R.id.rcv_files).setAdapter(bpAdapter)
        // 加载文件列表
        loadFiles()
        // 监听设备状态变化
        bleState.observe(this, Observer { it ->
            if (it) {
                findViewById<ImageView>(R.id.iv_import_bluetooth)
                    .setImageResource(R.drawable.ble_connected)
            } else {
                findViewById<ImageView>(R.id.iv_import_bluetooth)
                    .setImageResource(R.drawable.ble_dis_connected)
            }
        })
    }

    /**
     * for event bus initialize
     */
    private fun initEventBus() {
        // Each BpRecord becomes an unselected BPItem inserted at index 0. This reverses the
        // device's order, so the device's last record shows first.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.bp.fileList").observe(this, Observer {
            val l = it.data as ArrayList<BpRecord>
            l.forEach { r ->
                val item = BPItem(false)
                item.startTime = r.startTime
                item.fileName = r.fileName
                item.uid = r.uid
                item.measureMode = r.measureMode
                item.sys = r.sys
                item.dia = r.dia
                item.mean = r.mean
                item.pr = r.pr
                item.irregular = r.isIrregular
                item.movement = r.isMovement
                bpRecords.add(0,item)
            }
            bpAdapter.setNewInstance(bpRecords)
            bpAdapter.notifyDataSetChanged()
            // Shows the total count, which includes any items that were already in bpRecords.
            findViewById<TextView>(R.id.tv_data_num).setText("共"+bpRecords.size+"条数据")
            Log.i("###AAA###EventLpBp2wBpFileList", bpRecords.toString())
        })
        // The read/write error and progress events below are only logged.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.read.file.error").observe(this, Observer {
            Log.i("###AAA###EventLpBp2wReadFileError", (it?.data as String).toString())
        })
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.reading.file.progress").observe(this, Observer {
            val i = it?.data as Int
            if (fileNames.size != 0) {
                Log.i("###AAA###EventLpBp2wReadingFileProgress", fileNames.get(0) + " " + i + " %")
            }
        })
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.write.file.error").observe(this, Observer {
            Log.i("###AAA###EventLpBp2WriteFileError", (it?.data as String).toString())
        })
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.writing.file.progress").observe(this, Observer {
            Log.i("###AAA###EventLpBp2WritingFileProgress", (it?.data as Int).toString())
        })
        // 初始化配置
        LiveEventBus.get<Boolean>("com.lepu.ble.service.interface.init").observe(this, Observer {
            Log.d(TAG, "EventServiceConnectedAndInterfaceInit")
        })
        // Every disconnect cause, including -1 and unlisted values, ends in the same toast.
        LiveEventBus
            .get<Int>("com.lepu.ble.device.disconnect.reason")
            .observe(this) { cause ->
                when (cause) {
                    0x00 -> {
                    }
                    0x01 -> {
                    }
                    0x02 -> {
                    }
                    0x03 -> {
                    }
                    0x04 -> {
                    }
                    -1 -> {}
                    else -> {}
                }
                Toast.makeText(this@ImportBPRecordsPage, "蓝牙断开", Toast.LENGTH_SHORT).show()
            }
        // A UTC-time sync event also dismisses the current dialog.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.sync.utc.time").observe(this, Observer {
            dialog.dismiss()
        })
    }

    override fun onBleStateChanged(model: Int, state: Int) {
        Log.d(TAG, "model $model, state: $state")
        // Only state 1 counts as connected; every other value sets the flag to false, which the
        // import button checks.
        _bleState.value = state == 1
    }

    /**
     * 读取文件
     */
    private fun readFile() {
        // Only the first selected file name is requested.
        if (selFileNames.size == 0) return
        BleServiceHelper.getBleServiceHelper().lpBp2wReadFile(model, selFileNames[0])
    }

    /**
     * 当Activity被销毁的时候调用
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        // Clears DataController before the activity itself is torn down.
        DataController.clear()
        super.onDestroy()
    }

}
