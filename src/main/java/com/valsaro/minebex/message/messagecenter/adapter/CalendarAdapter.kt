/*
 * Shows daily info entries as calendar cards, giving the first entry a larger today card while
 * todayEnabled is true and every other entry a smaller card. getDataItemViewType picks the type,
 * onCreateItemViewHolder inflates the matching layout and holder, and onBindItemViewHolder sizes
 * the card from the screen width and fills its text. Sizes scale a 750-wide design to the screen.
 * A tap on a card is tracked, then opens the entry's link or, when there is no link, shows its
 * toast text.
 */
package com.valsaro.minebex.message.messagecenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dovar.dtoast.DToast
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.message.R
import com.valsaro.minebex.message.messagecenter.model.BdDailyInfoData
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils

class CalendarAdapter(context: Context?, data: MutableList<BdDailyInfoData>?) :
    PageRecyclerViewAdapter<BdDailyInfoData>(context, data) {

    /**
     * The view type returned by getDataItemViewType picks the layout and holder in onCreateItemViewHolder.
     */
    val otherViewType = 0
    /**
     * Only position 0 can get this type, and only while todayEnabled is true.
     */
    val todayViewType = 1
    /**
     * Read on each getDataItemViewType call, so a change shows only on views that are bound again.
     */
    var todayEnabled = true
    //基准宽度
    private val baseWidth = 750f
    //基准高度
    private val baseHeight = 294f
    //标题应该离上面比例
    private val titleOffset = 80f
    //间隙
    private val gapTop = 24f
    //底部白色高度
    private val bottomHeight = 58f
    //内容高度
    private val cardHeight = 190f
    //底部应该设置间距
    private val bottomMargin = 8f

    private val spacing = 24f

    //第一个日历宽度或高度
    private val firstItemWidth = 260f
    //其他日历宽度或高度
    private val otherItemWidth = 196f
    //设计稿宽度
    private val designWidth = 750f

    //基准间距
    private val rightMarginBase = 16f

    /**
     * The holder class must match the view type, because onBindItemViewHolder picks its branch
     * with is-checks on the holder.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == todayViewType) {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.bd_message_calendar_adapter_item, parent, false)
            FirstHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.bd_message_calendar_adapter_item_other, parent, false)
            OtherHolder(itemView)
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val screenWidth = BdUtils.getScreenWidth(mContext)
        //总高度
        val totalHeight = (BdUtils.getScreenWidth(mContext) * (baseHeight / baseWidth)).toInt()
        //标题应该设置高度或宽度
        val titleSize = (totalHeight * (titleOffset / baseHeight)).toInt() + (totalHeight * (gapTop / baseHeight)).toInt()
        //底部白色高度
        val bottomSize = totalHeight - titleSize
        if (holder is FirstHolder) {
            val data = mData[position] as BdDailyInfoData
            // The as cast throws if the view is missing or its params are not LinearLayout params,
            // so the layout must keep it inside a LinearLayout.
            val layoutParams = holder.todayLayout?.layoutParams as LinearLayout.LayoutParams
            // For 1080 pixels the width is 1080 * 260 / 750 = 374 and the right margin below is
            // 1080 * 16 / 750 = 23.
            val itemWidth = (screenWidth * (firstItemWidth / designWidth)).toInt()
            layoutParams.width = itemWidth
            layoutParams.rightMargin = (screenWidth * (rightMarginBase / designWidth)).toInt()
            holder.todayLayout?.layoutParams = layoutParams

            val titleParams = holder.todayTitleLayout.layoutParams as LinearLayout.LayoutParams
            // With bottomSize 274 the height is 274 * 58 / 190 = 83.
            val titleHeight = (bottomSize * (bottomHeight / cardHeight)).toInt()
            titleParams.height = titleHeight
            holder.todayTitleLayout.layoutParams = titleParams

            val bottomParams = holder.todayBottomLayout.layoutParams as LinearLayout.LayoutParams
            // With bottomSize 274 the margin is 274 * 8 / 190 = 11.
            val bottomMarginParams = (bottomSize * (bottomMargin / cardHeight)).toInt()
            bottomParams.bottomMargin = bottomMarginParams
            holder.todayBottomLayout.layoutParams = bottomParams

            holder.todayTimeView?.text = data.time
            holder.todayDescView?.text = data.titleDesc
            // The arrow shows only when tapping will open a link, matching the branch in
            // handleItemAction.
            if (!TextUtils.isEmpty(data.link)) {
                holder.arrowView?.visibility = View.VISIBLE
            } else {
                holder.arrowView?.visibility = View.GONE
            }
            // A new listener replaces the old one on each bind; it reports the position passed to
            // this bind.
            holder.todayLayout?.setOnClickListener {
                trackCalendarClick(position)
                handleItemAction(data)
            }
        } else if (holder is OtherHolder) {
            val layoutParams = holder.tomorrowLayout?.layoutParams as LinearLayout.LayoutParams
            // For 1080 pixels the width is 1080 * 196 / 750 = 282; the margin, title height and
            // bottom margin use the same formulas as the today card.
            val itemWidth = (screenWidth * (otherItemWidth / designWidth)).toInt()
            layoutParams.width = itemWidth
            layoutParams.rightMargin = (screenWidth * (rightMarginBase / designWidth)).toInt()
            holder.tomorrowLayout?.layoutParams = layoutParams
            val titleParams = holder.tomorrowTitleView?.layoutParams as LinearLayout.LayoutParams
            val titleHeight = (bottomSize * (bottomHeight / cardHeight)).toInt()
            titleParams.height = titleHeight
            holder.tomorrowTitleView?.layoutParams = titleParams

            val bottomParams = holder.tomorrowDescView?.layoutParams as LinearLayout.LayoutParams
            val bottomMarginParams = (bottomSize * (bottomMargin / cardHeight)).toInt()
            bottomParams.bottomMargin = bottomMarginParams
            holder.tomorrowDescView?.layoutParams = bottomParams

            val data = mData[position] as BdDailyInfoData
            holder.tomorrowTitleView?.text = data.time
            holder.tomorrowDescView?.text = data.titleDesc
            holder.tomorrowLayout?.setOnClickListener {
                trackCalendarClick(position)
                handleItemAction(data)
            }
        }
    }

    override fun getDataItemViewType(position: Int): Int {
        return if (position == 0 && todayEnabled) {
            todayViewType
        } else {
            otherViewType
        }
    }

    private fun trackCalendarClick(position: Int) {
        val params = HashMap<String, Any>()
        params["router"] = "bd/message/home"
        params["position"] = position
        EventTracker.getInstance().trackEvent("消息中心_活动日历点击", params)
    }

    /**
     * A non-empty link always wins; the toast shows only without a link, and when both are empty
     * the tap does nothing beyond tracking.
     */
    private fun handleItemAction(data: BdDailyInfoData) {
        if (TextUtils.isEmpty(data.link)) {
            if (!TextUtils.isEmpty(data.toastInfo)) {
                DToast.showToast(mContext, data.toastInfo)
            }
        } else {
            RouterUtils.openLink(mContext, data.link)
        }
    }

    class FirstHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var todayLayout: LinearLayout? = itemView.findViewById(R.id.ll_today)
        var todayTitleLayout: LinearLayout = itemView.findViewById(R.id.ll_today_title)
        var todayBottomLayout: LinearLayout = itemView.findViewById(R.id.ll_today_bottom)
        var todayTimeView: TextView? = itemView.findViewById(R.id.tv_today_time)
        var todayDescView: TextView? = itemView.findViewById(R.id.tv_today_desc)
        var arrowView: ImageView? = itemView.findViewById(R.id.iv_arrow)
    }

    class OtherHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tomorrowLayout: LinearLayout? = itemView.findViewById(R.id.ll_tomorrow)
        var tomorrowTitleView: TextView? = itemView.findViewById(R.id.tv_tomorrow_title)
        var tomorrowDescView: TextView? = itemView.findViewById(R.id.tv_tomorrow_desc)
    }
}
