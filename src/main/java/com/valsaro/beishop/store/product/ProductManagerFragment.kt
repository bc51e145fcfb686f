/*
 * Shows a paged, pull-to-refresh list of shop products, fetched through one of three request types
 * picked by the "sub" argument and filtered by the "tag" argument. initView wires the recycler,
 * adapter and load-more helper, then asks for page 1. loadData sends the request, and setData
 * either appends products or shows the empty state. Errors switch the empty view to a failed state
 * with a retry. mCurrentPage and mCanLoadMore are shared by all of these and drive paging. The
 * fragment is registered on EventBus from onCreate to onDestroy, reloads on ProductListReloadEvent
 * and posts MiniProgramFlag after each page-1 result.
 */
package com.valsaro.beishop.store.product

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.annotations.TabTag
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.product.request.BeidianShopProductItemsGet
import com.valsaro.beishop.store.product.request.ShopAgentProductListRequest
import com.valsaro.beishop.store.product.request.ShopOwnProductListRequest
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.bd_fragment_product_manager.*

@TabTag
class ProductManagerFragment : BdBaseFragment() {
    companion object {
        /**
         * Argument keys read in onCreate; a missing tag gives 0 and a missing sub gives "".
         */
        private const val KEY_TAG = "tag"
        private const val KEY_SUB = "sub"
    }

