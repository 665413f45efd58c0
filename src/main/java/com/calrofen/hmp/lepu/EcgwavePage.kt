/*
 * Shows a live ECG trace and a connection status panel for a single device model, and reads that
 * device's real-time data stream. Once the background view has its width, the code sizes the
 * trace, adds the drawing views and, if real-time data is stopped, starts it together with a
 * repeating draw task. Samples from the event bus go into DataController. The draw task takes them
 * out in chunks and publishes them through dataEcgSrc, whose observer redraws the trace.
 * Connection changes flow through _bleState to the bleState observer, and onDestroy stops the task
 * and the stream and clears the buffer.
 */
package com.calrofen.hmp.lepu

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calrofen.hmp.R
import com.calrofen.hmp.databinding.ActivityEcgwavePageBinding
import com.calrofen.hmp.lepu.utils.DataController
import com.calrofen.hmp.lepu.utils.bleState
import com.calrofen.hmp.lepu.utils.dataEcgSrc
import com.calrofen.hmp.lepu.utils.deviceName
import com.calrofen.hmp.lepu.utils._bleState
import com.calrofen.hmp.lepu.views.EcgBkg
import com.calrofen.hmp.lepu.views.EcgView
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

class EcgwavePage : AppCompatActivity(), BleChangeObserver {

    private val TAG = "EcgwavePage"
    private var viewBinding: ActivityEcgwavePageBinding? = null
    /**
     * Device model code passed to BIOL and to every start, stop and status call on
     * BleServiceHelper, so all of them refer to the same device.
     */
    private var model = 52

    private lateinit var ecgView: EcgView
    private lateinit var ecgBkg: EcgBkg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityEcgwavePageBinding.inflate(layoutInflater)
        setContentView(viewBinding?.root)

        lifecycle.addObserver(BIOL(this, intArrayOf(model)))

