/*
 * Shows a paged product list whose header holds tofu blocks, one ad image, a ranking view and a
 * time-slot tab strip, with a sticky copy of that strip over the list. Every load goes through
 * loadData: page 1 rebuilds the header and replaces the items, and later pages append. Requests
 * are driven by mCurTimeSlotId, mCurrentPage and mCanLoadMore, which tab selection,
 * pull-to-refresh, page reappearance and EventBus dialog events all reset before reloading. On
 * pause or hide, the product ids scrolled into view are reported. The share button checks storage
 * permissions, fetches share info, renders a weex snapshot, loads it as a bitmap and hands it to
 * the share helper.
 */
package com.valsaro.beishop.home.second.fragment

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minebex.common.analyse.AnalyseTracker
import com.bumptech.glide.Glide
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.android.hbhybrid.HybridActionCallback
import com.valsaro.android.hbhybrid.HybridActionError
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.CompletedFooter
import com.valsaro.minebex.ad.AdEvent
import com.valsaro.minebex.ad.AdsCacheManager
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.minebex.model.PageToStringHelpClass
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.utils.LogUtils
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.PermissionsHelper
import com.valsaro.minebex.views.BackToTopButton
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.BdLoginState
import com.valsaro.beishop.bdbase.PermissionCheckListener
import com.valsaro.beishop.bdbase.PermissionListener
import com.valsaro.beishop.bdbase.event.DialogEvent
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.bdbase.R as BdR
import com.valsaro.beishop.fanli.bean.TimeSlotModel
import com.valsaro.beishop.fanli.view.PagerSlidingTimeSlotTabStrip
import com.valsaro.beishop.home.second.SuperSellFrameFragment
import com.valsaro.beishop.home.second.TopbarEvent
import com.valsaro.beishop.home.second.adapter.SuperSellHomeListAdapter
import com.valsaro.beishop.home.second.model.ShopShareInfoGetModel
import com.valsaro.beishop.home.second.model.SuperSellList
import com.valsaro.beishop.home.second.model.SuperSellProductModel
import com.valsaro.beishop.home.second.model.TofuAreaModel
import com.valsaro.beishop.home.second.model.WeexShareInfo
import com.valsaro.beishop.home.second.request.GetSuperSellListRequest
import com.valsaro.beishop.home.second.request.ShopShareInfoGetRequest
import com.valsaro.beishop.home.second.view.SellPKView
import com.valsaro.beishop.home.second.view.TofuAreaView
import com.valsaro.beishop.home.second.viewholder.SuperSellPosterViewHolder

import de.greenrobot.event.EventBus

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

