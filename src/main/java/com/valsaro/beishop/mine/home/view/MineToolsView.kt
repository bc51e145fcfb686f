/*
 * Fills a five-column grid of tool shortcuts from a list of Ads. Every updateInfo call clears the
 * container and inflates one item per ad, sized to a fixed width. Each item shows the ad image and
 * title and routes to its target on tap.
 */
package com.valsaro.beishop.mine.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.mine.R
import kotlinx.android.synthetic.main.layout_mine_tools_view.view.*

class MineToolsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // This is the screen width minus pxToDp(24), divided by 5 with integer division. For example,
    // 1080 with pxToDp(24) returning 80 gives 200 per item.
    private val itemWidth = (DisplayUtils.getScreenWidth(context) - pxToDp(24)) / COLUMN_COUNT

    companion object {
        private const val COLUMN_COUNT = 5
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_tools_view, this)
    }

    // Unlike the other grids, this view never changes its own visibility. An empty list simply
    // leaves an empty container showing.
    fun updateInfo(data: List<Ads>) {

        // Old items are cleared so each call replaces the grid rather than appending to it.
        gl_container.removeAllViews()
        data.forEach {

            // Inflating with the container as parent but not attached supplies the non-null
            // layoutParams that the width assignment needs.
            val item = LayoutInflater.from(context).inflate(R.layout.mine_tools_item, gl_container, false)
            val iconView = item.findViewById<ImageView>(R.id.icon)
            val titleView = item.findViewById<TextView>(R.id.title)

            item.layoutParams.run {
                width = itemWidth
            }

            ImageLoader.with(context).load(it.img).into(iconView)
            titleView.text = it.title
            item.setOnClickListener { _ ->
                RouterUtils.tryOpenRoute(context, it.target)
            }

            gl_container.addView(item)

        }
    }

}
