/*
 * Fills a three-column grid of order shortcuts from orderGuides. Every updateInfo call clears the
 * container and inflates one item per guide. Each item gets a fixed width, an icon, a title, a
 * capped badge count and a route on tap.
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
import kotlinx.android.synthetic.main.layout_mine_order_guides_view.view.*

class MineOrderGuidesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // This is the screen width minus pxToDp(24), split into three with integer division. For
    // example, a 1080 width with pxToDp(24) returning 72 gives (1080 - 72) / 3 = 336 per item.
    private val itemWidth = (DisplayUtils.getScreenWidth(context) - pxToDp(24)) / COLUMN_COUNT

    companion object {
        private const val COLUMN_COUNT = 3
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_order_guides_view, this)
    }

    fun updateInfo(data: MineUserInfo.Data) {

        // Only a null list hides the view. An empty list leaves it visible with no items.
        visibility = if (data.orderGuides == null) View.GONE else View.VISIBLE

        // Old items are removed first so repeated calls rebuild the grid instead of stacking
        // duplicates.
        gl_container.removeAllViews()
        data.orderGuides?.forEach {

            // Inflating against gl_container without attaching gives the item layout params of the
            // container's type, which the width assignment below relies on.
            val item = LayoutInflater.from(context).inflate(R.layout.mine_order_guides_item, gl_container, false)
            val iconView = item.findViewById<ImageView>(R.id.icon)
            val titleView = item.findViewById<TextView>(R.id.title)
            val numView = item.findViewById<TextView>(R.id.num)

            item.layoutParams.run {
                width = itemWidth
            }

            ImageLoader.with(context).load(it.icon).into(iconView)
            titleView.text = it.text
            // The badge hides for zero or negative counts and caps at "99+". For example, 7 shows
            // "7" and 150 shows "99+".
            if (it.num <= 0) {
                numView.visibility = View.GONE
            } else {
                numView.visibility = View.VISIBLE
                numView.text = if (it.num > 99) "99+" else it.num.toString()
            }
            item.setOnClickListener { _ ->
                RouterUtils.tryOpenRoute(context, it.target)
            }

            gl_container.addView(item)

        }
    }

}
