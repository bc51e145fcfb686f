/*
 * Builds a product-detail bottom bar from a ToolBarModel. The inflated layout supplies two
 * containers, and initData fills them with SubButtonView and MainButtonView children, each wired
 * to the same BottomCallback. Views are only appended, so each initData call adds another full set
 * of buttons.
 */
package com.valsaro.beishop.home.detail.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.home.R

class BottomToolBar @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pdtdetail_bottom_toolbar, this)
    }

    fun initData(toolBar: ToolBarModel?, callback: BottomCallback?) {
        addSubButtons(toolBar?.subButtons, callback)
        addMainButtons(toolBar?.mainButtons, callback)
    }

    private fun addSubButtons(data: List<ButtonInfo>?, callback: BottomCallback?) {
        data ?: return

        for (info in data) {
            val subButtonView = SubButtonView(context).apply {
                layoutParams =
                    ViewGroup.LayoutParams(pxToDp(48f), pxToDp(48f))
                initView(info, callback)
            }

            // If the layout has no ll_sub_buttons container, the button is built but never shown.
            findViewById<LinearLayout>(R.id.ll_sub_buttons)?.addView(subButtonView)
        }
    }

    private fun addMainButtons(data: List<ButtonInfo>?, callback: BottomCallback?) {
        data ?: return

        for (info in data) {
            MainButtonView(context).apply {
                // Zero width with weight 1 splits the container evenly, so three main buttons each
                // get a third.
                val params = LayoutParams(0, LayoutParams.MATCH_PARENT)
                params.weight = 1f
                layoutParams = params
                initView(info, callback)
                this@BottomToolBar.findViewById<LinearLayout>(R.id.ll_main_buttons)?.addView(this)
            }
        }
    }
}
