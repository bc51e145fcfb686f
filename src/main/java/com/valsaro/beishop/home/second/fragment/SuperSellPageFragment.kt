/*
 * Shows one category's products in a two-column grid with pull-to-refresh and automatic load-more,
 * fetching pages of 20 through GetSuperSellPageListRequest. The category key comes from the
 * fragment arguments. initView wires the adapter and listeners once the activity exists, and
 * onFirstLoadData requests the first page. mCurrentPage is shared by refresh, load-more, error
 * retry and DialogEvent handling; handleResult advances it only after a non-null response, and the
 * response's hasMore flag gates further loading. When the page is hidden or paused, itemShowEvent
 * reports newly visible items to EventTracker and remembers how far it has reported.
 */
package com.valsaro.beishop.home.second.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.CompletedFooter
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.model.PageToStringHelpClass
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.views.BackToTopButton
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.event.DialogEvent
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.second.SuperSellFrameFragment
import com.valsaro.beishop.home.second.adapter.SuperSellPageListAdapter
import com.valsaro.beishop.home.second.model.SuperSellList
import com.valsaro.beishop.home.second.model.SuperSellProductModel
import com.valsaro.beishop.home.second.request.GetSuperSellPageListRequest
import de.greenrobot.event.EventBus

/**
 * 首页 超级卖货 类目展示页
 */
@PageTag("超级卖货类目页")
class SuperSellPageFragment : BdBaseFragment() {

    companion object {
        const val PARAM_CATEGORY = "cat"

        /**
         * Stores only the category key; onCreate also reads "cat_name", which this factory never
         * sets, so the tab name stays empty unless the caller adds it.
         */
        fun newInstance(categoryKey: Int): SuperSellPageFragment {
            val fragement = SuperSellPageFragment()
            val args = Bundle()
            args.putInt(PARAM_CATEGORY, categoryKey)
            fragement.arguments = args
            return fragement
        }
    }

    private var categoryKey: Int? = 0
    private var categoryName: String? = ""
    private lateinit var mPtrRecyclerView: PullToRefreshRecyclerView
    private lateinit var emptyView: EmptyView
    private lateinit var mAdapter: SuperSellPageListAdapter
    private lateinit var backToTopButton: BackToTopButton
    private lateinit var mRecyclerView: RecyclerView
    /**
     * 1-based page to request next; handleResult increments it after each handled response, so
     * load-more asks for the following page.
     */
    private var mCurrentPage = 1
    private var mCanLoadMore = true
    private lateinit var mGetSuperSellListRequest: GetSuperSellPageListRequest

