/*
 * Ranking-list entry on the product detail page. updateView shows the hot-sell rank icon and
 * description, and when the rank info has a target it attaches a PointBannerClickListener.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.request.PdtDetail

/**
 * 榜单入口view
 */
class PointBannerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.pdt_point_banner_view_layout, this, true)
    }

    fun updateView(model: PdtDetail?) {
        // Returns when the model or its rank info is null, leaving whatever was shown before.
        model?.mHotSellRankInfo ?: return
        val hotSellRankInfo = model.mHotSellRankInfo
        val ivIcon = findViewById<ImageView>(R.id.iv_icon)
        ivIcon?.loadImgByUrl(model.mHotSellRankInfo?.icon)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.text = model.mHotSellRankInfo?.desc

        hotSellRankInfo.target?.run {
            // Inside run, this is the target string, and this@PointBannerView is the view itself.
            setOnClickListener(PointBannerClickListener(this, hotSellRankInfo, this@PointBannerView, model))
        }
    }
}
