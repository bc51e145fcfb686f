/*
 * Fits a bitmap to a pixel width of twice the screen width in dp. Wider bitmaps keep their
 * leftmost targetWidth pixels, and equal ones are returned as is. Narrower ones keep all but their
 * last 10 px, which are stretched to fill the remaining width.
 */
package com.valsaro.beishop.home.promotion

import android.graphics.Bitmap
import android.graphics.Canvas
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.utils.DisplayUtils

class BitmapWidthAdjuster(private val sourceBitmap: Bitmap) {
    private val stripWidth = 10
    private val sourceWidth: Int = sourceBitmap.width
    /**
     * Example: a 1080 px screen at density 3 is 360 dp, giving a target of 720 px.
     */
    private val targetWidth: Int = DisplayUtils.px2dp(AppGlobals.getApplication(), DisplayUtils.getScreenWidth(AppGlobals.getApplication())) * 2

    fun adjust(): Bitmap {
        return when {
            sourceWidth > targetWidth -> cropToTarget()
            sourceWidth == targetWidth -> sourceBitmap
            sourceWidth < targetWidth -> extendToTarget()
            else -> sourceBitmap
        }
    }

    private fun extendToTarget(): Bitmap {
        // Requires the source to be wider than stripWidth, because Bitmap.createBitmap rejects a
        // zero width. Example: 600 px to 720 px keeps 590 px and stretches the strip to 130 px.
        val leftPart = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width - stripWidth, sourceBitmap.height)
        val rightStrip = Bitmap.createBitmap(sourceBitmap, sourceBitmap.width - stripWidth, 0, stripWidth, sourceBitmap.height)
        val extendedStrip = Bitmap.createScaledBitmap(rightStrip, targetWidth - leftPart.width, sourceBitmap.height, true)
        val combinedBitmap = Bitmap.createBitmap(targetWidth, sourceBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)
        canvas.drawBitmap(leftPart, 0f, 0f, null)
        canvas.drawBitmap(extendedStrip, leftPart.width.toFloat(), 0f, null)
        return combinedBitmap
    }

    private fun cropToTarget(): Bitmap {
        return Bitmap.createBitmap(sourceBitmap, 0, 0, targetWidth, sourceBitmap.height)
    }
}
