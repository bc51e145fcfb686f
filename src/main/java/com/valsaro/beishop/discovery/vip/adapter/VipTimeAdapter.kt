/*
 * Shows a row of time sessions, each cell giving the session's start time as HH:mm and a status
 * label. The selected session is highlighted. Status codes 1 to 4 pick the label text and, in the
 * selected cell, the background and label color. Unselected cells get a plain look. All sessions
 * split the screen width evenly.
 */
package com.valsaro.beishop.discovery.vip.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.vip.modle.AdsMarketingInfoBean
import java.text.SimpleDateFormat
import java.util.Date

class VipTimeAdapter(fragment: Fragment, data: MutableList<AdsMarketingInfoBean.TimeSession>) :
    PageRecyclerViewAdapter<AdsMarketingInfoBean.TimeSession>(fragment, data) {
    override fun onCreateItemViewHolder(group: ViewGroup?, i: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.vip_adapter_time_item, group, false)
        return VipTimeHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is VipTimeHolder) {
            val session: AdsMarketingInfoBean.TimeSession = mData[position]
            session.let {
                // A selected cell gets white time text on a status-colored rounded background: red
                // for 1, green for both 2 and 4, and gray for 3.
                if (it.isSelected) {
                    holder.timeView.setTextColor(mContext.resources.getColor(R.color.white))
                    when(session.status) {
                        1 -> {
                            holder.timeView.setBackground(mContext.resources.getDrawable(R.drawable.vip_time_bg_corner_red_999))
                            holder.descView.setTextColor(mContext.resources.getColor(R.color.color_E31436))
                        }
                        2, 4 -> {
                            holder.timeView.setBackground(mContext.resources.getDrawable(R.drawable.vip_time_bg_corner_green_999))
                            holder.descView.setTextColor(mContext.resources.getColor(R.color.color_1EAE44))
                        }
                        3 -> {
                            holder.timeView.setBackground(mContext.resources.getDrawable(R.drawable.vip_time_bg_corner_gray_999))
                            holder.descView.setTextColor(mContext.resources.getColor(R.color.text_main_99))
                        }
                    }
                } else {
                    // Unselected cells clear the background and reset colors, so a recycled holder
                    // that was last bound as selected loses its highlight.
                    holder.timeView.setTextColor(mContext.resources.getColor(R.color.color_333333))
                    holder.timeView.setBackground(null)
                    holder.descView.setTextColor(mContext.resources.getColor(R.color.text_main_99))
                }
            }

            // The label text depends on status alone, not selection: 1 in progress, 2 about to
            // start, 3 ended, 4 tomorrow's preview.
            when (session.status) {
                1 -> {
                    holder.descView.text = "进行中"
                }
                2 -> {
                    holder.descView.text = "即将开抢"
                }
                3 -> {
                    holder.descView.text = "已结束"
                }
                4 -> {
                    holder.descView.text = "明日预告"
                }
            }

            val sdf = SimpleDateFormat("HH:mm")
            // beginTime is treated as seconds and scaled to milliseconds for Date; for example,
            // 3600 becomes 3600000 ms. SimpleDateFormat then renders it in the device's default
            // time zone.
            val date = Date(session.beginTime * 1000)
            holder.timeView.text = sdf.format(date)

            // Width is the screen width minus 12dp, divided by the session count, with no cap on
            // how many sessions share the row.
            holder.itemView.layoutParams.width = (BdUtils.getScreenWidth(mContext) - BdUtils.dp2px(12f)) / mData.size

        }
    }

    class VipTimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById<View>(R.id.tv_time) as TextView
        val descView: TextView = itemView.findViewById<View>(R.id.tv_desc) as TextView
    }
}
