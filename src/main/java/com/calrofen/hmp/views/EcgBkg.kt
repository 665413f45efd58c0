/*
 * Paints the background colour, then vertical and horizontal lines mmPx apart starting from the
 * top-left corner; index 0 and each multiple of 5 get the thick paint.
 */
package com.calrofen.hmp.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import com.calrofen.hmp.R

/**
 * The ECG paper: a 1 mm grid with every fifth line stronger, at the screen's real size.
 */
class EcgBkg(context: Context) : View(context) {
    /**
     * Pixels per millimetre from the horizontal density, used for both axes; 254 dpi gives 10 px.
     */
    private val mmPx = context.resources.displayMetrics.xdpi / 25.4f
    private val thin = Paint().apply { color = ContextCompat.getColor(context, R.color.color_ecg_grid_1mm); strokeWidth = 1f }
    private val thick = Paint().apply { color = ContextCompat.getColor(context, R.color.color_ecg_grid_5mm); strokeWidth = 2f }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(ContextCompat.getColor(context, R.color.ecg_bkg))
        var i = 0
        // The <= draws a final line on the edge when the size is an exact multiple of mmPx.
        while (i * mmPx <= width) {
            canvas.drawLine(i * mmPx, 0f, i * mmPx, height.toFloat(), if (i % 5 == 0) thick else thin)
            i++
        }
        i = 0
        while (i * mmPx <= height) {
            canvas.drawLine(0f, i * mmPx, width.toFloat(), i * mmPx, if (i % 5 == 0) thick else thin)
            i++
        }
    }
}
