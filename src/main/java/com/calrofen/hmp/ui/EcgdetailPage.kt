package com.calrofen.hmp.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrofen.hmp.R
import com.calrofen.hmp.utils.ecgData
import com.calrofen.hmp.views.EcgBkg
import com.calrofen.hmp.views.EcgView

/**
 * A stored ECG recording, handed over by Dart in utils.ecgData: its time, remark and wave (raw
 * samples of the model's device, scaled to millivolts as the BP2W's files are).
 */
class EcgdetailPage : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecgdetail_page)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "心电详情"
        findViewById<TextView>(R.id.tv_ecg_time).text = ecgData.recordingTime
        findViewById<TextView>(R.id.tv_ecg_remark).text = ecgData.remark
        findViewById<RelativeLayout>(R.id.ecg_bkg).addView(EcgBkg(this))
        val wave = EcgView(this)
        // Same factor as RtData.Param.ecgFloats, so stored and live waves draw at one scale; null
        // samples leave only the grid.
        wave.setDataSrc(ecgData.shortData?.let { samples -> FloatArray(samples.size) { samples[it] * 0.003098f } })
        findViewById<RelativeLayout>(R.id.ecg_view).addView(wave)
    }
}
