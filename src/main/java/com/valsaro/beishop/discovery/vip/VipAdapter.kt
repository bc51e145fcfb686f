/*
 * Binds a paged list of advertised VIP welfare items into RecyclerView rows, and appends one fixed
 * footer row after them when the list is non-empty. onCreateItemViewHolder picks the layout from
 * the view type, and onBindItemViewHolder fills the product rows. The count and type overrides
 * reserve the footer slot at index mData.size. The shared startTime field, in epoch seconds,
 * drives both the start-time label and the click-tracking tab for every row.
 */
package com.valsaro.beishop.discovery.vip

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.SelectableRoundedImageView
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadMiddleImg
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.vip.modle.AdsMarketingInfoBean
import com.valsaro.beishop.discovery.vip.view.CornerProgressBar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class VipAdapter(context: VipHomeFragment, data: MutableList<AdsMarketingInfoBean.AdsMarketingItemsBean.AdsDetailBean>) : PageRecyclerViewAdapter<AdsMarketingInfoBean.AdsMarketingItemsBean.AdsDetailBean>(context, data) {
    private val itemType = 1
    private val footerType = 2
    /**
     * Session start time in epoch seconds: it is multiplied by 1000 for Date and compared against
     * currentTimeMillis()/1000. One value serves all rows. It is read at bind time for the label
     * and again at click time for the tracking tab, so a change reaches clicks at once but reaches
     * labels only after rows are rebound.
     */
    var startTime = 0L

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than footerType, including whatever super.getDataItemViewType returns,
        // gets the product row layout.
        return if (viewType != footerType) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_vip_product_item, parent, false)
            VipViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.vip_home_footer, parent, false)
            FooterHolder(view)
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        // Footer holders need no binding, because their text is set once in FooterHolder's init.
        if (holder is VipViewHolder) {
            val item = mData[position]
            holder.ivImage.loadMiddleImg(item.img)
            holder.tvTitle.text = item.title
            // Picks the progress label from the percentage. 0 to 89 shows the claimed percentage,
            // so 45 gives 贝币已抢45%. 90 to 99 shows the almost-gone text, and exactly 100 shows the
            // sold-out text. Other values leave the label as it was. `89 downTo 0` is a descending
            // progression, but `in` still tests plain membership.
            when (item.costPercent) {
                in 89 downTo 0 -> {
                    holder.tvProgress.text = "贝币已抢${item.costPercent}%"
                }
                in 99 downTo 90 -> {
                    holder.tvProgress.text = "贝币即将抢光"
                }
                100 -> {
                    holder.tvProgress.text = "已抢光"
                }
                else -> {
                }
            }
            holder.progressBar.setProgress(item.costPercent)
            holder.tvBeibi.text = DisplayUtils.formatPrice(item.upperCost, 100)
            // The participant count is shown only for non-null, non-blank text.
            if (!item.joinCount.isNullOrBlank()) {
                holder.vipCount.visibility = View.VISIBLE
                holder.vipCount.text = item.joinCount
            } else {
                holder.vipCount.visibility = View.GONE
            }
            // A null isTop, or any value that does not convert to 1, hides the hot badge.
            if (item.isTop?.toInt() == 1) {
                holder.ivSaleHot.visibility = View.VISIBLE
            } else {
                holder.ivSaleHot.visibility = View.GONE
            }
            // Null or blank status text leaves the button with whatever text it already had.
            if (!item.expandStatusText.isNullOrBlank()) {
                holder.buttonShare.setText(item.expandStatusText)
            }
            // Colours and visibilities are reset to their defaults before the status branches,
            // because holders are reused and statuses 3, 4 and 6 change them. Without this, a
            // reused row would keep an earlier row's green text, sold-out overlay or hidden
            // progress area.
            holder.tvBeibiDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_E31436))
            holder.tvBeibi.setTextColor(ContextCompat.getColor(mContext, R.color.color_E31436))
            holder.ivSaleOut.visibility = View.GONE
            holder.tvPreTime.visibility = View.GONE
            holder.flProgressContainer.visibility = View.VISIBLE
            // The status selects the button background. Status 3 also shows the sold-out overlay,
            // while 4 and 6 are handled identically as upcoming sessions that show a start time
            // instead of progress.
            when (item.expandStatus) {
                1 -> {
                    holder.buttonShare.background = mContext.resources.getDrawable(R.drawable.vip_share_bg_coner_red)
                }
                2 -> {
                    holder.buttonShare.background = mContext.resources.getDrawable(R.drawable.vip_share_bg_orange)
                }
                3 -> {
                    holder.ivSaleOut.visibility = View.VISIBLE
                    holder.buttonShare.background = mContext.resources.getDrawable(R.drawable.vip_share_bg_out)
                }
                4 -> {
                    holder.buttonShare.background = mContext.resources.getDrawable(R.drawable.vip_share_bg_green)
                    holder.tvBeibiDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_1EAE44))
                    holder.tvBeibi.setTextColor(ContextCompat.getColor(mContext, R.color.color_1EAE44))
                    holder.tvPreTime.visibility = View.VISIBLE
                    val dateFormat = SimpleDateFormat("HH:mm")
                    val date = Date(startTime * 1000)
                    // The time is labelled today when startTime falls on the same day as now, and
                    // tomorrow otherwise. For example, startTime 3600 gives Date(3_600_000),
                    // formatted as HH:mm in the device's default time zone.
                    if (DateUtils2.isSameDay(startTime, System.currentTimeMillis() / 1000)) {
                        holder.tvPreTime.text = "本场开始时间：今日${dateFormat.format(date)}"
                    } else {
                        holder.tvPreTime.text = "本场开始时间：明日${dateFormat.format(date)}"
                    }
                    // INVISIBLE hides the progress area but keeps its space in the layout, unlike
                    // GONE.
                    holder.flProgressContainer.visibility = View.INVISIBLE
                    holder.vipCount.visibility = View.GONE
                }
                5 -> {
                    holder.buttonShare.background = mContext.resources.getDrawable(R.drawable.vip_share_bg_gray)
                }
                6 -> {
                    holder.buttonShare.background = mContext.resources.getDrawable(R.drawable.vip_share_bg_green)
                    holder.tvBeibiDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_1EAE44))
                    holder.tvBeibi.setTextColor(ContextCompat.getColor(mContext, R.color.color_1EAE44))
                    // Same green styling and start-time label as status 4.
                    holder.tvPreTime.visibility = View.VISIBLE
                    val dateFormat = SimpleDateFormat("HH:mm")
                    val date = Date(startTime * 1000)
                    if (DateUtils2.isSameDay(startTime, System.currentTimeMillis() / 1000)) {
                        holder.tvPreTime.text = "本场开始时间：今日${dateFormat.format(date)}"
                    } else {
                        holder.tvPreTime.text = "本场开始时间：明日${dateFormat.format(date)}"
                    }
                    holder.flProgressContainer.visibility = View.INVISIBLE
                    holder.vipCount.visibility = View.GONE
                }
            }
            // The coupon row appears only for a positive denomination; zero or a negative value
            // hides it.
            if (item.couponDenominations > 0) {
                holder.llQuaner.visibility = View.VISIBLE
                holder.tvQuaner.text = "￥${DisplayUtils.formatPrice(item.couponDenominations, 100)}"
            } else {
                holder.llQuaner.visibility = View.GONE
            }
            // The listener captures position from this bind, so the tracked position is the one
            // the row had when it was bound.
            holder.itemView.setOnClickListener {
                val properties = HashMap<String, Any>()
                properties["e_name"] = "VIP福利社首页_分享宝_推广广告点击"
                properties["position"] = position
                properties["item_id"] = item.iid
                properties["ad_id"] = item.adId
                properties["status"] = item.expandStatus
                val dateFormat = SimpleDateFormat("HH:mm")
                val date = Date(startTime * 1000)
                // The tab value is the start time as HH:mm, with (2) appended when startTime is
                // not on today's date. This keeps today's session apart from the one labelled
                // tomorrow.
                if (DateUtils2.isSameDay(startTime, System.currentTimeMillis() / 1000)) {
                    properties["tab"] = "${dateFormat.format(date)}"
                } else {
                    properties["tab"] = "${dateFormat.format(date)}(2)"
                }
                EventTracker.getInstance().trackEvent("event_click", properties)
                // Tracking is sent before navigation, so the click event is recorded whatever the
                // route call does.
                RouterUtils.tryOpenRoute(mContext, item.target)
            }
            // Only the last data row of a list with at least three items gets the rounded-bottom
            // background. With one or two items, every row, including the last, gets plain white.
            if (mData.size > 2 && position == mData.size - 1) {
                holder.itemView.background = ContextCompat.getDrawable(mContext, R.drawable.corner_bg_bottom_white_6)
            } else {
                holder.itemView.background = ColorDrawable(ContextCompat.getColor(mContext, R.color.white))
            }
        }
    }

    override fun getDataItemViewType(position: Int): Int {
        // The footer sits at index mData.size. This must agree with the extra slot counted in
        // getContentItemCount.
        if (position == mData.size && !mData.isEmpty()) {
            return footerType
        }
        return super.getDataItemViewType(position)
    }

    // One extra slot after the data for the footer
    override fun getDataItemCount(): Int {
        if (!mData.isEmpty()) {
            return mData.size + 1
        }
        // An empty list adds no footer and defers to the base count.
        return super.getDataItemCount()
    }

    /**
     * Looks up each child view once per holder, so binding does not repeat findViewById.
     */
    class VipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: SelectableRoundedImageView = itemView.findViewById<View>(R.id.iv_image) as SelectableRoundedImageView
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val flProgressContainer = itemView.findViewById<View>(R.id.fl_progress_container)
        val progressBar = itemView.findViewById<CornerProgressBar>(R.id.progress_bar)
        val tvProgress = itemView.findViewById<TextView>(R.id.tv_progress)
        val vipCount = itemView.findViewById<TextView>(R.id.vip_count)
        val tvBeibi = itemView.findViewById<TextView>(R.id.tv_beibi)
        val buttonShare = itemView.findViewById<TextView>(R.id.button_share)
        val ivSaleHot = itemView.findViewById<ImageView>(R.id.iv_sale_hot)
        val tvBeibiDesc = itemView.findViewById<TextView>(R.id.tv_beibi_desc)
        val ivSaleOut = itemView.findViewById<ImageView>(R.id.iv_sale_out)
        val llQuaner = itemView.findViewById<LinearLayout>(R.id.ll_quaner)
        val tvQuaner = itemView.findViewById<TextView>(R.id.tv_quaner)
        val tvPreTime = itemView.findViewById<TextView>(R.id.tv_pre_time)
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The footer text is fixed, so it is set once when the holder is created rather than on
         * each bind.
         */
        init {
            (itemView.findViewById<View>(R.id.tv_footer) as TextView).text = "越努力越幸运"
        }
    }
}
