/*
 * A button that shows once a bound scroll view has scrolled past half the screen height and hides
 * again above it. Tapping it jumps that view back to the top. Neither behavior exists until bind
 * is called with a non-null view, and until the first scroll callback the button keeps its
 * layout's visibility.
 */
package com.valsaro.beishop.fanli.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.view.BdNestedScrollView
import com.valsaro.beishop.fanli.R

/**
 * 回到顶部按钮
 **/
class FanliBackToTopBtn @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = -1)
    : ConstraintLayout(context, attrs, defStyle) {

    init{
        LayoutInflater.from(context).inflate(R.layout.layout_fanli_back_to_top, this)
    }

    /**
     * This is half the screen height in pixels, taken once at construction, so a 1920-pixel-tall
     * screen gives 960.
     */
    private val scrollThreshold = BdUtils.getScreenHeight(context) / 2

    fun bind(nestedScrollView: BdNestedScrollView?) {
        nestedScrollView ?: return

        nestedScrollView.addOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY > scrollThreshold) {
                    // Visibility is written only when it changes, so the frequent scroll callbacks
                    // don't reapply the same value.
                    if (visibility != View.VISIBLE) visibility = View.VISIBLE
                } else {
                    if (visibility != View.GONE) visibility = View.GONE
                }
            }

        })

        setOnClickListener(ScrollTopClickListener(nestedScrollView))
    }

    private class ScrollTopClickListener(private val scrollView: BdNestedScrollView) : View.OnClickListener {

        override fun onClick(v: View) {
            scrollView.scrollTo(0, 0)
        }
    }
}
