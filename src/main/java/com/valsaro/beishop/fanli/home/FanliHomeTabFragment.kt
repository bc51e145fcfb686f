/*
 * Shows a two-column, paged product grid for one tab, filled from a model passed in at creation or
 * from pages requested through the controller. The controller calls back onDataSuccess or
 * onDataError. A page-1 result clears the adapter, and other pages append. The adapter's load-more
 * helper raises mCurrentPage and asks for the next page while hasMore allows. EventBus events can
 * replace the data or scroll to the top. Exposure reporting goes through a PageTracker made in
 * getPageListener, and a result that arrives earlier is held in a runnable and replayed then.
 */
package com.valsaro.beishop.fanli.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.DToast
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.analyse.PageLifeCycleListener
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.analyse.annotations.TabTag
import com.valsaro.minebex.analyse.superclass.Item2PageGetter
import com.valsaro.minebex.utils.HandlerExceptionUtils
import com.valsaro.beishop.bdbase.model.BdUserInfo
import com.valsaro.beishop.fanli.FanliBaseFragment
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.home.adapter.FanliGridSpanSizeLookup
import com.valsaro.beishop.fanli.home.adapter.FanliHomeAdapter
import com.valsaro.beishop.fanli.home.event.ScrollToTopEvent
import com.valsaro.beishop.fanli.home.event.HomeDataUpdateEvent
import com.valsaro.beishop.fanli.home.controller.FanliHomeController
import com.valsaro.beishop.fanli.home.model.FanliHomeModel
import de.greenrobot.event.EventBus

@TabTag
class FanliHomeTabFragment : FanliBaseFragment<FanliHomeModel>() {

