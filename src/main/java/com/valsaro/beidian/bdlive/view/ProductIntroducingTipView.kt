/*
 * Floating card over the live picture that shows the product being introduced. It inflates its
 * layout into itself. show() fills the image, title, price and optional earnings, points the
 * card's click at a route and makes the card visible. The close icon and dismiss() both just hide
 * it.
 */
package com.valsaro.beidian.bdlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.beidian.bdlive.R
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadSmallImg
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.makeramen.roundedimageview.RoundedImageView

// view tips. 正在讲解的商品  悬浮在画面之上
class ProductIntroducingTipView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_product_introducing_tip_view, this)
        setupCloseButton()
    }

    private fun setupCloseButton() {
        findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener {
            visibility = View.GONE
        }
    }

    fun show(img: String?, title: String?, price: Int?, cms: Int?, target: String?) {
        findViewById<RoundedImageView?>(R.id.iv_img)?.loadSmallImg(img)
        findViewById<TextView?>(R.id.tv_title)?.text = title
        // A null price is shown as 0.
        findViewById<VariableSizePriceTextView>(R.id.tv_price)?.setPrice(price ?: 0)
        // The comparison applies to cms ?: 0, so null or 0 hides the earnings row. A value such as
        // 150 shows it, formatted by appendPrice with an empty prefix.
        if (cms ?: 0 > 0) {
            findViewById<LinearLayout?>(R.id.container_earn)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tv_earn_value)?.text = BdUtils.appendPrice("", cms ?: 0)
        } else {
            findViewById<LinearLayout?>(R.id.container_earn)?.visibility = View.GONE
        }
        // Each call replaces the click listener, so taps open the target from the latest show().
        setOnClickListener {
            RouterUtils.tryOpenRoute(this.context, target)
        }
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
    }

}
