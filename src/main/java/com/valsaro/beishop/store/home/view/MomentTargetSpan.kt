/*
 * Makes a stretch of text clickable: a tap opens the route in targetInfo.target, and the text is
 * drawn in targetInfo.color with no underline.
 */
package com.valsaro.beishop.store.home.view

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.home.model.MomentModel

class MomentTargetSpan(val context: Context, val targetInfo: MomentModel.MomentTargetInfo) : ClickableSpan() {

    override fun onClick(widget: View) {
        RouterUtils.tryOpenRoute(context, targetInfo.target)
    }

    override fun updateDrawState(ds: TextPaint) {
        try {
            // If the color string can't be parsed, the exception is printed and the paint keeps
            // its existing color, but the underline is still turned off.
            ds.color = Color.parseColor(targetInfo.color)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ds.isUnderlineText = false// 去除默认下划线
    }
}