    // Passed unchanged to every request and to the adapter.
    private var mTag: Int = 0
    // Next page to request: reset to 1 on refresh or reload, and raised by one only after a page
    // that returned products.
    private var mCurrentPage: Int = 1
    // Read by the load-more helper; set false on an empty page, otherwise copied from
    // result.mHasMore.
    private var mCanLoadMore: Boolean = true
    // Picks the request in loadData; any value other than "platform", "self" or "agent" makes
    // loadData send nothing.
    private var mSub: String = ""
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ProductManagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            mTag = getInt(KEY_TAG, 0)
            mSub = getString(KEY_SUB, "")
        }
        // Paired with unregister in onDestroy so reload events stop once the fragment is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bd_fragment_product_manager, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreate because the synthetic view references need the layout
        // inflated in onCreateView.
        initView()
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The list itself is the refreshable view inside the pull-to-refresh wrapper.
        mRecyclerView = pullToRefreshRecycler.refreshableView
        mRecyclerView.layoutManager = layoutManager
        pullToRefreshRecycler.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView?>?) {
                // Resetting to 1 makes setData clear the adapter, so a refresh replaces the list
                // rather than appending to it.
                mCurrentPage = 1
                loadData(mCurrentPage)
            }
        })
        // activity!! throws if the fragment is not attached; the trailing lambda lets the adapter
        // restart the list from page 1.
        mAdapter = ProductManagerAdapter(activity!!, activity!!, mSub, mTag) {
            mCurrentPage = 1
            loadData(mCurrentPage)
        }
        mAdapter.setOnLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper {
            override fun canLoadMore(): Boolean {
                return mCanLoadMore
            }

            override fun onLoadMore() {
                // mCurrentPage already points past the last loaded page: after page 1 arrives it
                // is 2, so this asks for page 2.
                loadData(mCurrentPage)
            }
        })
        mRecyclerView.adapter = mAdapter
        loadData(mCurrentPage)
        // The empty view stays in the fetching state until setData hides it or shows the empty
        // state, or onError shows the failed state.
        emptyView.visibility = View.VISIBLE
        emptyView.resetAsFetching()
        (DisplayUtils.findView(emptyView, R.id.btn_empty) as Button?)?.apply {
            setTextColor(Color.parseColor("#FFE31436"))
        }
        (DisplayUtils.findView(emptyView, R.id.tv_empty) as TextView?)?.apply {
            setTextColor(Color.parseColor("#222222"))
        }
    }

    fun loadData(page: Int) {
        // Each call stores its request in a field so that onDestroy can finish it; the platform
        // request gets the page through setPage, the other two through their constructor.
        when (mSub) {
            "platform" -> {
                mBeidianShopProductItemsGet = BeidianShopProductItemsGet(mTag)
                mBeidianShopProductItemsGet?.apply {
                    setPage(page)
                    setRequestListener(object : ApiRequestListener<ProductManagerResultModel> {
                        override fun onSuccess(result: ProductManagerResultModel?) {
                            setData(result)
                        }

                        override fun onComplete() {}

                        override fun onError(e: Exception?) {
                            handleException(e)
                            // mCurrentPage 1 means an initial load or a refresh was in flight, so
                            // the pull indicator ends; otherwise the adapter's load-more indicator
                            // ends.
                            if (mCurrentPage == 1) {
                                pullToRefreshRecycler.onRefreshComplete()
                            } else {
                                mAdapter.onLoadMoreCompleted()
                            }
                            // Retry always requests page 1 and shows the fetching state again.
                            emptyView.resetAsFailed(View.OnClickListener {
                                emptyView.resetAsFetching()
                                loadData(1)
                            })
                        }
                    })
                    addRequestToQueue(this)
                }
            }
            "self" -> {
                // Handled exactly like the platform branch.
                mShopOwnProductListRequest = ShopOwnProductListRequest(page, mTag)
                mShopOwnProductListRequest?.apply {
                    this.setRequestListener(object : ApiRequestListener<ProductManagerResultModel> {
                        override fun onSuccess(result: ProductManagerResultModel?) {
                            setData(result)
                        }

                        override fun onComplete() = Unit

                        override fun onError(e: Exception?) {
                            handleException(e)
                            if (mCurrentPage == 1) {
                                pullToRefreshRecycler.onRefreshComplete()
                            } else {
                                mAdapter.onLoadMoreCompleted()
                            }
                            emptyView.resetAsFailed(View.OnClickListener {
                                emptyView.resetAsFetching()
                                loadData(1)
                            })
                        }
                    })
                    addRequestToQueue(this)
                }
            }
            "agent" -> {
                // Handled exactly like the platform branch.
                mShopAgentProductListRequest = ShopAgentProductListRequest(page, mTag)
                mShopAgentProductListRequest?.apply {
                    this.setRequestListener(object : ApiRequestListener<ProductManagerResultModel> {
                        override fun onSuccess(result: ProductManagerResultModel?) {
                            setData(result)
                        }

                        override fun onComplete() = Unit

                        override fun onError(e: Exception?) {
                            handleException(e)
                            if (mCurrentPage == 1) {
                                pullToRefreshRecycler.onRefreshComplete()
                            } else {
                                mAdapter.onLoadMoreCompleted()
                            }
                            emptyView.resetAsFailed(View.OnClickListener {
                                emptyView.resetAsFetching()
                                loadData(1)
                            })
                        }
                    })
                    addRequestToQueue(this)
                }
            }
        }
    }

    // Last request of each kind, kept so onDestroy can finish it.
    private var mShopOwnProductListRequest: ShopOwnProductListRequest? = null
    private var mBeidianShopProductItemsGet: BeidianShopProductItemsGet? = null
    private var mShopAgentProductListRequest: ShopAgentProductListRequest? = null

    private fun setData(result: ProductManagerResultModel?) {
        // A null result leaves the list and indicators as they are.
        result ?: return
        // On the first page the hosting activity gets the tags and targets, and old rows are
        // cleared before the new ones are appended.
        if (mCurrentPage == 1) {
            if (activity is ProductManagerActivity) {
                // Tags are pushed only when non-empty, which also keeps tags!! below from seeing
                // null.
                if (result.tags.orEmpty().isNotEmpty()) {
                    (activity as ProductManagerActivity).apply {
                        updateProductTags(
                            result.tags!!,
                            result.pickTarget,
                            result.publishTarget
                        )
                    }
                }
            }
            mAdapter.clearData()
        }
        // An empty footTip leaves any earlier footer tip in place.
        if (!result.footTip.isNullOrEmpty()) {
            mAdapter.setFooterTip(result.footTip)
        }
        // An empty page ends paging; on page 1 it shows the empty state, on later pages it only
        // ends load-more.
        if (result.mShopProducts.orEmpty().isEmpty()) {
            mCanLoadMore = false
            if (mCurrentPage == 1) {
                val target = when {
                    mSub == "self" -> {
                        if (result.publishTarget.isEmpty()) "https://m.shop.example/base_trading/self_deliver/settle.html" else result.publishTarget
                    }
                    mSub == "agent" -> {
                        if (result.agentTarget.isEmpty()) "shopapp://bd/shop/home" else result.agentTarget
                    }
                    mSub == "platform" -> {
                        if (result.pickTarget.isEmpty()) "shopapp://bd/mart/home" else result.pickTarget
                    }
                    else -> {
                        if (result.pickTarget.isNotEmpty()) result.pickTarget else "shopapp://bd/mart/home"
                    }
                }
                val emptyTip = if (result.emptyTip.isEmpty()) "暂时没有商品，赶紧添加商品吧~" else result.emptyTip
                val actionTitle = if (result.emptyBtnText.isEmpty()) "我要选货" else result.emptyBtnText
                var imageResId = R.drawable.img_nogoods
                var isMiniProgram = false
                var targetUrl = target
                // Only "platform" can switch to the mini-program form: a non-empty miniTarget
                // replaces the button target and turns on click tracking. A MiniProgramFlag is
                // posted on every branch, true only in that case.
                if (mSub != "platform") {
                    EventBus.getDefault().post(MiniProgramFlag(isMiniProgram))
                } else {
                    imageResId = R.drawable.img_nogoods_miniprogram
                    if (result.miniTarget.isEmpty()) {
                        EventBus.getDefault().post(MiniProgramFlag(isMiniProgram))
                    } else {
                        isMiniProgram = true
                        targetUrl = result.miniTarget
                        EventBus.getDefault().post(MiniProgramFlag(isMiniProgram))
                    }
                }
                emptyView.resetAsEmpty(
                    imageResId,
                    emptyTip,
                    "",
                    actionTitle,
                    View.OnClickListener { v ->
                        if (isMiniProgram) {
                            EventTracker.getInstance().trackEvent("去小程序管理_按钮点击", null)
                        }
                        // Opens whichever target was chosen above, using the clicked view's
                        // context.
                        RouterUtils.openUrl(v.context, targetUrl, "")
                    }
                )
                emptyView.visibility = View.VISIBLE
                pullToRefreshRecycler.onRefreshComplete()
            } else {
                mAdapter.onLoadMoreCompleted()
            }
        } else {
            // Any page with products clears the mini-program flag and hides the empty state.
            EventBus.getDefault().post(MiniProgramFlag(false))
            emptyView.visibility = View.GONE
            result.mShopProducts.orEmpty().run {
                if (this.isNotEmpty()) {
                    // Appended after any page-1 clear, so later pages add to the end of the list.
                    mAdapter.append(result.mShopProducts ?: listOf())
                }
            }
            mAdapter.notifyDataSetChanged()
            // The server decides whether more pages remain; a false mHasMore stops onLoadMore from
            // firing.
            mCanLoadMore = result.mHasMore
            if (mCurrentPage == 1) {
                pullToRefreshRecycler.onRefreshComplete()
            } else {
                mAdapter.onLoadMoreCompleted()
            }
            // Advanced only here. For example, page 1 with products and mHasMore true leaves
            // mCurrentPage at 2 for the next load-more.
            mCurrentPage += 1
        }
        // The footer's hidden state follows mCanLoadMore, both after an empty page and after a
        // full one.
        mAdapter.setFooterHidden(mCanLoadMore)
    }

    // EventBus calls onEventMainThread handlers on the main thread. A ProductListReloadEvent
    // reloads the list from page 1.
    fun onEventMainThread(event: ProductListReloadEvent) {
        mCurrentPage = 1
        loadData(mCurrentPage)
    }

    override fun onDestroy() {
        // Unregisters first, then finishes any stored requests of the three kinds before the base
        // class is destroyed.
        EventBus.getDefault().unregister(this)
        mBeidianShopProductItemsGet?.finish()
        mShopOwnProductListRequest?.finish()
        mShopAgentProductListRequest?.finish()
        super.onDestroy()
    }
}
