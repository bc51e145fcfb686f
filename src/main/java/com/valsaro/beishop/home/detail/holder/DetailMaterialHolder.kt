/*
 * Shows the detail page's material section and routes its clicks to other screens.
 * createViewInternal inflates the layout and caches its views once. bind then fills in the counted
 * title and a horizontal list, and reportExposure logs a single exposure event. Clicks on the
 * title or an item run onItemClick, which posts EventBus events to select tab 1 and, for an item,
 * to scroll to its index.
 */
package com.valsaro.beishop.home.detail.holder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult
import com.valsaro.beishop.home.detail.state.ScrollToMaterialEvent
import com.valsaro.beishop.home.detail.view.SelectDetailTabEvent
import de.greenrobot.event.EventBus

/**
 * 描述: 详情页内容素材
 */
class DetailMaterialHolder : Holder<PdtMaterialListResult>() {

    private var rootView: View? = null
    var container: View? = null
    var titleView: TextView? = null
    var recyclerView: RecyclerView? = null
    /**
     * The title click reads this value when it fires, but the adapter gets a copy at bind time, so
     * set it before bind.
     */
    var itemId: Int = 0
    private var context: Context? = null
    /**
     * This flag is set after the first report and never cleared here, so each holder reports at
     * most once.
     */
    private var exposed: Boolean = false

    // -1 means the title was clicked, otherwise the index of the clicked material
    val onItemClick: (Int) -> Unit = { index: Int ->
        if (index == -1) {
            EventBus.getDefault().post(SelectDetailTabEvent(1))
        } else {
            EventBus.getDefault().post(SelectDetailTabEvent(1))
            // The event is sticky, so EventBus keeps the index and still delivers it to a
            // subscriber that registers after the tab switch.
            EventBus.getDefault().postSticky(ScrollToMaterialEvent(index))
        }
    }

    override fun createViewInternal(inflater: LayoutInflater?, parent: ViewGroup?): View {
        context = inflater?.context
        // Later calls reuse the first inflated view, so the lookups below run only once.
        if (rootView != null) {
            return rootView!!
        }
        rootView = inflater?.inflate(R.layout.layout_detail_material_holder, parent, false)
        container = rootView?.findViewById(R.id.container)
        titleView = rootView?.findViewById(R.id.tv_title)
        recyclerView = rootView?.findViewById(R.id.recyclerview)
        return rootView!!
    }

    override fun bind(result: PdtMaterialListResult?) {
        // A null result or null item list gives 0, so the title reads 发圈素材(0); three items give
        // 发圈素材(3).
        val size = result?.items?.size ?: 0
        titleView?.text = "发圈素材($size)"

        container?.setOnClickListener {
            onItemClick(-1)
            val map = HashMap<String, Any>()
            map["router"] = "bd/product/detail"
            map["e_name"] = "商品详情_素材模块_标题点击"
            map["item_id"] = itemId
            AnalyseTracker.getInstance().report("event_click", map)
        }

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = DetailMaterialAdapter(context, result?.getList(), itemId, onItemClick)
    }

    fun reportExposure() {
        if (exposed) {
            return
        }
        val rect = Rect()
        recyclerView?.getLocalVisibleRect(rect)
        // getLocalVisibleRect fills rect in the view's own coordinates, so top is 0 only when the
        // view's top edge is not clipped.
        if (rect.top == 0) {
            val map = HashMap<String, Any>()
            map["router"] = "bd/product/detail"
            map["e_name"] = "商品详情_素材模块_曝光"
            AnalyseTracker.getInstance().report("target_show", map)
            exposed = true
        }
    }

    fun getRootView(): View {
        return rootView!!
    }
}
