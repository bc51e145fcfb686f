/*
 * Shows an input length counter as three text views for the current count, a divider and the
 * maximum, all from an inflated layout. Call setMaxSize before update: mMaxSize starts at 0, and
 * until it is set every count counts as reaching the limit. update writes the count and turns all
 * three views red once the count reaches the maximum; below it, they go back to grey.
 */
package com.valsaro.beishop.store.selfsell

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.valsaro.beishop.store.R

class MaxInputSizeView : LinearLayout {
    var mMaxSize = 0
    private val colorOverLimit = Color.parseColor("#E31436")
    private val colorHint = Color.parseColor("#888888")
    private val colorNormal = Color.parseColor("#888888")


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_max_input_size_view, this)
    }

    fun setMaxSize(size: Int) {
        findViewById<TextView>(R.id.tv_max_size)?.text = size.toString()
        mMaxSize = size
    }

    fun update(currentSize: Int) {
        findViewById<TextView>(R.id.tv_current_size)?.text = currentSize.toString()
        // The limit counts as reached at equality: with a max of 50, a count of 50 already turns
        // red.
        if (currentSize >= mMaxSize) {
            findViewById<TextView>(R.id.tv_current_size)?.setTextColor(colorOverLimit)
            findViewById<TextView>(R.id.tv_divider)?.setTextColor(colorOverLimit)
            findViewById<TextView>(R.id.tv_max_size)?.setTextColor(colorOverLimit)
        } else {
            // colorNormal and colorHint hold the same grey, so both branches look the same.
            if (currentSize > 0) {
                findViewById<TextView>(R.id.tv_current_size)?.setTextColor(colorNormal)
            } else {
                findViewById<TextView>(R.id.tv_current_size)?.setTextColor(colorHint)
            }
            findViewById<TextView>(R.id.tv_divider)?.setTextColor(colorHint)
            findViewById<TextView>(R.id.tv_max_size)?.setTextColor(colorHint)
        }
    }
}