    companion object {
        /**
         * Only the tab goes into the arguments; defaultModel is set as a plain field on the new
         * instance.
         */
        fun newInstance(tab: String, model: FanliHomeModel?) = FanliHomeTabFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TAB, tab)
            }
            defaultModel = model
        }

        private const val KEY_TAB = "tab"
    }

    private lateinit var controller: FanliHomeController

    // Data handed in at creation; shown instead of requesting the first page
    private var defaultModel: FanliHomeModel? = null
    private var mTab: String = "1"
    private var mCurrentPage = 1
    private var mCanLoadMore = true
    private var mAdapter: FanliHomeAdapter? = null
    private var mEmptyView: View? = null

    private var mRecyclerView: RecyclerView? = null
    private var mPtrRecyclerView: PullToRefreshRecyclerView? = null

    private var mShowListener: PageTracker? = null
    private var mExtraMap: Map<String, Any>? = null
    private var mMyShowDelay: Runnable? = null

    private var needRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to "1" when there are no arguments or no tab entry.
        mTab = arguments?.getString(KEY_TAB, "1")
                ?: "1"
    }

    override fun onComplete() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = inflater.inflate(R.layout.fanli_fragment_home_tab, container, false)
        mPtrRecyclerView = mFragmentView.findViewById(R.id.ptr_recycle_view)
        mEmptyView = mFragmentView.findViewById(R.id.cl_empty_view)
        EventBus.getDefault().register(this)
        return mFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller = FanliHomeController(mTab, this)
        // Paging restarts whenever the view is created, since initRecyclerView builds a fresh,
        // empty adapter.
        mCurrentPage = 1
        mCanLoadMore = true
        initRecyclerView()
        val defaultModel = defaultModel
        if (defaultModel == null) {
            controller.loadFirstPage()
        } else {
            this.onDataSuccess(defaultModel)
        }
    }

    private fun initRecyclerView() {
        // The pull gesture is off, so more data comes only through the adapter's load-more helper.
        mPtrRecyclerView!!.mode = PullToRefreshBase.Mode.DISABLED
        mRecyclerView = mPtrRecyclerView!!.refreshableView
        val manager = GridLayoutManager(activity, 2)
        manager.spanSizeLookup = FanliGridSpanSizeLookup(mRecyclerView)
        mRecyclerView?.layoutManager = manager
        mAdapter = FanliHomeAdapter(this)
        mAdapter?.tab = mTab
        mAdapter?.setOnLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper {
            override fun canLoadMore(): Boolean {
                return mCanLoadMore
            }

            override fun onLoadMore() {
                // Raised before the request; onDataError lowers it again, so a failed page 3
                // leaves mCurrentPage at 2 and the next attempt asks for 3 again.
                mCurrentPage++
                controller.loadPage(mCurrentPage)
            }
        })
        mAdapter!!.setPageGetter(object : Item2PageGetter {
            override fun getPage(o: Any?): Any? {
                // Gives null until getPageListener has created the tracker.
                return if (mShowListener == null) null else mShowListener!!.getPage(o)
            }
        })
        mRecyclerView?.adapter = mAdapter
    }


    fun onEventMainThread(userInfo: BdUserInfo) {
        needRefresh = true
    }

    fun onEventMainThread(holder: HomeDataUpdateEvent) {
        // Restarts paging so the next load-more asks for page 2. With a matching tab, the event's
        // model is shown directly; otherwise this tab fetches its own first page.
        mCurrentPage = 1
        if (mTab == holder.model.data?.tab) {
            onDataSuccess(holder.model)
        } else {
            controller.loadFirstPage()
        }
    }

    fun onEventMainThread(holder: ScrollToTopEvent) {
        mPtrRecyclerView?.refreshableView?.scrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onDataSuccess(model: FanliHomeModel?) {
        mEmptyView!!.visibility = View.GONE
        // A null model or a missing hasMore stops further load-more calls.
        mCanLoadMore = model?.data?.hasMore ?: false
        // Only a page-1 result clears the list; any other page number appends to what is shown.
        if (model?.data?.page == 1) {
            mAdapter?.clear()
        }
        if (!model?.data?.items.isNullOrEmpty()) {
            model?.data?.items?.forEach {
                mAdapter!!.add(it)
            }
        }
        mAdapter!!.onLoadMoreCompleted()
        // The tracker does not exist yet, so reporting is stored for getPageListener to run; a
        // later result replaces an earlier pending one.
        if (mShowListener == null) {
            mMyShowDelay = Runnable { recordPageTrackListShow(model) }
        } else {
            recordPageTrackListShow(model)
        }
    }

    override fun onDataError(e: Exception?) {
        HandlerExceptionUtils.handleException(e)
        DToast.showToast(context, "网络不给力，请稍后再试")
        // A failed load-more rolls the page back and lets the adapter show its failure state; a
        // failed first page shows the empty view instead.
        if (mCurrentPage > 1) {
            mCurrentPage--
            mAdapter?.onLoadMoreFailed()
        } else {
            mEmptyView!!.visibility = View.VISIBLE
        }
    }

    private fun recordPageTrackListShow(result: FanliHomeModel?) {
        mShowListener?.also {
            // A result without an item list reports nothing.
            val items = result?.data?.items ?: return
            // The flag is true only for first-page results, telling the tracker whether this is a
            // fresh list.
            it.onDataLoaded(mCurrentPage == 1, "", items)
        }
    }

    override fun getPageListener(): List<PageLifeCycleListener> {
        val l = mutableListOf<PageLifeCycleListener>()
        // Each call builds a new tracker and replaces the earlier one.
        mShowListener = PageTracker(this.mPtrRecyclerView)
        // The extra parameters are built once and reused by every later tracker.
        if (mExtraMap == null) {
            mExtraMap = HashMap<String, Any>()
            (mExtraMap as HashMap<String, Any>)["page"] = "返利首页"
            (mExtraMap as HashMap<String, Any>)["e_name"] = "返利首页_一行2商品曝光"
        }
        mShowListener!!.setExtraParams(mExtraMap)
        l.add(mShowListener!!)
        // Replays reporting for data that arrived before any tracker existed, then drops it so it
        // runs once.
        if (mMyShowDelay != null) {
            mMyShowDelay!!.run()
            mMyShowDelay = null
        }
        return l
    }
}
