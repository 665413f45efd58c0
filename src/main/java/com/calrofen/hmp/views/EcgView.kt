package com.calrofen.hmp.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import androidx.core.content.ContextCompat
import com.calrofen.hmp.R

/**
 * The ECG trace over EcgBkg: samples in millivolts at 10 mm/mV, spread across the width at
 * 25 mm/s (250 samples a second), the baseline in the middle.
 */
class EcgView(context: Context) : View(context) {
    private val mmPx = context.resources.displayMetrics.xdpi / 25.4f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_ecg_line)
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private var data: FloatArray? = null

    /**
     * Does not call invalidate(); data set after the first draw shows only on the next one.
     */
    fun setDataSrc(data: FloatArray?) {
        this.data = data
    }

    override fun onDraw(canvas: Canvas) {
        val samples = data ?: return
        if (samples.isEmpty()) return
        // 25 mm a second over 250 samples is 0.1 mm a sample, 1.26 px at 320 dpi.
        val step = 25 * mmPx / 250
        val base = height / 2f
        val path = Path()
        samples.forEachIndexed { i, mv ->
            val x = i * step
            // Screen y grows downward, so positive millivolts go up: 1 mV sits 10 mm above the
            // middle.
            val y = base - mv * 10 * mmPx
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, paint)
    }
}