@PageTag("超级卖货首页")
class SuperSellHomeFragment : BdBaseFragment() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mPtrRecyclerView: com.handmark.pulltorefresh.library.PullToRefreshRecyclerView

    private lateinit var mAdapter: SuperSellHomeListAdapter

    /**
     * Sent with every list request and share-info request. It is reset to 0 on pull refresh and
     * page reappearance, then overwritten by refreshTimeSlotTab with the slot selected in the
     * response.
     */
    private var mCurTimeSlotId: Int = 0
    /**
     * 1-based page counter. It is incremented before a load-more request and rolled back to page -
     * 1 if that request fails.
     */
    private var mCurrentPage = 1
    /**
     * Copied from result.mHasMore on each success and polled by the adapter's load-more helper.
     */
    private var mCanLoadMore = true

    /**
     * Read from the "cat" argument (default 0) and compared in onPause with the parent's current
     * category.
     */
    private var categoryKey: Int? = 0

    private lateinit var mGetSuperSellListRequest: GetSuperSellListRequest

    private lateinit var mHeaderViewContainer: View
    private lateinit var mStickyTimeSlotTabStrip: PagerSlidingTimeSlotTabStrip
    private lateinit var mTimeSlotTabStrip: PagerSlidingTimeSlotTabStrip

    private lateinit var mTofuAreaView: TofuAreaView
    private lateinit var mAdsView: BdHotSpotImageView
    private lateinit var mSellPKView: SellPKView

    /**
     * Set when a product is clicked, so the next onPageAppear skips one reload and keeps the list
     * position.
     */
    private var isGoToPdt = false


    /**
     * Positions in this list match tab positions in both strips, because the same list is pushed
     * into mTimeSlotTabStrip.
     */
    private val mTimeSlotList = arrayListOf<TimeSlotModel>()

    /**
     * Switching tabs aligns the list under the tabs, then requests page 1 for the new slot; the
     * old items stay until the page-1 response clears them.
     */
    private val mOnTabSelectedListener =  object : PagerSlidingTimeSlotTabStrip.OnTabSelectedListener {
        override fun onTabSelected(newPosition: Int, v: View?) {
            val item = mTimeSlotList[newPosition]
            mCurTimeSlotId = item.mTimeSlotId
            scrollTimeSlotPdtListToTop()
            refreshData()
        }
    }

    private lateinit var emptyView: EmptyView
    private lateinit var backToTopButton: BackToTopButton

    private lateinit var mShareButton: View

    /**
     * onPageAppear ignores calls until onFirstLoadData has run once.
     */
    private var isFirst: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View?   {
        val view = inflater.inflate(R.layout.super_sell_home_fragment_layout, container, false)
        mPtrRecyclerView = view.findViewById(R.id.pullToRefreshRecycler)
        mStickyTimeSlotTabStrip = view.findViewById(R.id.time_slot_tab_strip_sticky)
        emptyView = view.findViewById(R.id.emptyView)
        backToTopButton = view.findViewById(R.id.back_top)
        mShareButton= view.findViewById(R.id.repost)
        return view
    }

    /**
     * initView must run before initHeaderView, because the header is added to the mAdapter that
     * initView creates.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The guard keeps a re-created view from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val bundle = arguments
        if (bundle != null) {
            categoryKey = bundle.getInt("cat", 0)
        }
        initView()
        initHeaderView()
    }

    private fun initView() {
        val context = activity
        mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = RecyclerView.VERTICAL

        // Inner RecyclerView of the same pull-to-refresh widget held in mPtrRecyclerView;
        // scrolling and layout work on this inner view.
        mRecyclerView = requireView().findViewById<com.handmark.pulltorefresh.library.PullToRefreshRecyclerView>(R.id.pullToRefreshRecycler).refreshableView as RecyclerView
        mRecyclerView.layoutManager = mLayoutManager

        // A pull refresh clears the items at once and asks for page 1 with slot 0; the selected
        // slot is then taken from the response in refreshTimeSlotTab.
        mPtrRecyclerView.setOnRefreshListener(object : com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<RecyclerView>{
            override fun onRefresh(base: com.handmark.pulltorefresh.library.PullToRefreshBase<RecyclerView>?) {
                mCurTimeSlotId = 0
                mCurrentPage = 1
                mAdapter.clear()
                loadData(mCurrentPage)
            }

        })
        // activity!! throws if the fragment is detached when this runs.
        mAdapter = SuperSellHomeListAdapter(activity!!,  null)

        mAdapter.productClickListener = object : SuperSellPosterViewHolder.OnProductClickListener {
            override fun onProductClick(iid: Int) {
                isGoToPdt = true
            }

        }
        // The counter is advanced before the request; onError restores it, so a failed page is
        // requested again on the next load-more.
        mAdapter.setOnLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper {
            override fun onLoadMore() {
                mCurrentPage++
                loadData(mCurrentPage)
            }

            override fun canLoadMore(): Boolean {
                return mCanLoadMore
            }

        })
        // ListEndFooter always returns true from shouldShowFooter.
        mAdapter.setCompletedFooterListener(ListEndFooter())

        mRecyclerView.adapter = mAdapter

        // The fetching state stays until a non-null successful response hides the empty view.
        emptyView.visibility = View.VISIBLE
        emptyView?.resetAsFetching()

        //添加回到顶部
        backToTopButton.setOnBackTopListener(object : BackToTopButton.OnBackTopListener {
            override fun onBackTop() {
                mPtrRecyclerView.scrollTo(0, 0)

            }

        })

        //添加分享按钮
        mShareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                eventClick("转发全场点击")
                shareShopByWeexWithPermissionCheck()
            }
        })
    }

    private fun eventClick(eName: String) {
        val map = HashMap<String, Any>()
        map["router"] = "bd/super_sale/home"
        AnalyseTracker.getInstance().trackClick(eName, map)
    }

    /**
     * Inflated with a null parent and added as an adapter header, so it scrolls as list item 0.
     */
    private fun initHeaderView() {
        mHeaderViewContainer =
            LayoutInflater.from(context).inflate(R.layout.layout_super_sell_home_header, null)
        mTofuAreaView = mHeaderViewContainer.findViewById(R.id.view_tofu_area)
        mAdsView = mHeaderViewContainer.findViewById(R.id.iv_super_sell_ads)
        mSellPKView = mHeaderViewContainer.findViewById(R.id.view_sell_pk)

        mStickyTimeSlotTabStrip.setTabTopBackground(R.drawable.shape_home_first_pagersliding_time_selected_bg)
        mTimeSlotTabStrip = mHeaderViewContainer.findViewById(R.id.time_slot_tab_strip)
        mTimeSlotTabStrip.setTabTopBackground(R.drawable.shape_home_first_pagersliding_time_selected_bg)
        mTimeSlotTabStrip.setAttachedTabStrip(mStickyTimeSlotTabStrip)
        // The two strips are attached to each other so a selection in one mirrors to the other;
        // only mTimeSlotTabStrip gets the selection listener.
        mStickyTimeSlotTabStrip.setAttachedTabStrip(mTimeSlotTabStrip, true)

        mTimeSlotTabStrip.setTabSelectedListener(mOnTabSelectedListener)

        mAdapter.addHeaderView(mHeaderViewContainer)
        // This scroll listener decides when the sticky strip is shown; see onScrolled.
        mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener)
    }

    /**
     * Each call builds a new request and replaces the field. The listener captures its own page
     * value, so a response is always handled as the page it was requested for. The page size is
     * fixed at 20.
     */
    private fun loadData(page: Int) {
        mGetSuperSellListRequest = GetSuperSellListRequest()
        mGetSuperSellListRequest.setTimeSlotId(mCurTimeSlotId)
            .setPage(page)
            .setPageSize(20)
            .setRequestListener(object : ApiRequestListener<SuperSellList> {
                override fun onSuccess(result: SuperSellList?) {
                    handleResult(result)
                }

                // A failed page > 1 rolls back the counter. A failed page 1 shows the empty view
                // only if the adapter has no items, and its retry calls refreshData.
                override fun onError(e: Exception?) {
                    e?.printStackTrace()
                    mPtrRecyclerView.onRefreshComplete()
                    if (page > 1) {
                        mAdapter.onLoadMoreCompleted()
                        mCurrentPage = page - 1
                    } else if (mAdapter.isEmpty) {
                        emptyView.visibility = View.VISIBLE
                    }
                    emptyView.resetAsFailed { view -> refreshData() }
                }

                // Dismisses any loading dialog, whether the request succeeded or failed.
                override fun onComplete() {
                    dismissLoadingDialog()
                }

                fun handleResult(result: SuperSellList?) {
                    // A null result leaves the refresh indicator, empty view and items unchanged.
                    if (result == null) {
                        return
                    }

                    mAdapter.pageTrackData = result.mPageTrackData

                    mCanLoadMore = result.mHasMore
                    // Page 1 rebuilds the header (tofu, ranking, time slots) and replaces all
                    // items; later pages only append.
                    if (page == 1) {
                        if (!result.mSuperSellCategoryTab.isNullOrEmpty()) {
                            // The whole result is posted on EventBus when it carries category
                            // tabs.
                            EventBus.getDefault().post(result)

                        }
                        backToTopButton.setBackToTop(
                            mPtrRecyclerView,
                            3
                        )
                        mPtrRecyclerView.onRefreshComplete()
                        updateSuperSellTofuArea(result.mSuperSellTofu)
                        updateSellPK(result.mRankDynamics)
                        mTimeSlotList.clear()
                        mTimeSlotList.addAll(result.mTimeSlotList)
                        // Runs after mTimeSlotList is replaced. It selects a tab and also updates
                        // mCurTimeSlotId for later requests.
                        refreshTimeSlotTab()

                        mAdapter.clear()
                        if (!result.mItems.isNullOrEmpty()) {

                            mAdapter.addAll(result.mItems)
                        }
                    } else {

                        mAdapter.onLoadMoreCompleted()
                        if (!result.mItems.isNullOrEmpty()) {
                            mAdapter.addAll(result.mItems)
                        }
                    }
                    if (!result.mTimeSlotList.isNullOrEmpty()) {
                        // The strip's current position is used as the index into the returned slot
                        // list. The resulting description is stored in mAdapter.tab and sent with
                        // exposure events.
                        val tab = result.mTimeSlotList[mTimeSlotTabStrip.currentPosition].mTimeDesc
                        mAdapter.tab = tab
                    }
                    emptyView?.visibility = View.GONE

                    // Shown only when both the login type check and the server flag mShowTranspond
                    // pass; otherwise hidden on each response.
                    if (BdLoginState.isBdLoginType() && result.mShowTranspond) {
                        mShareButton.visibility = View.VISIBLE
                    } else {
                        mShareButton.visibility = View.GONE
                    }
                }
            })
        addRequestToQueue(mGetSuperSellListRequest)
    }

    /**
     * Resets only the page, not the slot id or the items; the page-1 branch of handleResult clears
     * the adapter when the response arrives.
     */
    private fun refreshData() {
        mCurrentPage = 1
        loadData(mCurrentPage)
    }

    /**
     * 更新豆腐块
     */
    private fun updateSuperSellTofuArea(data: List<TofuAreaModel>?) {

        // A null or empty list hides the view instead of passing empty data to updateView.
        if (data.isNullOrEmpty()) {
            mTofuAreaView.visibility = View.GONE
        } else {
            mTofuAreaView.visibility = View.VISIBLE
            mTofuAreaView.updateView(data)
        }
    }

    /**
     * 更新对战
     */
    private fun updateSellPK(data: SuperSellList.RankDynamics?) {

        // Hidden when either the object or its mItems list is null or empty.
        if (data == null || data.mItems.isNullOrEmpty()) {
            mSellPKView.visibility = View.GONE
        } else {
            mSellPKView.visibility = View.VISIBLE
            mSellPKView.updateView(data)
        }
    }

    private fun loadAds() {
        // The result comes back as an AdEvent with the same type value, which
        // onEventMainThread(AdEvent) filters on.
        AdsCacheManager.of(231).useCache().load()
    }

    fun onEventMainThread(event: AdEvent) {
        //广告获取结果
        if (event.type == 231) {
            updateAdsView(event)
        }
    }

    private fun updateAdsView(event: AdEvent) {
        // A missing or empty ad list hides the image view.
        if (event.mAds.isNullOrEmpty()) {
            mAdsView.visibility = View.GONE
            return
        }
        // Only the first ad is shown; the view height is scaled from the ad's own width and
        // height.
        val ads = event.mAds[0]
        mAdsView.layoutParams.height =
            DisplayUtils.getScaledHeight(ads.width, ads.height)
        // Image source in order: webp URL when present and webp is enabled, then a URL ending in
        // ".gif" via Glide's gif decoder, else the app ImageLoader with a placeholder.
        if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
            Glide.with(activity!!).load(ads.webpUrl).into(mAdsView as ImageView)
        } else if (!TextUtils.isEmpty(ads.img) && ads.img.endsWith(".gif")) {
            Glide.with(activity!!).asGif().load(ads.img).into(mAdsView as ImageView)
        } else {
            val builder =
                ImageLoader.with(activity)
                    .load(ads.img).defaultPlaceholder()
            builder.into(mAdsView as ImageView)
        }
        mAdsView.setData(ads)
        mAdsView.visibility = View.VISIBLE
    }

    /**
     * On later appearances, the list reloads page 1 with slot 0 unless the user is coming back
     * from a product click, which only clears the flag.
     */
    override fun onPageAppear() {
        if (!isFirst) {
            if (isGoToPdt) {
                isGoToPdt = false
            } else {
                mCurTimeSlotId = 0
                mCurrentPage = 1
                loadData(mCurrentPage)
            }
        }
    }

    /**
     * Clearing isFirst here lets onPageAppear reload on later appearances.
     */
    override fun onFirstLoadData() {
        loadData(mCurrentPage)
        isFirst = false
        loadAds()
    }

    /**
     * Start index of the next exposure report. After each report it moves to the last visible
     * position, so positions below it are not reported again.
     */
    private var lastSuperSellMaxPos = 0

    /**
     * Footer shown when the list has no more pages; it inflates a fixed end-of-list layout.
     */
    class ListEndFooter : CompletedFooter.CompletedFooterListener {

        override fun createFooterView(context: Context?, group: ViewGroup?): View {
            return LayoutInflater.from(context).inflate(R.layout.layout_list_end_footer, group, false)
        }

        override fun shouldShowFooter(): Boolean {
            return true
        }
    }

    /**
     * Both strips recompute tab widths even when the list is empty.
     */
    private fun refreshTimeSlotTab() {
        mTimeSlotTabStrip.refreshData(mTimeSlotList)
        mTimeSlotTabStrip.updateTabWidth()
        mStickyTimeSlotTabStrip.updateTabWidth()

        if (mTimeSlotList.isEmpty()) {
            return
        }
        // Selects the tab the server flagged as selected, or 0 if none is. For flags [false, true,
        // false] that is index 1; all false gives -1, coerced to 0.
        val selectedTab = getCurrentTimeSlotIndex().coerceAtLeast(0)
        mTimeSlotTabStrip.selectTab(selectedTab)
        // The slot id is read back from the strip's position, not from selectedTab.
        mCurTimeSlotId = mTimeSlotList[mTimeSlotTabStrip.currentPosition].mTimeSlotId
    }

    /**
     * Returns the first index whose mSelected is true, or -1 when the list is empty or none is
     * flagged.
     */
    private fun getCurrentTimeSlotIndex(): Int {
        if (mTimeSlotList.isEmpty()) {
            return -1
        }
        for ((i, slotList) in mTimeSlotList.withIndex()) {
            if (slotList.mSelected) {
                return i
            }
        }
        return -1
    }

    /**
     * Skipped until the header has been laid out. It acts only while the sticky strip is visible,
     * i.e. after scrolling past the header.
     */
    private fun scrollTimeSlotPdtListToTop() {
        if (mHeaderViewContainer.height <= 0) {
            return
        }
        if (mStickyTimeSlotTabStrip.visibility == View.VISIBLE) {
            mRecyclerView.stopScroll()

            if (mRecyclerView.layoutManager is LinearLayoutManager) {
                // Position 1 is the first item after the header; an offset of tab height minus 2
                // keeps that item just below the sticky strip.
                val layoutManager = mRecyclerView.layoutManager
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    1,
                    mTimeSlotTabStrip.height - 2
                )
            }
        }
    }

    /**
     * 计算滑动的像素高度，需要注意的是：当第一个view高度发生变化之后，计算的准确度会有偏差
     */
    fun getScrollYDistance(): Int {
        // Estimates the offset from the first visible item, assuming every item after the header
        // has that item's height. Example: position 3, header 600, item 200, top -50 gives 600 +
        // 2*200 + 50 = 1050.
        val position: Int = mLayoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView: View =
            mLayoutManager.findViewByPosition(position) ?: return  0
        val itemHeight = firstVisiableChildView.height
        //滑动第一个item的时候直接返回滑动的距离
        return if (position == 0) {
            Math.abs(firstVisiableChildView.top)
        } else (mHeaderViewContainer.height + (position - 1) * itemHeight
                - firstVisiableChildView.top)

    }

    private val mRecyclerViewOnScrollListener = object :
        RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Threshold at which the header's own tab strip reaches the top. Example: header 800
            // and tab 100 give 700.
            val headerViewHeight =
                mHeaderViewContainer.height - mTimeSlotTabStrip.height
            Log.i(
                "onScrolled",
                java.lang.String.format(
                    "headerViewHeight = %d, scrollYDistance = %d",
                    headerViewHeight,
                    getScrollYDistance()
                )
            )
            // Runs on every scroll callback, so TopbarEvent(2) or TopbarEvent(1) is posted
            // repeatedly, not only when the state changes.
            if (getScrollYDistance() > headerViewHeight) { //滑出广告
                updateStickyTabVisibility(View.VISIBLE)
                EventBus.getDefault().post(TopbarEvent(2))
            } else {
                updateStickyTabVisibility(View.GONE)
                EventBus.getDefault().post(TopbarEvent(1))
            }
        }

        private fun updateStickyTabVisibility(status: Int) {
            if (status == View.VISIBLE) { // 吸顶可见之后
                // The sticky strip is aligned to the server-flagged selected index before it
                // becomes visible.
                mStickyTimeSlotTabStrip.scrollToChild(getCurrentTimeSlotIndex(), 0)
            }
            mStickyTimeSlotTabStrip.visibility = status
        }
    }

    /**
     * For dialog events of type 6: when the dialog becomes visible and no refresh is running, the
     * list is scrolled to the top and the refresh state is set after 200 ms; when it is dismissed,
     * page 1 is reloaded.
     */
    fun onEventMainThread(event: DialogEvent) {
        if (event.type == 6) {
            if (event.isVisible()) {
                if (!mPtrRecyclerView.isRefreshing) {
                    val refreshView = mPtrRecyclerView.refreshableView
                    // The smooth scroll is skipped when the list is already at offset 0.
                    if (refreshView != null && refreshView.computeVerticalScrollOffset() != 0) {
                        refreshView.smoothScrollToPosition(0)
                    }
                    mPtrRecyclerView.postDelayed(object : Runnable {
                        override fun run() {
                            mPtrRecyclerView.setRefreshing()
                        }

                    }, 200)

                }
            } else {
                refreshData()
            }
        }
    }

    /**
     * Unregisters here because the event handlers touch views that belong to this view's lifetime.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Reports exposure when the fragment is hidden, e.g. when a sibling fragment is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            itemShowEvent()
        }
    }

    override fun onPause() {
        super.onPause()
        // This cast throws unless the parent is a SuperSellFrameFragment. Exposure is reported
        // only if this fragment's category is the parent's current one.
        val curCat = (parentFragment as SuperSellFrameFragment).getCurrentCat()
        if (categoryKey != null && curCat == categoryKey) {
            itemShowEvent()
        }
    }

    /**
     * Reports product positions from lastSuperSellMaxPos up to, but not including, the last
     * visible position. Example: firstDataPosition 1, last 0, last visible 6 moves the start to 1,
     * reports indices 1 to 5 and stores 6.
     */
    private fun itemShowEvent() {

        val layoutManager = mRecyclerView.layoutManager
        if (layoutManager == null || mRecyclerView.childCount <= 0) {
            return
        }
        val superSellMaxPos = mAdapter.firstDataPosition
        // A negative firstDataPosition means there are no product rows to report.
        if (superSellMaxPos <= -1) {
            return
        }
        val mVisiblePos: Int = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // Nothing new is visible since the previous report.
        if (lastSuperSellMaxPos >= mVisiblePos) {
            return
        }
        //如果上次浏览的轮播坑位最大位置小于本次坑位最大的
        if (lastSuperSellMaxPos < superSellMaxPos) {
            lastSuperSellMaxPos = superSellMaxPos
        }
        if (mAdapter.getData() == null || mAdapter.getData().size <= 0) {
            return
        }
        val sb = StringBuilder()
        // List positions are used directly as indexes into getData(), and the loop stops at the
        // data size.
        for (i in lastSuperSellMaxPos until mVisiblePos) {
            if (i >= mAdapter.getData().size) {
                break
            }
            // Every reported item is cast to SuperSellProductModel; any other type would throw
            // here.
            val model = mAdapter.getData().get(i) as SuperSellProductModel
            // Entries are joined as "id|trackData," and keep the trailing comma.
            sb.append(model.mIId.toString() + "|" + model.item_track_data + ",")
        }
        lastSuperSellMaxPos = mVisiblePos
        val map = HashMap<String, Any>()
        map["e_name"] = "超级卖货TAB_精选商品列表曝光"

        val ptshc = PageToStringHelpClass()
        ptshc.ids = sb.toString()
        ptshc.track_data = mAdapter.pageTrackData

        val list = arrayListOf<Any>()
        list.add(ptshc)

        map["list"] = list
        map["tab"] = mAdapter.tab

        EventTracker.getInstance().sendEvent("list_show", map)

    }

    //分享店铺
    private fun shareShopByWeexWithPermissionCheck() {
        // The permission check runs only when the hosting activity implements
        // PermissionCheckListener; otherwise the click does nothing more.
        if (activity is PermissionCheckListener) {
            (activity as PermissionCheckListener).startPermissionCheck(object : PermissionListener {
                override fun execute() {
                    getShareShopInfo()
                }

                // Denied and never-ask both show the same storage permission dialog.
                override fun showDenied() {
                    PermissionsHelper.showPermissionDialog(
                        activity,
                        BdR.string.string_permission_external_storage
                    )
                }

                override fun showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(
                        activity,
                        BdR.string.string_permission_external_storage
                    )
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Asks for share info for the current slot. The loading dialog shown before queueing is
     * dismissed in onComplete.
     */
    private fun getShareShopInfo() {
        val request = ShopShareInfoGetRequest().setTimeSlotId(mCurTimeSlotId)
        request.setRequestListener(object : ApiRequestListener<ShopShareInfoGetModel> {
            override fun onSuccess(result: ShopShareInfoGetModel?) {
                handleShareInfo(result)
            }

            override fun onComplete() {
                dismissLoadingDialog()
            }

            fun handleShareInfo(model: ShopShareInfoGetModel?) {
                shareShopByWeex(model?.data)
            }

            // Any request error shows a generic poster-failed toast.
            override fun onError(e: java.lang.Exception?) {
                com.dovar.dtoast.DToast.showToast(
                    activity,
                    "分享海报图失败"
                )

            }
        })
        showLoadingDialog()
        addRequestToQueue(request)
    }

    private fun shareShopByWeex(shareInfo: WeexShareInfo?) {
        // Both a non-empty weexUrl and non-null weexData are needed to build the snapshot action.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.weexUrl) || shareInfo.weexData == null) {
            com.dovar.dtoast.DToast.showToast(
                activity,
                "分享海报图失败"
            )
            return
        }
        try {
            // This second loading dialog is dismissed in actionDidFinish.
            showLoadingDialog()
            // Builds {"weex_data": parsed weexData, "weex_source": {"url": weexUrl}}. weexData
            // must be a JSON object string, or the JSONException below is raised.
            val action = JSONObject()
            val action_data = JSONObject(shareInfo.weexData)
            action.put("weex_data", action_data)
            val action_source = JSONObject()
            action_source.put("url", shareInfo.weexUrl)
            action.put("weex_source", action_source)

            //获取长图截图地址
            HybridActionGenerateWeexSnapshot().doAction(
                action,
                null,
                AppGlobals.getCurrentActivity(),
                object : HybridActionCallback {
                    // A JSONObject result carries the rendered image path in "local_url"; any
                    // other result with a non-null error shows a toast.
                    override fun actionDidFinish(error: HybridActionError?, resultData: Any?) {
                        dismissLoadingDialog()

                        if (resultData is JSONObject) {
                            val sharePoster = resultData
                            val localUrl = sharePoster.optString("local_url")
                            val data =
                                SharePosterInfo()
                            data.localUrl = localUrl

                            data.sceneId = "hybrid_alert@weixin_timeline_savephoto_copy"
                            if (shareInfo != null) {
                                data.extraData = shareInfo.extraData
                            }
                            //加载图片获取bitmap
                            ImageLoader.with(AppGlobals.getApplication())
                                .load(data.getLocalUrl())
                                .listener(object : ImageLoaderListener {
                                    override fun onLoadFailed(
                                        view: View?,
                                        url: String?,
                                        message: String?
                                    ) {
                                        com.dovar.dtoast.DToast.showToast(activity, "分享失败")
                                    }

                                    override fun onLoadSuccessed(
                                        view: View?,
                                        url: String?,
                                        resource: Any?
                                    ) {
                                        // Only a Bitmap resource is shared and tracked; any other
                                        // resource type is ignored without a message.
                                        if (resource != null && resource is Bitmap) {
                                            SharePosterHelper.share(
                                                activity,
                                                resource,
                                                data
                                            )
                                            val map = HashMap<String, Any>()
                                            map["router"] = "bd/super_sale/home"
                                            map["e_name"] = "转发全场-分享弹框显示"
                                            AnalyseTracker.getInstance().trackEvent("float_start", map)
                                        }
                                    }

                                    override fun onLoadStarted(view: View?) {}
                                }).fetch()
                        } else if (error != null) {
                            // The error message is appended to the toast only in debug mode.
                            com.dovar.dtoast.DToast.showToast(
                                activity,
                                "分享海报图失败" + (if (LogUtils.debugMode) ":" + error.message else "")
                            )
                        }
                    }

                })
        } catch (e: JSONException) {
            // Thrown when weexData is not valid JSON. The dialog shown in the try block is not
            // dismissed on this path.
            e.printStackTrace()
            com.dovar.dtoast.DToast.showToast(
                activity,
                "分享海报图失败"
            )
        }
    }
}
