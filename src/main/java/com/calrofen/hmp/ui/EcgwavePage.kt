/*
 * Shows a live ECG waveform screen for one BLE device model, with a connect button, connection
 * status, and heart-rate and duration readouts. Real-time packets arrive over LiveEventBus: ECG
 * packets update the readouts and hand their samples to DataController.receive, while
 * blood-pressure packets are only logged. A self-rescheduling EcgWaveTask on the main-thread
 * Handler pulls 25 samples per tick through DataController.draw and feed into dataEcgSrc, and the
 * observer on dataEcgSrc redraws ecgView. The waveform views and the task are created only after
 * the ecg_bkg container is laid out. onDestroy stops the task and the device's real-time stream,
 * then clears DataController.
 */
package com.calrofen.hmp.ui

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.SPUtils
import com.calrofen.hmp.R
import com.calrofen.hmp.R as ChannelR
import com.calrofen.hmp.channel.FlutterChannelPlugin
import com.calrofen.hmp.utils.DataController
import com.calrofen.hmp.utils.bleState
import com.calrofen.hmp.utils.dataEcgSrc
import com.calrofen.hmp.utils.deviceName
import com.calrofen.hmp.utils._bleState
import com.calrofen.hmp.views.EcgBkg
import com.calrofen.hmp.views.EcgView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lepu.blepro.event.InterfaceEvent
import com.lepu.blepro.ext.BleServiceHelper
import com.lepu.blepro.ext.lpbp2w.RtBpIng
import com.lepu.blepro.ext.lpbp2w.RtBpResult
import com.lepu.blepro.ext.lpbp2w.RtData
import com.lepu.blepro.ext.lpbp2w.RtEcgIng
import com.lepu.blepro.ext.lpbp2w.RtEcgResult
import com.lepu.blepro.observer.BIOL
import com.lepu.blepro.observer.BleChangeObserver
import com.noober.background.view.BLTextView

import kotlin.math.floor

class EcgwavePage : AppCompatActivity(), BleChangeObserver {
    private val TAG = "EcgwavePage"
    /**
     * Device model id passed to BIOL, isRtStop, startRtTask and stopRtTask; the parameter of the
     * same name in onBleStateChanged shadows it.
     */
    private val model = 52
    /**
     * Created during construction on the main thread, so EcgWaveTask runs there and can set
     * LiveData values directly.
     */
    private val waveHandler = Handler()

    private val ecgWaveTask = EcgWaveTask()