        initView()
        initEventBus()
    }

    private fun initView() {
        // Deferred with post so ecgBkg has been laid out and its width is non-zero when
        // initEcgView reads it.
        viewBinding?.ecgBkg?.post { initEcgView() }

        viewBinding?.ivBack?.setOnClickListener {
            finish()
        }
        viewBinding?.tvConnectBtn?.setOnClickListener {
            Toast.makeText(this, "请先进入设备列表连接设备！", Toast.LENGTH_SHORT).show()
        }

        viewBinding?.tvConnectCode?.text = deviceName

        // Driven by _bleState, which onBleStateChanged sets, so the labels and icon follow the
        // device connection.
        bleState.observe(this) {
            if (it) {
                viewBinding?.ivEcgBluetooth?.setImageResource(R.drawable.ble_connected)
                viewBinding?.tvConnectBtn?.text = "已连接"
                viewBinding?.tvEcgAction?.text = "点击设备左侧按钮开始测心电，请保持静止，耐心等待30秒"
            } else {
                viewBinding?.ivEcgBluetooth?.setImageResource(R.drawable.ble_dis_connected)
                viewBinding?.tvConnectBtn?.text = "连接设备"
                viewBinding?.tvEcgAction?.text = "请连接设备"
            }
        }

        dataEcgSrc.observe(this) {
            // Data can arrive before the posted initEcgView has created ecgView, so updates before
            // then are dropped.
            if (::ecgView.isInitialized) {
                ecgView.setDataSrc(it)
                ecgView.invalidate()
            }
        }

    }

    private fun initEcgView() {
        val dm = resources.displayMetrics
        // Uses width / xdpi * 25.4 / 25 * 250, floored. For example, a width of 1080 px at an xdpi
        // of 400 gives 2.7 in, then 68.58 mm, then 2.7432, then 685.8, so maxIndex is 685.
        DataController.maxIndex =
            (Math.floor((viewBinding?.ecgBkg?.width ?: 0) / dm.xdpi * 25.4 / 25 * 250)).toInt()
        // Holds 25.4 / xdpi, which is millimetres per pixel, for the drawing views to use.
        DataController.mm2px = 25.4f / dm.xdpi

        viewBinding?.ecgBkg?.measure(0, 0)
        ecgBkg = EcgBkg(this)
        viewBinding?.ecgBkg?.addView(ecgBkg)
        viewBinding?.ecgView?.measure(0, 0)
        ecgView = EcgView(this)
        viewBinding?.ecgView?.addView(ecgView)

        // The draw task and the real-time stream start only when real-time data is stopped. This
        // keeps a second loop from being posted on the same handler.
        if (BleServiceHelper.BleServiceHelper.isRtStop(model)) {
            waveHandler.post(ecgWaveTask)
            BleServiceHelper.BleServiceHelper.startRtTask(model)
        }

    }

    private val waveHandler = Handler()
    private val ecgWaveTask = EcgWaveTask()
    /**
     * 定时画波形
     */
    inner class EcgWaveTask : Runnable {
        override fun run() {
            // The delay gets shorter as the backlog grows, so drawing speeds up to catch up. With
            // 200 buffered samples the next tick comes in 66 ms; with 75 or fewer it comes in 133
            // ms.
            val interval = when {
                DataController.dataRec.size > 250 -> 40
                DataController.dataRec.size > 150 -> 66
                DataController.dataRec.size > 75 -> 100
                else -> 133
            }
            Log.d("test-test","interval: $interval, DataController.dataRec.size: ${DataController.dataRec.size}")
            // The task reschedules itself before drawing, so the loop keeps running until
            // onDestroy removes it.
            waveHandler.postDelayed(this, interval.toLong())
            // Takes 25 values from the buffer and merges them into the current trace. The
            // assignment then triggers the dataEcgSrc observer to redraw.
            val data = DataController.draw(25)
            dataEcgSrc.value = DataController.feed(dataEcgSrc.value, data)
        }
    }

    private fun initEventBus() {
        LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.rtData").observe(this) {
            val rtData = it.data as RtData
            // The paramDataType value selects the payload. 0 is blood pressure in progress, 1 is
            // the blood pressure result, 2 is ECG in progress and 3 is the ECG result. Any other
            // value is ignored.
            when{
                rtData.param.paramDataType == 0 -> {
                    val rtIng = RtBpIng(rtData.param.paramData)

                    // 充气状态
                    val deflate = if (rtIng.isDeflate) "yes" else "no"
                    // 脉搏波状态
                    val pulse = if (rtIng.isPulse) "yes" else "no"

                    // 加压次数计数
                    val index = rtData.status.avgCnt
                    val waitTick = rtData.status.avgWaitTick

                    Log.i(TAG, "deflate：$deflate\npulse wave：$pulse" +
                            "\nx3 index: $index\nx3 wait tick: $waitTick s")
                }
                rtData.param.paramDataType == 1 -> {
                    val rtResult = RtBpResult(rtData.param.paramData)
                    val isDeflate = if (rtResult.isDeflate) "yes" else "no"
                    Log.i(TAG, "deflate：$isDeflate\nresult：" +
                            when(rtResult.result) {
                                0 -> "Normal"
                                1 -> "Unable to analyze(cuff is too loose, inflation is slow, slow air leakage, large air volume)"
                                2 -> "Waveform disorder(arm movement or other interference detected during pumping)"
                                3 -> "Weak signal, unable to detect pulse wave(clothes with interference sleeves)"
                                else -> "Equipment error(valve blocking, over-range blood pressure measurement, serious cuff leakage, software system abnormality, hardware system error, and other abnormalities)"
                            }
                    )
                }
                rtData.param.paramDataType == 2 -> {
                    val ed = RtEcgIng(rtData.param.paramData)
                    viewBinding?.hr?.text = "心率: ${ed.hr}"
                    val time = ed.curDuration
                    // Pads single-digit seconds, so 5 shows as 00:05 and 12 shows as 00:12.
                    viewBinding?.tvDuration?.text = if (time < 10) "00:0$time"  else "00:$time"
                    // This is the only place that fills DataController's buffer for the draw task.
                    DataController.receive(rtData.param.ecgFloats)
                }
                rtData.param.paramDataType == 3 -> {
                    val rtResult = RtEcgResult(rtData.param.paramData)
                    viewBinding?.hr?.text = "心率: ${rtResult.hr}"
                    Log.i(TAG, "result：${rtResult.diagnosis.resultMess}" +
                            "\nhr：${rtResult.hr}" +
                            "\nqrs：${rtResult.qrs}" +
                            "\npvcs：${rtResult.pvcs}" +
                            "\nqtc：${rtResult.qtc}")
                }
            }
        }
    }

    override fun onBleStateChanged(model: Int, state: Int) {
        Log.d(TAG, "model $model, state: $state")
        // Only state 1 counts as connected; any other state shows the disconnected UI.
        _bleState.value = state == 1
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        // The draw loop is removed before the stream stops and the buffer is cleared, so no tick
        // runs on a buffer that has been emptied.
        waveHandler.removeCallbacks(ecgWaveTask)
        BleServiceHelper.BleServiceHelper.stopRtTask(model)
        DataController.clear()
        super.onDestroy()
    }

}
