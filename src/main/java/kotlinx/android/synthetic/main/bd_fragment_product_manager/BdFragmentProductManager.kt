package kotlinx.android.synthetic.main.bd_fragment_product_manager

import androidx.fragment.app.Fragment
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.store.R

/**
 * The views of bd_fragment_product_manager, looked up in a fragment showing it.
 */
val Fragment.emptyView: EmptyView
    get() = view!!.findViewById(R.id.emptyView)!!

val Fragment.pullToRefreshRecycler: PullToRefreshRecyclerView
    get() = view!!.findViewById(R.id.pullToRefreshRecycler)!!