    private lateinit var ecgBkg: EcgBkg
    private lateinit var ecgView: EcgView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecgwave_page)
        lifecycle.addObserver(BIOL(this, intArrayOf(model)))
        initView()
        initEventBus()
    }

    private fun initView() {
        // Deferred with post so ecg_bkg has been laid out and has a measured width when
        // initEcgView sizes the trace from it.
        findViewById<RelativeLayout>(ChannelR.id.ecg_bkg).post {
            initEcgView()
        }

        findViewById<ImageView>(ChannelR.id.iv_back).setOnClickListener { finish() }
        findViewById<BLTextView>(ChannelR.id.tv_connect_btn).setOnClickListener {
            // Reads the MAC saved under BP2W_MAC in the SharedPreferences file named
            // FlutterSharedPreferences; a null or empty value shows a toast instead of calling
            // Flutter, and the call always sends an empty sn.
            val mac = SPUtils.getInstance("FlutterSharedPreferences")
                .getString("BP2W_MAC")
            if (mac != null && mac.isNotEmpty()) {
                FlutterChannelPlugin.channel.invokeMethod(
                    "ecgConn",
                    mapOf("sn" to "", "mac" to mac)
                )
            }else{
                Toast.makeText(
                    this,
                    "请先进入设备列表连接设备！",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        findViewById<TextView>(ChannelR.id.tv_connect_code).text = deviceName

        // On every connection change, swaps the Bluetooth icon, the button label and the
        // instruction text; the observer is bound to this activity's lifecycle.
        bleState.observe(this) {
            if (it) {
                findViewById<ImageView>(ChannelR.id.iv_ecg_bluetooth).setImageResource(R.drawable.ble_connected)
                findViewById<BLTextView>(ChannelR.id.tv_connect_btn).apply {
                    text = "已连接"
                }
                findViewById<TextView>(ChannelR.id.tv_ecg_action).apply {
                    text = "点击设备左侧按钮开始测心电，请保持静止，耐心等待30秒"
                }
            }else{
                findViewById<ImageView>(ChannelR.id.iv_ecg_bluetooth).setImageResource(R.drawable.ble_dis_connected)
                findViewById<BLTextView>(ChannelR.id.tv_connect_btn).apply {
                    text = "连接设备"
                }
                findViewById<TextView>(ChannelR.id.tv_ecg_action).apply {
                    text = "请连接设备"
                }
            }
        }
        dataEcgSrc.observe(this) {
            // 波形视图在布局完成后才创建
            if (::ecgView.isInitialized) {
                ecgView.setDataSrc(it)
                ecgView.invalidate()
            }
        }
    }

    private fun initEcgView() {
        val metrics = resources.displayMetrics
        // Converts the container width from pixels to millimetres (width / xdpi * 25.4), then
        // divides by 25 and multiplies by 250. For example, 1080 px at 400 dpi gives 2.7 in, then
        // 68.58 mm, then 2.7432, then 685.8, so maxIndex is 685; mm2px is set to the millimetres
        // covered by one pixel.
        DataController.run {
            maxIndex = floor(findViewById<RelativeLayout>(ChannelR.id.ecg_bkg).width / metrics.xdpi * 25.4 / 25 * 250).toInt()
            mm2px = 25.4f / metrics.xdpi
        }
        findViewById<RelativeLayout>(ChannelR.id.ecg_bkg).measure(0,0)
        ecgBkg = EcgBkg(this)
        findViewById<RelativeLayout>(ChannelR.id.ecg_bkg).addView(ecgBkg)

        findViewById<RelativeLayout>(ChannelR.id.ecg_view).measure(0,0)
        ecgView = EcgView(this)
        findViewById<RelativeLayout>(ChannelR.id.ecg_view).addView(ecgView)
        // Starts the drawing loop and the device's real-time stream only when the stream is
        // stopped, so a running stream is not started again and no second task is posted.
        if (BleServiceHelper.bleServiceHelper.isRtStop(model)) {
            waveHandler.post(ecgWaveTask)
            BleServiceHelper.bleServiceHelper.startRtTask(model)
        }
    }

    private fun initEventBus() {
        // Handles real-time packets by paramDataType: 0 and 1 are blood-pressure progress and
        // result and are only logged, 2 feeds the live ECG, and 3 shows the final heart rate; any
        // other type is ignored.
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.rtData")
            .observe(this) {
                val rt = it.data as RtData
                when (rt.param.paramDataType) {
                    0 -> {
                        // 血压测量中
                        val x3 = RtBpIng(rt.param.paramData)
                        Log.i(TAG,
                            "deflate：${if (x3.isDeflate) "yes" else "no"}" +
                            "\npulse wave：${if (x3.isPulse) "yes" else "no"}" +
                            "\nx3 index: ${rt.status.avgCnt}" +
                            "\nx3 wait tick: ${rt.status.avgWaitTick} s"
                        )
                    }
                    1 -> {
                        // 血压测量结果
                        val bpRst = RtBpResult(rt.param.paramData)
                        Log.i(TAG,
                            "deflate：${if(bpRst.isDeflate) "yes" else "no"}" +
                            "\nresult：${
                                when(bpRst.result) {
                                    0 -> "Normal"
                                    1 -> "Unable to analyze(cuff is too loose, inflation is slow, slow air leakage, large air volume)"
                                    2 -> "Waveform disorder(arm movement or other interference detected during pumping)"
                                    3 -> "Weak signal, unable to detect pulse wave(clothes with interference sleeves)"
                                    else -> "Equipment error(valve blocking, over-range blood pressure measurement, serious cuff leakage, software system abnormality, hardware system error, and other abnormalities)"
                                }
                            }"
                        )
                    }
                    2 -> {
                        // 测心电实时波形
                        val ecgIng = RtEcgIng(rt.param.paramData)
                        findViewById<TextView>(ChannelR.id.hr).text = "心率: ${ecgIng.hr}"
                        // Pads single-digit seconds, so 7 becomes 00:07 and 12 becomes 00:12.
                        findViewById<TextView>(ChannelR.id.tv_duration).text =
                            if (ecgIng.curDuration < 10) "00:0${ecgIng.curDuration}" else "00:${ecgIng.curDuration}"
                        // Queues the samples in DataController; nothing draws them until the next
                        // EcgWaveTask tick.
                        DataController.receive(rt.param.ecgFloats)
                    }
                    3 -> {
                        // 测心电结果
                        val ecgRst = RtEcgResult(rt.param.paramData)
                        findViewById<TextView>(ChannelR.id.hr).text = "心率: ${ecgRst.hr}"
                        Log.i(TAG,
                            "result：${ecgRst.diagnosis.resultMess}\n" +
                            "hr：${ecgRst.hr}\n" +
                            "qrs：${ecgRst.qrs}\n" +
                            "pvcs：${ecgRst.pvcs}\n" +
                            "qtc：${ecgRst.qtc}"
                        )
                    }
                }
            }
    }

    override fun onBleStateChanged(model: Int, state: Int) {
        Log.d(TAG, "model $model, state: $state")
        // Only state 1 counts as connected; every other state sets the flag to false.
        _bleState.value = (state == 1)
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        // Removing the callbacks first stops EcgWaveTask from re-posting itself and writing to
        // dataEcgSrc after the activity is gone; DataController.clear then resets the shared
        // drawing state.
        waveHandler.removeCallbacks(ecgWaveTask)
        BleServiceHelper.bleServiceHelper.stopRtTask(model)
        DataController.clear()
        super.onDestroy()
    }

    // 心电波形绘制的任务
    inner class EcgWaveTask : Runnable{
        override fun run() {
            // Sets the delay before the next tick from the dataRec backlog, checked top down: more
            // than 250 samples waits 100 ms, 151 to 250 waits 66 ms, 76 to 150 waits 133 ms, and
            // 75 or fewer waits 40 ms. For example, 200 queued samples gives 66 ms.
            val interval = when {
                DataController.dataRec.size > 250 -> {
                    100
                }
                DataController.dataRec.size > 150 -> {
                    66
                }
                DataController.dataRec.size > 75 -> {
                    133
                }
                else -> {
                    40
                }
            }
            Log.d("test-test", "interval: $interval, DataController.dataRec.size: ${DataController.dataRec.size}")
            // Rescheduled before drawing, so the loop keeps running until onDestroy removes it.
            waveHandler.postDelayed(this, interval.toLong())
            val array = DataController.draw(25)
            // Takes 25 samples through DataController.draw and merges them with the current
            // dataEcgSrc value through feed; publishing the result triggers the observer that
            // redraws ecgView.
            dataEcgSrc.value = DataController.feed(dataEcgSrc.value, array)
        }
    }

}
