/*
 * Lists the ECG records stored on a BP2W device connected over Bluetooth, lets the user pick some,
 * reads each picked file from the device in turn and uploads them all in one batch request. The
 * file-list, read-complete and read-error events in initEventBus drive the flow. The import button
 * fills selFiles and calls readFile. Each read-complete event adds the file to ecgFileDataList,
 * drops the head of selFiles and calls readFile again. Once selFiles is empty, the collected files
 * go to the server. selFiles works as a queue whose head is the file being read.
 */
package com.calrofen.hmp.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.calrofen.hmp.R
import com.calrofen.hmp.bean.EcgData
import com.calrofen.hmp.bean.EcgFileItem
import com.calrofen.hmp.bean.request.EcgReq
import com.calrofen.hmp.bean.request.EcgReqData
import com.calrofen.hmp.channel.FlutterChannelPlugin
import com.calrofen.hmp.net.Api
import com.calrofen.hmp.net.RetrofitClient
import com.calrofen.hmp.utils.DataController
import com.calrofen.hmp.utils._bleState
import com.calrofen.hmp.utils.bleState
import com.calrofen.hmp.utils.deviceName
import com.calrofen.hmp.utils.adapter.EcgFileListAdapter
import com.calrofen.hmp.utils.baseselect.SelectChangeListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lepu.blepro.event.InterfaceEvent
import com.lepu.blepro.ext.BleServiceHelper
import com.lepu.blepro.ext.lpbp2w.EcgFile
import com.lepu.blepro.ext.lpbp2w.EcgRecord
import com.lepu.blepro.observer.BIOL
import com.lepu.blepro.observer.BleChangeObserver
import com.noober.background.view.BLTextView
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ImportEcgFilesPage : AppCompatActivity(), BleChangeObserver {
    val TAG = "ImportEcgFilesPage"

    /**
     * The device model number passed to BIOL and to every BleServiceHelper call on this page, so
     * all of them target the same device type.
     */
    private var model = 52
    private var dialog: ProgressDialog? = null
    private val ecgFiles = arrayListOf<EcgFileItem>()
    private var ecgRecords = arrayListOf<EcgRecord>()
    var progressDialog: ProgressDialog? = null
    var ecgFileDataList = ArrayList<EcgData>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_import_ecg_files_page)
        // Registers this activity as the BleChangeObserver for this model through a lifecycle
        // observer, which is how onBleStateChanged gets its calls.
        lifecycle.addObserver(BIOL(this, intArrayOf(model)))

        initView()
        initEventBus()
    }

    /**
     * Clears all three caches and shows an empty list before asking the device for its files. The
     * list itself arrives later, through the file-list event handled in initEventBus.
     */
    private fun loadFiles() {
        ecgFiles.clear()
        ecgRecords.clear()
        ecgFileDataList.clear() // 清空缓存
        ecgFileNameAdapter.setNewInstance(ecgFiles)
        ecgFileNameAdapter.notifyDataSetChanged()
        // 2 = ECG file type
        BleServiceHelper.BleServiceHelper
            .lpBp2wGetFileList(model, 2)
    }


    /**
     * Assigned in initView before loadFiles runs, because loadFiles and the event handlers use it.
     */
    private lateinit var ecgFileNameAdapter: EcgFileListAdapter
    private fun initView() {
        dialog = ProgressDialog(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_connect_code).text = deviceName
        // The checkbox image only forwards to the text label, so both toggle through the same
        // handler.
        findViewById<ImageView>(R.id.cb_all).setOnClickListener {
            findViewById<TextView>(R.id.tv_sel_all).performClick()
        }

        findViewById<TextView>(R.id.tv_sel_all).setOnClickListener {
            if (ecgFileNameAdapter.allSelected) {
                ecgFileNameAdapter.unSelectAll()
            } else {
                ecgFileNameAdapter.selectAll()
            }
        }

        // Gathers the selected rows into selFiles in adapter order, then checks the connection,
        // whether there is data and whether anything is selected, in that order, before showing
        // the dialog.
        findViewById<BLTextView>(R.id.tv_import_btn).setOnClickListener {
            ecgFileDataList.clear()//清空下缓存
            selFiles.clear()
            ecgFileNameAdapter.data.forEach {
                if (it.selected) {
                    selFiles.add(it)
                }
            }

            Log.i("##selFiles", selFiles.toString())

            // Only an explicit false blocks the import. A null value, meaning no state has been
            // reported yet, passes this check.
            if (_bleState.value == false) {
                Toast.makeText(this, "请先连接设备！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (ecgFileNameAdapter.data.size == 0) {
                Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }


            // An empty ArrayList prints as "[]", so this is the emptiness check for the selection.
            if (selFiles.toString() == "[]") {
                Toast.makeText(this, "请选择需要导入的数据！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Not cancelable, so the user cannot leave the page mid-import; it is dismissed on the
            // upload response, on upload failure, on a file read error, or on disconnect (state 2).
            progressDialog = ProgressDialog(this).apply {
                setMessage("导入中...")
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }

            progressDialog?.show()

            // Starts the chain by reading selFiles[0]. Every later file is read from the
            // read-complete handler.
            readFile()
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_files).layoutManager = layoutManager
        // The listener only keeps the select-all icon in step with the adapter's allSelected flag.
        ecgFileNameAdapter = EcgFileListAdapter(R.layout.ecg_file_item, object : SelectChangeListener {
            override fun onSelectChange(position: Int, selectedCount: Int, allSelected: Boolean) {
                findViewById<ImageView>(R.id.cb_all).setSelected(allSelected)
            }
        })
        findViewById<RecyclerView>(R.id.rcv_files).adapter = ecgFileNameAdapter
        loadFiles()

        // 蓝牙连接状态
        bleState.observe(this) { isConnect ->
            if (isConnect) {
                findViewById<ImageView>(R.id.iv_import_bluetooth).setImageResource(R.drawable.ble_connected)
            } else {
                findViewById<ImageView>(R.id.iv_import_bluetooth).setImageResource(R.drawable.ble_dis_connected)
            }
        }
    }

    private fun initEventBus() {
        // Turns each device record into an unselected list item. ecgFiles is cleared only in
        // loadFiles and on disconnect, so a second event adds to the items already shown.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.ecg.fileList").observe(this, {
            ecgRecords = it.data as ArrayList<EcgRecord>

            ecgRecords.forEach { rec ->
                val item = EcgFileItem(false).also { f ->
                    f.startTime = rec.startTime
                    f.fileName = rec.fileName
                    f.uid = rec.uid
                    f.recordingTime = rec.recordingTime
                    f.result = rec.result
                    f.diagnosis = rec.diagnosis
                    f.hr = rec.hr
                    f.qrs = rec.qrs
                    f.pvcs = rec.pvcs
                    f.qtc = rec.qtc
                }
                // Inserting at index 0 reverses the device order. Records A, B, C show up as C, B,
                // A.
                ecgFiles.add(0, item)
            }
            ecgFileNameAdapter.setNewInstance(ecgFiles)
            ecgFileNameAdapter.notifyDataSetChanged()

            findViewById<TextView>(R.id.tv_data_num).text = "共" + ecgFiles.size + "条数据"
            Log.i("###AAA###EventLpBp2wEcgFileList", "$ecgFiles")
        })

        // Emptying selFiles stops the read chain, because readFile returns when the queue is
        // empty. Files already read stay in ecgFileDataList until the next import press clears it.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.read.file.error").observe(this, {
            val data = it.data as String
            Log.i("###AAA###EventLpBp2wReadFileError", data)
            selFiles.clear()
            progressDialog?.dismiss()
            Toast.makeText(this, "导入失败，请重试", Toast.LENGTH_SHORT).show()
        })

        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.reading.file.progress").observe(this, {
            val data = it.data as Int
            // Progress is only logged, tagged with the first list item. The guard avoids indexing
            // an empty list.
            if (ecgFiles.size == 0) return@observe
            Log.i("###AAA###EventLpBp2wReadingFileProgress", ecgFiles[0].toString() + " " + data + " %")
        })

        // One file has finished reading. Its heart rate is taken from selFiles[0], which is still
        // the item whose read was requested, because that item is removed only after this point.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.read.file.complete").observe(this, {
            val file = it.data as EcgFile
            val fileData = com.calrofen.hmp.bean.EcgData()
            fileData.apply {
                fileName = file.fileName;
                duration = file.duration;
                shortData = file.waveShortData;
                data = file.waveFloatData;
                startTime = file.startTime;
                hr = selFiles[0].hr
            }
            ecgFileDataList.add(fileData)
            Log.d("###AAA###EventLpBp2wReadFileComplete", "ECGFile : $file")
            // Moves the queue on. For example, with three files selected, the third completion
            // leaves the size at 0 and triggers the upload with three entries.
            if (selFiles.size > 0) {
                selFiles.removeAt(0)
            }
            if (selFiles.size <= 0) {
                // The serial number and the token come from the preferences file that the Flutter
                // side writes to.
                val sp: SPUtils = SPUtils.getInstance("FlutterSharedPreferences")
                val sn = sp.getString("BP2W_SN")
                val ecgReqList: ArrayList<EcgReqData> = ArrayList()
                for (ecgData in ecgFileDataList) {
                    val ecg = EcgReqData()
                    ecg.apply {
                        fileName = ecgData.fileName
                        byteArray = ecgData.data
                        shortArray = ecgData.shortData
                        duration = ecgData.duration
                        rate = ecgData.hr
                        deviceId = sn
                    }
                    // file name starts with yyyyMMddHHmmss
                    if (ecgData.fileName.length >= 14) {
                        val y = ecgData.fileName.substring(0, 4)
                        val m = ecgData.fileName.substring(4, 6)
                        val d = ecgData.fileName.substring(6, 8)
                        val h = ecgData.fileName.substring(8, 10)
                        val min = ecgData.fileName.substring(10, 12)
                        val s = ecgData.fileName.substring(12, 14)

                        ecg.time = "$y-$m-$d $h:$min:$s"
                    } else {
                        ecg.time = ""
                    }

                    ecgReqList.add(ecg)
                    Log.i("kk 心电文件", ecgData.toString())

                }
                val token = sp.getString("flutter.key_token_key")
                Log.i("kk 上报数据条数: ", ecgReqList.size.toString())
                val ecgReq = EcgReq().apply { list = ecgReqList }
                val service: Api = RetrofitClient.getApiService()
                // The token is passed as its own argument next to the request body. The call runs
                // asynchronously, and one of the two callbacks below ends the import.
                val call = service.ecgBatchSave(ecgReq, token)
                call.enqueue(object : Callback<ResponseBody> {
                    // The page only closes, and Flutter is only told to reload the ecg page, when
                    // the response has a body; otherwise (an error status) the dialog closes, the
                    // failure is shown and the page stays open.
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        progressDialog?.dismiss()
                        Log.i(TAG, "kk: 请求返回")
                        val body = response.body()
                        if (body != null) {
                            // string() reads the whole response body, but the result is only
                            // logged. Any body counts as success.
                            val result = body.string()
                            Log.i(TAG, "kk: 请求结果 $result")
                            Toast.makeText(this@ImportEcgFilesPage, "导入完成", Toast.LENGTH_SHORT).show()
                            FlutterChannelPlugin.channel.invokeMethod("reloadPage", mapOf("page" to "ecg"))
                            finish()
                        } else {
                            Toast.makeText(this@ImportEcgFilesPage, "导入失败，请重试", Toast.LENGTH_SHORT).show()
                        }
                    }

                    // On a network or conversion failure the page stays open. Pressing import
                    // again clears the caches and reads the selected files again from the device.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        progressDialog?.dismiss()
                        Toast.makeText(this@ImportEcgFilesPage, "导入失败，请重试", Toast.LENGTH_SHORT).show()
                        Log.i(TAG, "kk: 接口请求错误" + call.request(), t)
                    }
                })
            }
            // Reads the next queued file. After the upload has been started, the queue is empty
            // and this returns at once.
            readFile()
        })

        // Write events are only logged on this page.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.write.file.error").observe(this) {
            val data = it.data as String
            Log.i("###AAA###EventLpBp2WriteFileError", data)
        }

        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.writing.file.progress").observe(this) {
            val data = it.data as Int
            Log.i("###AAA###EventLpBp2WritingFileProgress", data.toString())
        }

        LiveEventBus.get<Boolean>("com.lepu.ble.service.interface.init").observe(this, {
            Log.d(TAG, "EventServiceConnectedAndInterfaceInit")
        })

        LiveEventBus.get<Int?>("com.lepu.ble.device.disconnect.reason").observe(this) {
            // no reason needs special handling
            when (it) {
                -1, 0, 1, 2, 3, 4 -> {
                }
            }
            // The same toast appears whatever the reason code is.
            Toast.makeText(this, "蓝牙断开", Toast.LENGTH_SHORT).show()
        }

        // 同步时间
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.sync.utc.time").observe(this) {
            // Dismisses `dialog`, the ProgressDialog created in initView, and not progressDialog.
            dialog?.dismiss()
        }
    }

    /**
     * State 2 wipes the list, the read records and the cached file data, and closes any import
     * dialog. _bleState becomes true only for state 1. Every other state sets it to false, so the
     * import button refuses to start.
     */
    override fun onBleStateChanged(model: Int, state: Int) {
        Log.d(TAG, "model $model, state: $state")
        if (state == 2) {
            progressDialog?.dismiss()
            ecgFiles.clear()
            ecgRecords.clear()
            ecgFileDataList.clear()//清空下缓存
            ecgFileNameAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_data_num).text = "共" + ecgFiles.size + "条数据"
        }
        _bleState.value = state == 1
    }

    /**
     * The queue of items still to be read, with the head being read right now. The import button
     * fills it, the read-complete handler consumes it, and a read error empties it.
     */
    private var selFiles: ArrayList<EcgFileItem> = ArrayList<EcgFileItem>()

    /**
     * 读取文件
     * 支持连续读取多个文件
     */
    private fun readFile() {
        // An empty queue ends the chain of reads, so calling this again after the last file does
        // nothing.
        if (selFiles.size == 0) {
            return
        }
        BleServiceHelper.BleServiceHelper.lpBp2wReadFile(model, selFiles[0].fileName)
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        DataController.clear()
        super.onDestroy()
    }
}
