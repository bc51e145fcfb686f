/*
 * Renders one main toolbar button as a coloured vertical box with centred HTML title text.
 * initView stores the action, and only when a ButtonModel is present does it build the label and
 * the click listener. Clicks with type PURCHASE_ADD call addToObm; every other type does nothing.
 */
package com.valsaro.beishop.home.detail.bottom

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class MainButtonView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val PURCHASE_ADD = "action_purchase_add"
    }

    private var actionModel: ActionModel? = null
    private var callback: BottomCallback? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    /**
     * Each call appends another TextView, so call it once per view.
     */
    fun initView(buttonInfo: ButtonInfo?, callback: BottomCallback?) {
        actionModel = buttonInfo?.action
        buttonInfo?.button?.apply {

            // The background is set only when backgroundColor is a string Color.parseColor
            // accepts, such as "#FF4400".
            backgroundColor?.let { colorText ->
                runCatching { Color.parseColor(colorText) }.getOrNull()?.let { color ->
                    setBackgroundColor(color)
                }
            }

            TextView(context).apply {
                textSize = 16f
                val point = Html.fromHtml(title)
                text = point
                gravity = Gravity.CENTER
                this@MainButtonView.addView(this)
            }

            setOnClickListener {
                // This is read at click time, so actionModel reflects the latest initView call,
                // not the one that set the listener.
                when (actionModel?.type) {
                    PURCHASE_ADD -> {
                        callback?.addToObm()
                    }
                }
            }
        }
    }
}
