/*
 * A grid of tool entries, each an icon and a title that opens its own route when tapped.
 * updateInfo rebuilds the container from scratch on every call. Each item is sized to a quarter of
 * the usable screen width, which is computed once at construction.
 */
package com.valsaro.beishop.store.home.view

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
import com.valsaro.beishop.store.R
import kotlinx.android.synthetic.main.layout_material_tools_view.view.*

/**
 * 素材工具集
 */
class MaterialToolsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /** 每行展示4个 */
    private val itemWidth = (DisplayUtils.getScreenWidth(context) - 12.pxToDp()) / COLUMN_COUNT

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_material_tools_view, this)
    }

    fun updateInfo(data: List<Ads>) {
        // Clearing first means repeated calls replace the entries rather than append to them, and
        // an empty list leaves the grid empty.
        gl_container.removeAllViews()
        data.forEach {
            val view = LayoutInflater.from(context).inflate(R.layout.material_tools_item, gl_container, false)
            val icon = view.findViewById<ImageView>(R.id.icon)
            val title = view.findViewById<TextView>(R.id.title)
            // With a screen width of 1080 and a subtracted margin of 40, each item is (1080 - 40)
            // / 4 = 260 wide.
            view.layoutParams.width = itemWidth
            ImageLoader.with(context)
                    .load(it.img)
                    .into(icon)
            title.text = it.title
            // The click lambda captures this entry's Ads, so each item routes to its own target.
            view.setOnClickListener { _ -> RouterUtils.tryOpenRoute(context, it.target) }
            gl_container.addView(view)
        }
    }

    companion object {
        /** 列数 */
        private const val COLUMN_COUNT = 4
    }
}
