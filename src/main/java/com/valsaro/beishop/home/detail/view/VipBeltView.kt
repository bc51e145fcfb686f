/*
 * Fills a full-width membership banner from a VipYaofeng with a background image, a subtitle and a
 * line of up to three selling points. updateVipBelt shows the view, starts the background load,
 * and places the subtitle by scaling margins from a design width to the screen width. It then
 * joins the selling points with " | " for as long as their measured width fits the space right of
 * the 270-unit mark. textPaint is used only for that measuring, and its size is set on each call.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo
import kotlinx.android.synthetic.main.layout_vip_belt.view.*

/**
 *
 * @Description: 会员腰封
 */
class VipBeltView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0) {

    private val textPaint = Paint()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_belt, this)
    }

    fun updateVipBelt(vipYaofeng: PdtDetailDynamicInfo.VipYaofeng?, hiddenCountdown: Boolean, beginTime: Long, endTime: Long) {
        vipYaofeng ?: return

        visibility = View.VISIBLE

        // This is the design width used for scaling. The load callback sets it to the background's
        // mWidth, and the subtitle margins below use whatever value it holds when they run.
        var width = 750f
        vipYaofeng.mImgBg?.let { imgBg ->
            iv_vip_yaofeng?.let {
                it.loadImgByUrl(imgBg.mUrl) {
                    width = imgBg.mWidth.toFloat()
                    // The background height scales to the full screen width, so a 750x200 image on
                    // a 1080 px screen gets 1080 / 750 * 200 = 288 px.
                    iv_vip_yaofeng.layoutParams.height = (DisplayUtils.getScreenWidth(context).toFloat() / width * imgBg.mHeight).toInt()
                }
            }
        }

        textPaint.textSize = DisplayUtils.dp2px(13f).toFloat()
        // The margins below put the subtitle 63 units from the top and 24 from the left, and end
        // it at 270 units. With width 750 on a 1080 px screen, the right margin is 1080 - 388 =
        // 692 px.
        tv_vip_title?.text = vipYaofeng.subTitle
        (tv_vip_title?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (DisplayUtils.getScreenWidth(context).toFloat() / width * 63).toInt()
        (tv_vip_title?.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = (DisplayUtils.getScreenWidth(context).toFloat() / width * 24).toInt()
        (tv_vip_title?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DisplayUtils.getScreenWidth(context) - (DisplayUtils.getScreenWidth(context).toFloat() / width * 270).toInt()


        var sellPoint: List<String?>? = vipYaofeng.sellPoint
        // Without selling points the method returns before the content margin and the
        // selling-point text are set, so tv_vip_sold_point keeps whatever text it had.
        if (sellPoint.isNullOrEmpty()) {
            return
        }
        // Only the first three selling points are considered.
        if (sellPoint.size > 3) {
            sellPoint = sellPoint.subList(0, 3)
        }

        (layout_content.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = (DisplayUtils.getScreenWidth(context).toFloat() / 750 * 270).toInt()

        //计算销售点最大数量
        val maxWidth = DisplayUtils.getScreenWidth(context) - (DisplayUtils.getScreenWidth(context).toFloat() / 750 * 270).toInt() - DisplayUtils.dp2px(20f)
        // calWidth adds every entry, skipped ones included, and only grows. Once one entry
        // overflows maxWidth, every later entry is dropped too. On a 1080 px screen, maxWidth is
        // 1080 - 388 - dp2px(20).
        var calWidth = 0f
        val str = StringBuilder()
        sellPoint.forEachIndexed { index, s ->
            val text = StringBuilder()
            if (index != 0) {
                text.append(" | ")
            }
            text.append(s)

            // Each measurement uses the 13 dp size set on textPaint above, and includes the " | "
            // separator for every entry after the first.
            calWidth += textPaint.measureText(text.toString())

            if (calWidth > maxWidth) {
                return@forEachIndexed
            }

            str.append(text)
        }

        tv_vip_sold_point?.text = str
    }

    // Makes cdt visible and starts it counting toward targetTime; hasStartTag decides whether
    // units are shown, and the finish listener does nothing.
    private fun showCountDown(cdt: CountDownText?, targetTime: Long, pdtId: Int, hasStartTag: Boolean) {
        cdt ?: return

        cdt.visibility = View.VISIBLE
        cdt.setHasUnit(hasStartTag)
        cdt.setOnFinishListener {
        }
        cdt.show(targetTime)
    }

}
