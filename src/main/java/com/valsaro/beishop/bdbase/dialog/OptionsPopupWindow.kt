/*
 * Builds a popup window that lists tappable text options inside a container, with an up or down
 * arrow pointing at the anchor. The init block inflates the layout, makes the popup dismiss on
 * outside touch and places the arrow at the top-left by default. `setStyle` chooses the dark or
 * white drawables and should come before `addOptions`, because each option view reads the current
 * style for its text colour when it is created. Tapping an option runs its listener and then
 * dismisses the popup.
 */
package com.valsaro.beishop.bdbase.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.extension.pxToDp

/**
 * 可配置多个选项+指示箭头的通用PopupWindow
 */
class OptionsPopupWindow(context: Context) : PopupWindow(context) {

    companion object {
        const val STYLE_DARK = 0
        const val STYLE_WHITE = 1
        /**
         * Horizontal margin applied to the arrow when it is aligned to the start or end edge.
         */
        val MARGIN = 12.pxToDp()
    }

    /**
     * A null listener is allowed; tapping the option then only dismisses the popup.
     */
    class OptionItem(val text: String?, val listener: View.OnClickListener?)

    private var container: LinearLayout?
    private var arrowUp: ImageView?
    private var arrowDown: ImageView?

    private var style = STYLE_DARK
    val context: Context

    init {
        this.context = context
        val contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_base_options_popup, null)
        container = contentView.findViewById(R.id.ll_container)
        arrowUp = contentView.findViewById(R.id.iv_arrow_up)
        arrowDown = contentView.findViewById(R.id.iv_arrow_down)
        this.contentView = contentView
        isOutsideTouchable = true
        isTouchable = true
        // A fully transparent background, so only the layout's own drawables are visible around
        // the options.
        setBackgroundDrawable(ColorDrawable(0))
        alignArrows()
    }

    fun setStyle(style: Int): OptionsPopupWindow {
        this.style = style
        // Any value other than STYLE_DARK is treated as the white style. Options already added
        // keep the text colour they were created with.
        if (this.style == STYLE_DARK) {
            container?.setBackgroundResource(R.drawable.bg_base_options_pop)
            arrowUp?.setImageResource(R.drawable.img_base_popup_arrow_up)
            arrowDown?.setImageResource(R.drawable.img_base_popup_arrow_down)
        } else {
            container?.setBackgroundResource(R.drawable.bg_base_options_pop_white)
            arrowUp?.setImageResource(R.drawable.img_base_popup_arrow_up_white)
            arrowDown?.setImageResource(R.drawable.img_base_popup_arrow_down_white)
        }
        return this
    }

    /**
     * 用于设置indicator箭头是显示在 上边还是下边 以及是靠左靠右还是居中
     */
    fun alignArrows(position: Int = Gravity.TOP, gravity: Int = Gravity.LEFT): OptionsPopupWindow {
        // A position other than TOP or BOTTOM leaves both arrows as they are, because `show` and
        // `hide` are both null.
        var show: ImageView?
        var hide: ImageView?
        when (position) {
            Gravity.TOP -> {
                show = arrowUp
                hide = arrowDown
            }
            Gravity.BOTTOM -> {
                show = arrowDown
                hide = arrowUp
            }
            else -> {
                show = null
                hide = null
            }
        }
        show?.visibility = View.VISIBLE
        hide?.visibility = View.GONE
        val layoutParams = show?.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.gravity = gravity
        // Margins are only added for start/end and only cleared for CENTER. Calling LEFT and then
        // RIGHT keeps the earlier start margin as well as the new end margin.
        when (gravity) {
            Gravity.START, Gravity.LEFT -> layoutParams?.setMarginStart(MARGIN)
            Gravity.END, Gravity.RIGHT -> layoutParams?.setMarginEnd(MARGIN)
            Gravity.CENTER -> layoutParams?.setMargins(0, 0, 0, 0)
        }
        show?.layoutParams = layoutParams
        return this
    }

    fun addOptions(vararg args: OptionItem): OptionsPopupWindow {
        var index = 0
        for (item in args) {
            val text = item.text
            val listener = item.listener
            // `isLast` is relative to this call's arguments, so when `addOptions` is called
            // several times, the final item of each batch has no divider.
            val isLast = index == args.size - 1
            val view = createOptionView(text, listener, isLast)
            container?.addView(view)
            index++
        }
        return this
    }

    private fun createOptionView(text: String?, listener: View.OnClickListener?, isLast: Boolean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_options_popup_text, null)
        val selectTextView = view.findViewById<TextView>(R.id.tv_select_text)
        val dividerView = view.findViewById<View>(R.id.view_select_divider)
        if (style == STYLE_DARK) {
            selectTextView?.setTextColor(context.resources.getColor(R.color.color_CA2))
        } else {
            selectTextView?.setTextColor(context.resources.getColor(R.color.color_C1))
        }
        selectTextView?.text = text
        selectTextView?.setOnClickListener { v: View ->
            listener?.onClick(v)
            this@OptionsPopupWindow.dismiss()
        }
        dividerView?.visibility = if (isLast) View.GONE else View.VISIBLE
        return view
    }

}
