/*
 * Fills a three-column grid of VIP shortcuts from vipGuides. The whole view is hidden when that
 * list is null. Each call clears the container and inflates one item per guide, with a fixed
 * width, icon, title, subtitle and a tap route to its target.
 */
package com.valsaro.beishop.mine.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.home.model.MineUserInfo
import kotlinx.android.synthetic.main.layout_mine_vip_guides_view.view.*

class MineVipGuidesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // This is the screen width minus pxToDp(24), split three ways with integer division. For
    // example, 1080 with pxToDp(24) returning 72 gives 336 per item, and any remainder is dropped.
    private val itemWidth = (DisplayUtils.getScreenWidth(context) - pxToDp(24)) / COLUMN_COUNT

    companion object {
        private const val COLUMN_COUNT = 3
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_vip_guides_view, this)
    }

    fun updateInfo(data: MineUserInfo.Data) {

        // Only null hides the view. An empty list keeps it visible but empty.
        visibility = if (data.vipGuides == null) View.GONE else View.VISIBLE

        // Clearing first stops repeated updates from adding a second copy of every item.
        gl_container.removeAllViews()
        data.vipGuides?.forEach {

            // The container is passed as parent, without attaching, so the item receives layout
            // params that can be resized before addView.
            val item = LayoutInflater.from(context).inflate(R.layout.mine_vip_guides_item, gl_container, false)
            val iconView = item.findViewById<ImageView>(R.id.icon)
            val titleView = item.findViewById<TextView>(R.id.title)
            val subTitleView = item.findViewById<TextView>(R.id.sub_title)

            item.layoutParams.run {
                width = itemWidth
            }

            ImageLoader.with(context).load(it.icon).into(iconView)
            titleView.text = it.title
            // The subtitle is set unconditionally. Unlike the order badge, it is never hidden when
            // empty.
            subTitleView.text = it.subTitle
            item.setOnClickListener { _ ->
                RouterUtils.tryOpenRoute(context, it.target)
            }

            gl_container.addView(item)

        }
    }

}
