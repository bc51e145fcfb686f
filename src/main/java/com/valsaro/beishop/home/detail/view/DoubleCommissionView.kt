/*
 * Strip shown over the product detail page, inflated from one layout into this FrameLayout and
 * filled from one of two models. updateDate draws a double-commission model and updateBannerInfo
 * draws an allowance banner, and both write the same icon, text and arrow views.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.loadImgByUrlWithParams
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.AllowanceBannerInfo
import com.valsaro.beishop.home.detail.model.DoubleCommissionInfoModel

/**
 * 商详补贴加倍浮层条
 */
class DoubleCommissionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.pdt_double_commission_view_layout,this,true)
    }

    fun updateDate(doubleCommission : DoubleCommissionInfoModel){
        val tvDesc = findViewById<TextView>(R.id.tv_double_commission)
        tvDesc.text = doubleCommission.desc
        val ivIcon = findViewById<ImageView>(R.id.iv_icon)
        // Here the icon size comes from the model and goes with the URL, while updateBannerInfo
        // sets the size through layout params instead.
        ivIcon?.loadImgByUrlWithParams(doubleCommission.mIcon,doubleCommission.mIconWidth,doubleCommission.mIconHeight)
        if(doubleCommission.mIsShowArrow){
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
        }
        // The same target value becomes the tracking key, and the link is read from the model;
        // with a null target no listener is set, so one from an earlier call stays attached.
        doubleCommission.target?.let { setOnClickListener(DoubleCommissionClickListener(it,this,doubleCommission)) }
    }

    fun updateBannerInfo(info: AllowanceBannerInfo?) {
        val ivIcon = findViewById<ImageView>(R.id.iv_icon)
        // The lambda passed to loadImgByUrl looks the icon up again and sets its width and height
        // through BdUtils.halfToPx, using 0 when info or a size is null.
        ivIcon?.loadImgByUrl(info?.icon){
            val ivIconTemp = findViewById<ImageView>(R.id.iv_icon)
            ivIconTemp?.layoutParams?.width = BdUtils.halfToPx(info?.iconWidth ?: 0)
            ivIconTemp?.layoutParams?.height = BdUtils.halfToPx(info?.iconHeight ?: 0)
        }
        val tvDesc = findViewById<TextView>(R.id.tv_double_commission)
        tvDesc?.text = info?.title
        val ivArrow = findViewById<ImageView>(R.id.iv_arrow)
        ivArrow?.visibility = View.GONE
        // Checking info?.target lets the click lambda use info.target directly; a null info or
        // target keeps any earlier listener.
        if (info?.target != null) {
            setOnClickListener { RouterUtils.openLink(context, info.target) }
        }
    }
}
