package com.calrofen.hmp.lepu.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * Makes a user's icon for the device: the text drawn black on white in a 64 x 32 bitmap, packed one
 * bit a pixel (set = black), row by row, the leftmost pixel in the highest bit.
 */
class BitmapConvertor(private val context: Context?) {

    fun createIcon(text: String?): ByteArray {
        val bitmap = Bitmap.createBitmap(ICON_WIDTH, ICON_HEIGHT, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            // Text size follows screen density but stops at 1.5x, so it peaks at 21 px within the
            // 32 rows.
            textSize = 14f * (context?.resources?.displayMetrics?.density ?: 1f).coerceAtMost(1.5f)
        }
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            // ascent() is negative, so this baseline puts the text's middle on row 16.
            drawText(text ?: "", 2f, ICON_HEIGHT / 2f - (paint.ascent() + paint.descent()) / 2, paint)
        }
        return convert(bitmap)
    }

    private fun convert(bitmap: Bitmap): ByteArray {
        // Rows round up to whole bytes: 64 px wide gives 8 bytes a row, 256 bytes in all.
        val rowBytes = (bitmap.width + 7) / 8
        val out = ByteArray(rowBytes * bitmap.height)
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                val pixel = bitmap.getPixel(x, y)
                // Dark means r+g+b under 384, about half of full white, so anti-aliased edges fall
                // either side.
                if (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 384) {
                    // Example: x = 10 sets bit 0x20 of the row's byte 1 (10 / 8 = 1, 10 % 8 = 2).
                    out[y * rowBytes + x / 8] = (out[y * rowBytes + x / 8].toInt() or (0x80 shr (x % 8))).toByte()
                }
            }
        }
        return out
    }

    companion object {
        const val ICON_WIDTH = 64
        const val ICON_HEIGHT = 32
    }
}
