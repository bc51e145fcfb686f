/*
 * Holder that looks up the views of one replay row once, so MoreVodAdapter can bind them without
 * repeated lookups. Each field is null when the inflated layout has no view with that id.
 */
package com.valsaro.beidian.bdlive.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beidian.bdlive.R

class MoreVodViwHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * 根布局
     */
    val container: View? = itemView.findViewById(R.id.cl_container)
    /**
     * 封面img
     */
     val image: ImageView? = itemView.findViewById(R.id.iv_img)
    /**
     * 回放描述相关布局
     */
     val playbackDesc: View? = itemView.findViewById(R.id.ll_playback_desc)
    /**
     * 回放描述
     */
     val playbackText: TextView? = itemView.findViewById(R.id.tv_playback_text)
    /**
     * 回放次数
     */
     val playbackNum: TextView? = itemView.findViewById(R.id.tv_playback_num)
    /**
     * 播放icon
     */
     val playIcon: ImageView? = itemView.findViewById(R.id.iv_play)
    /**
     * 标题
     */
     val title: TextView? = itemView.findViewById(R.id.tv_title)
}
