package kotlinx.android.synthetic.main.discovery_layout_post_search

import android.app.Activity
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.minebex.android.hbview.topbar.HBTopbar
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.discovery.R

/**
 * The views of discovery_layout_post_search, looked up in an activity showing it.
 */
val Activity.hbTopBar: HBTopbar
    get() = findViewById(R.id.hbTopBar)!!

val Activity.tvSearch: TextView
    get() = findViewById(R.id.tvSearch)!!

val Activity.rvItems: PullToRefreshRecyclerView
    get() = findViewById(R.id.rvItems)!!

val Activity.emptyView: EmptyView
    get() = findViewById(R.id.emptyView)!!
