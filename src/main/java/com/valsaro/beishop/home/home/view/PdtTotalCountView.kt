/*
 * Renders a count as a horizontal row: a white title label, one boxed TextView per digit, then a
 * unit label, or else a single text label in place of that row. setTitle stores the title and unit
 * text that addDigitViews reads later, so call it before setCount. Both calls do nothing while the
 * view is not VISIBLE, and each accepted setCount rebuilds all children from scratch.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.home.R

class PdtTotalCountView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Number of digit boxes addDigitViews draws; setCount sets it just before each call.
     */
    private var digitCount = 0

    // 开始时间没起
    var mTimeIsNotStart = false
    // 标题
    private var title: String = "  今日已抢"
    private var unit: String = "份"

    init {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setTitle(title: String?, unit: String?): PdtTotalCountView {
        if (visibility != View.VISIBLE) {
            return this
        }
        if (!TextUtils.isEmpty(title)) {
            // A non-empty title is stored with two leading spaces, like the default; a null or
            // empty title keeps the previous one.
            this.title = "  ${title!!}"
        }
        if (!TextUtils.isEmpty(unit)) {
            this.unit = unit!!
        }
        return this
    }

    fun setCount(count: Int, desc: String) {
        if (visibility != View.VISIBLE) {
            return
        }

        // A non-empty desc wins over count: the whole row is replaced by desc alone with no right
        // margin, and mTimeIsNotStart is set.
        if (!TextUtils.isEmpty(desc)) {
            mTimeIsNotStart = true
            removeAllViews()
            val labelView = createLabelView()
            labelView.text = desc
            addView(labelView, createMarginParams(DisplayUtils.dp2px(0F)))
        } else {
            mTimeIsNotStart = false
            // A negative count leaves the existing children unchanged.
            if (count < 0) {
                return
            }
            val sb = count.toString()
            // Counts under five digits are zero-padded to exactly five boxes, e.g. 42 becomes
            // "00042". Counts of five to eight digits get one box each, e.g. 123456 gives six.
            // Counts of nine or more digits match neither branch, so the existing children stay.
            if (sb.length < PAD_LENGTH) {
                val nums: String = String.format("%05d", count)
                val newNums = nums.substring(nums.length - PAD_LENGTH, nums.length)
                digitCount = PAD_LENGTH
                addDigitViews(newNums)
            } else if (sb.length < MAX_DIGITS) {
                digitCount = sb.length
                addDigitViews(sb)
            }
        }
    }

    private fun addDigitViews(nums: String) {
        removeAllViews()
        val labelView = createLabelView()
        labelView.text = title
        // The title gets a 4dp right margin. Each digit box below is 14x17dp with 1.5dp spacing,
        // and the gap after the last box widens to 4dp before the unit.
        addView(labelView, createMarginParams(DisplayUtils.dp2px(4F)))

        (0 until digitCount).forEach {
            val countView = createCountView()
            val char = nums.substring(it, it + 1)
            countView.text = char
            val params = LayoutParams(DisplayUtils.dp2px(14F), DisplayUtils.dp2px(17F))
            params.rightMargin = DisplayUtils.dp2px(if (it == digitCount - 1) 4F else 1.5F)
            addView(countView, params)
        }

        val unitView = createLabelView()
        unitView.text = unit
        addView(unitView)
    }

    private fun createMarginParams(rightMargin: Int): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            this.rightMargin = rightMargin
        }
    }

    private fun createLabelView(): TextView {
        return TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        }
    }

    private fun createCountView(): TextView {
        return TextView(context).apply {
            setBackgroundResource(R.drawable.pdt_hot_product_count_bg)
            setTextColor(resources.getColor(R.color.color_e31436))
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
            gravity = Gravity.CENTER
        }
    }

    companion object {
        private const val PAD_LENGTH = 5
        private const val MAX_DIGITS = 9
    }
}