    private lateinit var mLayoutManager: GridLayoutManager
    /**
     * Adapter position up to which exposure has already been reported; it starts at 0 and only
     * changes in itemShowEvent.
     */
    private var lastSuperSellMaxPos: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // "cat_name" may be absent; initView then uses an empty string for the adapter's
            // tab name.
            categoryKey = arguments?.getInt(PARAM_CATEGORY, 0)
            categoryName = arguments?.getString("cat_name")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.super_sell_page_fragment_layout, container, false)
        mPtrRecyclerView = view.findViewById(R.id.pullToRefreshRecycler)
        emptyView = view.findViewById(R.id.emptyView)
        backToTopButton = view.findViewById(R.id.back_top)
        return view
    }

    override fun onFirstLoadData() {
        super.onFirstLoadData()
        loadData(mCurrentPage)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Guards against registering twice, since onActivityCreated can run again for the same
        // instance and onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initView()
    }

    private fun initView() {
        mLayoutManager = GridLayoutManager(activity,2)

        // The grid layout manager must go on the inner refreshable RecyclerView, not on the
        // pull-to-refresh wrapper.
        mRecyclerView = view!!.findViewById<PullToRefreshRecyclerView>(R.id.pullToRefreshRecycler)
            .refreshableView
        mRecyclerView.layoutManager = mLayoutManager

        mPtrRecyclerView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                mCurrentPage = 1
                // Pull-to-refresh empties the list at once and restarts from page 1.
                mAdapter.clear()
                loadData(mCurrentPage)
            }
        })
        mAdapter = SuperSellPageListAdapter(activity!!, null)
        mAdapter.setCompletedFooterListener(EndFooterListener())
        mAdapter.tabName = categoryName ?: ""
        mAdapter.setOnLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper {
            // Reflects hasMore from the last response, so loading stops after the final page; it
            // is true before any response arrives.
            override fun canLoadMore(): Boolean {
                return mCanLoadMore
            }

            override fun onLoadMore() {
                // mCurrentPage has already been advanced by handleResult, so after page 1 succeeds
                // this requests page 2.
                loadData(mCurrentPage)

            }
        })
        mRecyclerView.adapter = mAdapter
        emptyView.visibility = View.GONE
        // The empty view stays hidden in fetching state; onError shows it only when page 1 fails.
        emptyView.resetAsFetching()
        backToTopButton.setOnBackTopListener(object : BackToTopButton.OnBackTopListener {
            override fun onBackTop() {
                mPtrRecyclerView.scrollTo(0, 0)
            }
        })
    }

    private fun loadData(page: Int) {
        // A new request object is built per call; the listener and parameters are set only when
        // categoryKey is non-null, while the request is queued either way.
        mGetSuperSellListRequest = GetSuperSellPageListRequest()
        categoryKey?.let {
            mGetSuperSellListRequest.setCateTabId(it).setPage(page).setPageSize(20).setRequestListener(
                object : ApiRequestListener<SuperSellList> {
                    override fun onSuccess(result: SuperSellList?) {
                        handleResult(result)
                    }

                    override fun onComplete() {
                        dismissLoadingDialog()
                        // Reinstalled after every response: headers, footers and positions at or
                        // beyond itemCount span both columns, and ordinary items take one of the
                        // two.
                        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                if (mAdapter is BaseRecyclerViewAdapter<*>) {
                                    if (mAdapter.isHeaderPosition(position)) {
                                        return mLayoutManager.spanCount
                                    }
                                    if (mAdapter.isFooterPosition(position)) {
                                        return mLayoutManager.spanCount
                                    }
                                }
                                if (position < mAdapter.itemCount) {
                                    return 1
                                }
                                return mLayoutManager.spanCount
                            }

                        }
                    }


                    override fun onError(e: Exception?) {
                        e?.printStackTrace()
                        // A page-1 failure ends the refresh spinner and shows the failure view; a
                        // later page only ends the load-more state, leaving loaded items on
                        // screen.
                        if (mCurrentPage == 1) {
                            mPtrRecyclerView.onRefreshComplete()
                            emptyView.visibility = View.VISIBLE
                        } else {
                            mAdapter.onLoadMoreCompleted()
                        }
                        // Retrying from the failure view always restarts at page 1.
                        emptyView.resetAsFailed(View.OnClickListener {
                            mCurrentPage = 1
                            loadData(mCurrentPage)
                        })
                    }


                    fun handleResult(result: SuperSellList?) {
                        // On a null result mCurrentPage stays as it is, so the next load-more asks
                        // for the same page again.
                        result ?: return
                        mAdapter!!.pageTrackData = result.mPageTrackData
                        mCanLoadMore = result.mHasMore

                        if (mCurrentPage == 1) {
                            mPtrRecyclerView?.onRefreshComplete()
                            // Clearing here keeps old items on screen until page 1 arrives, for
                            // example on a DialogEvent reload that skips the refresh listener's
                            // clear.
                            mAdapter.clear()
                            // The back-to-top button is attached to the list once page 1 has
                            // loaded.
                            backToTopButton.setBackToTop(mPtrRecyclerView, 4)
                        } else {
                            mAdapter.onLoadMoreCompleted()
                        }

                        emptyView.visibility = View.GONE

                        // An empty page adds nothing but still advances mCurrentPage below.
                        if (!result.mItems.isNullOrEmpty()) {
                            mAdapter.addAll(result.mItems)
                            mAdapter.notifyDataSetChanged()
                        }

                        mCurrentPage++

                    }

                }
            )
        }
        addRequestToQueue(mGetSuperSellListRequest)
    }

    /**
     * Inflates the end-of-list footer for the adapter; shouldShowFooter returns true
     * unconditionally.
     */
    class EndFooterListener internal constructor() : CompletedFooter.CompletedFooterListener {

        override fun createFooterView(context: Context?, parent: ViewGroup?): View {
            return LayoutInflater.from(context).inflate(R.layout.layout_list_end_footer, parent, false)
        }
        override fun shouldShowFooter(): Boolean {
            return true
        }

    }

    fun onEventMainThread(event: DialogEvent) {
        // Only DialogEvent type 6 is handled. When visible and not already refreshing, the list
        // scrolls to the top if it is offset and the refresh starts 200 ms later; when not
        // visible, page 1 is reloaded directly.
        if (event.type == 6) {
            if (event.isVisible) {
                if (!mPtrRecyclerView.isRefreshing) {
                    val recyclerView = mPtrRecyclerView.refreshableView as RecyclerView?
                    if (recyclerView != null && recyclerView.computeVerticalScrollOffset() != 0) {
                        recyclerView.smoothScrollToPosition(0)
                    }
                    mPtrRecyclerView.postDelayed({ mPtrRecyclerView.setRefreshing() }, 200)
                }
            } else {
                mCurrentPage = 1
                loadData(mCurrentPage)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            itemShowEvent()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the category currently selected in the parent reports exposure on pause; the cast
        // throws if the parent is not a SuperSellFrameFragment.
        if ((parentFragment as SuperSellFrameFragment).currentCat == categoryKey) {
            itemShowEvent()
        }
    }


    private fun itemShowEvent() {  // 曝光
        if (mAdapter == null || mRecyclerView == null) {
            return
        }
        // With no laid-out children nothing is reported and lastSuperSellMaxPos is left unchanged.
        if (mRecyclerView.childCount > 0) {
            val layoutManager = mRecyclerView?.layoutManager ?: return

            // The cast holds for the GridLayoutManager set in initView, since it extends
            // LinearLayoutManager.
            val mLastVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // Only positions beyond the previous report are sent; scrolling back up reports
            // nothing.
            if (lastSuperSellMaxPos >= mLastVisibleItemPosition) {
                return
            }
            if (mAdapter == null || mAdapter.items == null || mAdapter.items?.size ?: 0 <= 0) {
                return
            }

            val items = mAdapter.items
            val stringBuilder = StringBuilder()
            // The range is half-open and the next call starts at the old end: a first call with
            // last visible position 5 reports items 0 to 4, and a later call with 9 reports 5 to
            // 8. Every item is cast to SuperSellProductModel.
            for (index in lastSuperSellMaxPos until mLastVisibleItemPosition) {
                if (index < items.size) {
                    val productModel = items[index] as SuperSellProductModel
                    // Each entry is written as id|trackData followed by a comma, including after
                    // the last one.
                    stringBuilder.append(productModel.mIId).append("|").append(productModel.item_track_data).append(",")
                } else {
                    break
                }
            }
            lastSuperSellMaxPos = mLastVisibleItemPosition
            // A single list_show event carries all newly exposed ids together with the page-level
            // track data from the latest response.
            val map = java.util.HashMap<String, Any>()
            map["e_name"] = "超级卖货TAB_类目tab商品列表曝光"
            val phs = PageToStringHelpClass()
            phs.ids = stringBuilder.toString()
            phs.track_data = mAdapter.pageTrackData
            val listshow = java.util.ArrayList<PageToStringHelpClass>()
            listshow.add(phs)
            map["list"] = listshow
            EventTracker.getInstance().trackEvent("list_show",map)
        }
    }

}
