/*
 * Hosts a home page built from a pull-to-refresh scroll view that holds a search bar, ad slots, a
 * tabbed pager and a time-slot product list. It also keeps sticky copies of the search bar and tab
 * strip, which take over once the page scrolls past the originals. FanliHomeController answers
 * into onDataSuccess, which binds the search modules, rebuilds the pager only when the tab list
 * changes, and resets or fills the time-slot list; FanliTimeSlotController serves later slot
 * switches. Ads, message badges and dialog events arrive through EventBus, registered in
 * onCreateView and unregistered in onDestroyView. Product exposure goes to the PageTracker created
 * in getPageListener, and lists that arrive before that tracker exists are held as one pending
 * Runnable.
 */
package com.valsaro.beishop.fanli.home

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbpoplayer.util.StatusBarUtils
import com.bumptech.glide.Glide
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.ad.AdEvent
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter
import com.valsaro.minebex.analyse.PageLifeCycleListener
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.analyse.ViewPagerAnalyzer
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.analyse.superclass.Item2PageGetter
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.automation.ViewBindHelper
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialogqueue.DialogQueue
import com.valsaro.beishop.bdbase.event.DialogEvent
import com.valsaro.beishop.bdbase.model.BdMessageBadge
import com.valsaro.beishop.bdbase.model.BdUserInfo
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView
import com.valsaro.beishop.bdbase.view.BdNestedScrollView
import com.valsaro.beishop.bdbase.view.PullToRefreshNestedScrollView
import com.valsaro.beishop.fanli.FanliBaseFragment
import com.valsaro.beishop.fanli.R
import com.valsaro.beishop.fanli.bean.TimeSlotModel
import com.valsaro.beishop.fanli.home.adapter.FanliHomeAdapter
import com.valsaro.beishop.fanli.home.controller.FanliHomeController
import com.valsaro.beishop.fanli.home.controller.FanliTimeSlotController
import com.valsaro.beishop.fanli.home.event.HomeDataUpdateEvent
import com.valsaro.beishop.fanli.home.event.ScrollToTopEvent
import com.valsaro.beishop.fanli.home.model.FanliHomeModel
import com.valsaro.beishop.fanli.home.module.AdsLoopModule
import com.valsaro.beishop.fanli.home.module.SearchBarModule
import com.valsaro.beishop.fanli.home.module.ShortcutModule
import com.valsaro.beishop.fanli.home.module.StickySearchModule
import com.valsaro.beishop.fanli.home.view.FanliBackToTopBtn
import com.valsaro.beishop.fanli.home.view.FanliPagerSlidingTabStrip
import com.valsaro.beishop.fanli.view.PagerSlidingTimeSlotTabStrip
import de.greenrobot.event.EventBus
import java.util.ArrayList
import java.util.HashMap

@PageTag("返利首页")
class FanliHomeFragment : FanliBaseFragment<FanliHomeModel>() {

    private lateinit var controller: FanliHomeController

    private lateinit var mSearchBar: LinearLayout

    private lateinit var mSearchBarSticky: LinearLayout

    private lateinit var mSearchBarStickyBg: View

    private lateinit var mGuideBtn: LinearLayout

    private lateinit var mMessageBtn: LinearLayout

    private lateinit var mContentView: LinearLayout

    private lateinit var mContentViewSticky: LinearLayout

    private lateinit var mStatusBarSticky: View

    private lateinit var mTimeSlotTabStrip: PagerSlidingTimeSlotTabStrip

    private lateinit var mBackToTopBtn: FanliBackToTopBtn

    /**
     * Id of the selected time slot. It starts at 0, is set to the last slot's id on each full
     * refresh and then to the tapped slot's id; updateTimeSlot and getCurrentTimeSlotIndex match
     * against it.
     */
    private var mCurTimeSlotId = 0

    /**
     * Exposure report held back while no PageTracker exists; getPageListener runs it once and
     * clears it. Only the latest pending report is kept, because each new one overwrites the
     * field.
     */
    private var mMyShowDelay: Runnable? = null
    private var mShowListener: PageTracker? = null

    /**
     * Extra tracking parameters handed to the PageTracker; it holds the current slot id under
     * "tab" and the event name under "e_name".
     */
    private var mExtraMap: HashMap<String, Any> = HashMap()

    /**
     * Time-slot tabs from the last full answer (requestFrom 1); tab positions index into this
     * list.
     */
    private var mTimeSlotList: List<TimeSlotModel> = ArrayList()

    /**
     * Started for "home" on first load and on each pull-to-refresh, and cancelled in
     * onDestroyView.
     */
    private lateinit var mDialogQueueManager: DialogQueue

    private lateinit var controllerTimeSlotLis: FanliTimeSlotController

    /**
     * Set on the first layout after a tab refresh, so the strip scrolls to the selected slot only
     * once per fragment instance.
     */
    private var isTimeSlotStripHeightGot = false

    private var needRefresh = false

    private var loopAdModule: AdsLoopModule? = null

    private var searchBarModule: SearchBarModule? = null

    private var searchBarStickyModule: StickySearchModule? = null

    private var shortcutModule: ShortcutModule? = null

    private lateinit var rvIconsList: RecyclerView

    private lateinit var mRecyclerViewAdapter: FanliHomeAdapter

    private lateinit var mPtrScrollView: PullToRefreshNestedScrollView

    private lateinit var hotspotCapsuleAds: BdHotSpotImageView

    private lateinit var mLayoutManager: LinearLayoutManager

    private lateinit var mViewPager: ViewPagerAnalyzer
    private var mAdapter: TabPagerAdapter? = null
    private lateinit var mTabStrip: FanliPagerSlidingTabStrip
    private lateinit var mTabStripSticky: FanliPagerSlidingTabStrip
    private var tabList: List<FanliHomeModel.FanliTab>? = null
    /**
     * Stays 0 below Lollipop, so the padding, the anchor and the sticky status bar then get no
     * extra height.
     */
    private var statusBarHeight: Int = 0
    /**
     * Slots from the last time-slot answer (requestFrom 2), which updateTimeSlot searches for the
     * selected id.
     */
    private var timeSlotModel: List<TimeSlotModel>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = inflater.inflate(R.layout.fanli_fragment_home, container, false)
        mPtrScrollView = mFragmentView.findViewById(R.id.container_ptr_scroll_view)
        rvIconsList = mFragmentView.findViewById(R.id.rvIconsList)
        hotspotCapsuleAds = mFragmentView.findViewById(R.id.hotspot_capsule_ads)
        mBackToTopBtn = mFragmentView.findViewById(R.id.back_top_btn)
        mTimeSlotTabStrip = mFragmentView.findViewById(R.id.time_slot_tab_strip)
        mTimeSlotTabStrip.let {
            it.setTabTopBackground(R.drawable.shape_home_fanli_selected_bg)
            // The listener property is initialised when the instance is built, so it already
            // exists at this point.
            it.setTabSelectedListener(mOnTabSelectedListener)
        }

        // Matched by unregister in onDestroyView; the onEventMainThread methods below receive
        // their posts on the main thread.
        EventBus.getDefault().register(this)

        return mFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Controllers and modules are built before the first load below, so that load's answer
        // finds them in place.
        controller = FanliHomeController(
            "1",
            this
        )
        controllerTimeSlotLis = FanliTimeSlotController(this)
        mDialogQueueManager = DialogQueue()
        searchBarModule = SearchBarModule(context, mFragmentView)
        searchBarStickyModule = StickySearchModule(context, mFragmentView)
        loopAdModule = AdsLoopModule(context, mFragmentView)
        shortcutModule = ShortcutModule(context, mFragmentView)

        mContentView = mFragmentView.findViewById(R.id.ll_content)
        mContentViewSticky = mFragmentView.findViewById(R.id.ll_content_sticky)
        mStatusBarSticky = mFragmentView.findViewById(R.id.status_bar_sticky)
        mSearchBarStickyBg = mFragmentView.findViewById(R.id.search_bar_sticky_bg)
        mPtrScrollView = mFragmentView.findViewById(R.id.container_ptr_scroll_view)
        mSearchBar = mFragmentView.findViewById(R.id.ll_search_content)
        mSearchBarSticky = mFragmentView.findViewById(R.id.ll_search_content_sticky)
        mViewPager = mFragmentView.findViewById(R.id.fanli_viewpager)
        mTabStrip = mFragmentView.findViewById(R.id.pager_tabs)
        mTabStripSticky = mFragmentView.findViewById(R.id.pager_tabs_sticky)
        mGuideBtn = mFragmentView.findViewById(R.id.ll_guide_sticky)
        mMessageBtn = mFragmentView.findViewById(R.id.ll_message_sticky)
        val anchorView = mFragmentView.findViewById<View>(R.id.anchor_view)

        mGuideBtn.setOnClickListener {
            RouterUtils.tryOpenRoute(context, "https://pages.shop.example/7y8259y9/zlvj4plp.html")
        }
        mMessageBtn.setOnClickListener {
            RouterUtils.tryOpenRoute(context, "beidian://bd/message/home")
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPtrScrollView.setNestedScrollingEnabled(false)
            statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        }
        mContentView.setPadding(0, statusBarHeight, 0, 0)
        // The anchor reserves 181dp below the status bar; a 72 px bar at 3 px per dp gives 72 +
        // 543 = 615 px.
        anchorView.layoutParams.height = statusBarHeight + BdUtils.dp2px(181f)
        mStatusBarSticky.layoutParams.height = statusBarHeight

        mPtrScrollView.setOnRefreshListener(object:
            PullToRefreshBase.OnRefreshListener<BdNestedScrollView> {
            // Pull-to-refresh repeats the startup sequence: home data, ad preload and a restart of
            // the dialog queue.
            override fun onRefresh(refreshView: PullToRefreshBase<BdNestedScrollView>?) {
                controller.loadFirstPage()
                controller.preloadAds()
                mDialogQueueManager.start(context!!, "home", 260)
            }

        })
        // Drives the sticky header. The sticky search bar, its background and the status bar strip
        // appear once the inline search bar's top, less 6dp, reaches the bottom of the status bar;
        // until then the inline bar's right margin widens with the scroll.
        mPtrScrollView.refreshableView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            if (v.scrollY > 0 && (v.scrollY + statusBarHeight) >= (mSearchBar.top - BdUtils.dp2px(6f))) {
                if (mSearchBarSticky.visibility != View.VISIBLE) {
                    mSearchBarSticky.visibility = View.VISIBLE
                    mSearchBarStickyBg.visibility = View.VISIBLE
                    mStatusBarSticky.visibility = View.VISIBLE
                }
            } else {
                if (mSearchBarSticky.visibility != View.INVISIBLE) {
                    mSearchBarSticky.visibility = View.INVISIBLE
                    mSearchBarStickyBg.visibility = View.INVISIBLE
                    mStatusBarSticky.visibility = View.INVISIBLE
                }
                if (mSearchBar.layoutParams is LinearLayout.LayoutParams) {
                    // The right margin grows from 12dp at rest to 72dp at 13dp of scroll, then by
                    // 16dp for each further 33dp. At 3 px per dp, scrollY 138 px gives 72dp + (138
                    // - 39) * 16 / 99 = 88dp.
                    if (v.scrollY > BdUtils.dp2px(13f)) {
                        (mSearchBar.layoutParams as LinearLayout.LayoutParams).rightMargin =
                            BdUtils.dp2px(72f) + BdUtils.dp2px(((scrollY - BdUtils.dp2px(13f)) * 16f) / BdUtils.dp2px(33f))
                        mSearchBar.requestLayout()
                    } else if (v.scrollY > 0) {
                        (mSearchBar.layoutParams as LinearLayout.LayoutParams).rightMargin =
                            BdUtils.dp2px(12f) + BdUtils.dp2px(scrollY * 60f / BdUtils.dp2px(13f))
                        mSearchBar.requestLayout()
                    } else if ((mSearchBar.layoutParams as LinearLayout.LayoutParams).rightMargin != BdUtils.dp2px(12f)) {
                        (mSearchBar.layoutParams as LinearLayout.LayoutParams).rightMargin = BdUtils.dp2px(12f)
                        mSearchBar.requestLayout()
                    }
                }
            }
            // The sticky tab strip replaces the inline one once the inline strip's top comes
            // within the status bar plus 44dp of the scroll position. ScrollToTopEvent is posted
            // only on the switch back, because the visibility check stops repeats.
            if (v.scrollY > 0 && (v.scrollY + statusBarHeight) + BdUtils.dp2px(44f) >= mTabStrip.top) {
                if (mTabStripSticky.visibility != View.VISIBLE) {
                    mTabStripSticky.visibility = View.VISIBLE
                    mTabStrip.visibility = View.INVISIBLE
                }
            }else if(mTabStripSticky.visibility != View.INVISIBLE){
                mTabStripSticky.visibility = View.INVISIBLE
                mTabStrip.visibility = View.VISIBLE
                EventBus.getDefault().post(ScrollToTopEvent())
            }
        })

        // First load; its answer comes back through onDataSuccess or onDataError.
        controller.loadFirstPage()
        controller.preloadAds()
        mDialogQueueManager.start(context!!, "home", 260)

        initRecyclerView()

        // The back-to-top button watches the inner scroll view, not the product RecyclerView.
        mBackToTopBtn.bind(mPtrScrollView.refreshableView)
    }

    /**
     * Replaces the product list with the items of the cached slot whose id equals mCurTimeSlotId.
     * With no cache nothing changes; if several slots share the id, the last one's items remain.
     */
    private fun updateTimeSlot() {
        timeSlotModel?.let {
            for (model in it) {
                if (model.mTimeSlotId == mCurTimeSlotId) {
                    mRecyclerViewAdapter.clear()
                    mRecyclerViewAdapter.addItems(model.time_slot_items)
                    // Reports exposure at once when a tracker exists; otherwise it leaves a
                    // TimeSlotShowTask for getPageListener to run.
                    mShowListener?.let { l ->
                        recordPageTrackListShow(model.time_slot_items)
                    } ?: let {
                        mMyShowDelay = TimeSlotShowTask(model, this)
                    }
                }
            }
        }

    }

    /**
     * Needs a non-empty mTimeSlotList, because last() throws on an empty list; onDataSuccess calls
     * this only after checking isNotEmpty. Each full refresh selects the last slot.
     */
    private fun refreshTimeSlotTab() {

        mTimeSlotTabStrip.let {
            it.refreshData(mTimeSlotList)
            // 计算时间轴当前item所在位置
            it.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    // Runs after the strip lays out its new tabs, so the child positions exist. It
                    // removes itself and scrolls only on the first such layout, to the index of
                    // mCurTimeSlotId, which by then is the last slot.
                    override fun onGlobalLayout() {
                        it.viewTreeObserver
                            .removeGlobalOnLayoutListener(this)
                        if (isTimeSlotStripHeightGot) {
                            return
                        }
                        isTimeSlotStripHeightGot = true
                        it.scrollToChild(getCurrentTimeSlotIndex(), 0)
                    }
                })

            getCurrentTimeSlotIndex()
            // With three slots whose ids are 5, 6 and 7, mCurTimeSlotId becomes 7 and index 2 is
            // selected.
            mCurTimeSlotId = mTimeSlotList.last().mTimeSlotId
            mExtraMap["tab"] = mCurTimeSlotId
            it.selectTab(mTimeSlotList.size - 1)
        }
    }

    /**
     * Handles taps on the time-slot strip and ignores positions past the list. Otherwise the
     * tracker gets a data-loaded call with no list, and the selection and the "tab" extra move to
     * the tapped slot. The product list is then scrolled back, and items come from the cached
     * answer or from a first-page load; when that answer is marked requestFrom 2, onDataSuccess
     * fills the cache with it.
     */
    private val mOnTabSelectedListener: PagerSlidingTimeSlotTabStrip.OnTabSelectedListener = object : PagerSlidingTimeSlotTabStrip.OnTabSelectedListener {
        override fun onTabSelected(position: Int, view: View) {
            if (position >= mTimeSlotList.size) {
                return
            }
            var model = mTimeSlotList[position]
            model?.let {
                mShowListener?.onDataLoaded(true, "", null)
                mCurTimeSlotId = model.mTimeSlotId
                mExtraMap["tab"] = mCurTimeSlotId
                scrollTimeSlotPdtListToTop()
                if (controllerTimeSlotLis.isLoaded()) {
                    updateTimeSlot()
                } else {
                    controllerTimeSlotLis.loadFirstPage()
                }
                ViewBindHelper.setViewTag(view, "时间轴tab")
                // Binds model.neZha to the tab view through ViewBindHelper.
                ViewBindHelper.manualBindNezhaData(view, model.neZha)
            }
        }
    }

    /**
     * Runs only once the fragment view has a positive height. It subtracts the list top's screen
     * position (fragment height less strip height) from the estimated scroll distance and scrolls
     * back by the surplus less 10 px. For example, yDistance 2620, height 1920 and strip 120 give
     * 2620 - 1800 - 10 = 810 px up.
     */
    private fun scrollTimeSlotPdtListToTop() {
        if (mFragmentView.height.compareTo(0) == 1) {
                // 计算完成
                val yDistance: Int = getScrollYDistance()
                val pdcListTopYOnScreen: Int = mFragmentView.height - mTimeSlotTabStrip.height
                var finalScroll: Int = yDistance - pdcListTopYOnScreen
                if (finalScroll > 0) {
                    finalScroll -= 10
                    rvIconsList.scrollBy(0, -Math.abs(finalScroll))
                    rvIconsList.stopScroll()
                }
        }
    }

    private fun initRecyclerView() {
        mLayoutManager = LinearLayoutManager(activity)
        rvIconsList.layoutManager = mLayoutManager
        mRecyclerViewAdapter = FanliHomeAdapter(this)
        mRecyclerViewAdapter.layoutType = 1

        // The page getter asks the current PageTracker which page an item belongs to; with no
        // tracker yet it returns null.
        mRecyclerViewAdapter.setPageGetter(object :Item2PageGetter{
           override fun getPage(item: Any?): Any? {
              return mShowListener?.getPage(item)
            }
        })

        rvIconsList.adapter = mRecyclerViewAdapter
    }

    /**
     * Estimates how far the list has scrolled from its first visible item. At position 0 it is
     * that item's offset above the top; otherwise it is (position - 1) item heights plus the
     * fragment height minus the item's top, taking all items as one height. Position 3, height
     * 300, fragment 1920 and top -100 give 600 + 1920 + 100 = 2620. Returns 0 when no view is
     * found.
     */
    fun getScrollYDistance(): Int {

        var position = mLayoutManager.findFirstVisibleItemPosition()

        var firstVisiableChildView = mLayoutManager.findViewByPosition(position)

        firstVisiableChildView?.let {view->
            return (if (position == 0){
                Math.abs(view.top)
            }else {
                var itemHeight = view.height
                (position - 1) * itemHeight + mFragmentView.height - view.top
            })
        }

        return 0

    }

    /**
     * Index of mCurTimeSlotId in mTimeSlotList, or -1 for an empty list or no match.
     */
    private fun getCurrentTimeSlotIndex(): Int {
        if (mTimeSlotList.isEmpty()) {
            return -1
        }
        for (i in 0 until mTimeSlotList.size) {
            if (mTimeSlotList[i].mTimeSlotId == mCurTimeSlotId) {
                return i
            }
        }
        return -1
    }

    fun onEventMainThread(messageBadge: BdMessageBadge?) {
        // Forwards message badges to the sticky search bar's dot.
        searchBarStickyModule?.updateMessageDot(messageBadge)
    }

    fun onEventMainThread(event: BdUserInfo) {
        needRefresh = true
    }

    /**
     * Shows the first ad in the hotspot capsule view. An empty list changes nothing; a null first
     * ad, a zero width or height, or an empty image URL hides the view. Height comes from
     * DisplayUtils.getScaledHeight; .gif URLs load through Glide as animated GIFs, and others load
     * through ImageLoader with its default placeholder.
     */
    fun showAds(adss: List<Ads?>) {
        if(adss.isEmpty()){
            return
        }
        val ads = adss[0]
        if(ads == null || ads.width == 0 || ads.height == 0 || TextUtils.isEmpty(ads.img)){
            hotspotCapsuleAds.visibility = View.GONE
            return
        }
        hotspotCapsuleAds.layoutParams.height = DisplayUtils.getScaledHeight(ads.width, ads.height)
        if (ads.img.endsWith(".gif")) {
            Glide.with(activity!!)
                .asGif()
                .load(ads.img)
                .into(hotspotCapsuleAds);
        } else {
            ImageLoader.with(activity).load(ads.img).defaultPlaceholder().into(hotspotCapsuleAds)
        }

        hotspotCapsuleAds.setData(ads)
        hotspotCapsuleAds.visibility = View.VISIBLE
    }

    fun onEventMainThread(event: AdEvent) {
        // Routes each ad event by type to the capsule view, the shortcut module or the loop ad
        // module; other types are ignored.
        when (event.type) {
            263 ->{
                showAds(event.mAds)
            }
            261 ->{
                shortcutModule?.renderShortcuts(event.mAds)
            }
            256 ->{
                loopAdModule?.setData(event.mAds)
            }
        }
    }

    fun onEventMainThread(event: DialogEvent) {
        // A visible dialog event of type 0 scrolls the page to the top and, 200 ms later, puts the
        // pull-to-refresh view into its refreshing state. Nothing happens while a refresh is
        // already running.
        if (event.type == 0 && event.isVisible) {
            if (!mPtrScrollView.isRefreshing) {
                var refreshableView = mPtrScrollView.refreshableView
                refreshableView?.scrollTo(0,0)
                EventBus.getDefault().post(ScrollToTopEvent())
                mPtrScrollView.postDelayed(object : Runnable {
                    override fun run() {
                        mPtrScrollView.setRefreshing()
                    }
                }, 200)

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Stops the dialog queue started on load and refresh.
        mDialogQueueManager.cancel()
    }

    /**
     * True only when list2 is non-null, the same size and equal element by element under equals. A
     * null list2, as before the first tabs arrive, gives false.
     */
    private fun listEquals(list1: List<FanliHomeModel.FanliTab>, list2: List<FanliHomeModel.FanliTab>?):Boolean {
        list2?:let {
            return false
        }
        if(list1.size != list2?.size){
            return false
        }
        for (i in 0 until list1.size){
            if(list1[i] != list2[i]){
                return false
            }
        }
        return true
    }

    /**
     *   当刷新完成时处理
     */
    override fun onDataSuccess(result: FanliHomeModel?) {

        // A null result skips the binding but still resizes the pager and ends the refresh below.
        result?.let {
            var dataModel = it.data
            //查询下搜索框
            if(null != dataModel && null !=  dataModel.searchBar){
                searchBarModule?.bindModel(result)
                searchBarStickyModule?.bindModel(result)
            }
            if(null != dataModel && null != dataModel.tabList){
                val tabList = dataModel.tabList
                // Unchanged tabs keep the current pager and its fragments and only post
                // HomeDataUpdateEvent; a different list rebuilds the adapter and reattaches both
                // strips.
                if(listEquals(tabList, this.tabList)){
                    EventBus.getDefault().post(HomeDataUpdateEvent(result))
                }else{
                    this.tabList = dataModel.tabList
                    val tabIconList = ArrayList<String>()
                    for (tab in dataModel.tabList) {
                        tabIconList.add(tab.icon)
                    }
                    mAdapter = TabPagerAdapter(childFragmentManager)
                    mAdapter!!.setData(dataModel.tabList, result)
                    mViewPager.adapter = mAdapter
                    mTabStrip.setTextDrawables(tabIconList)
                    mTabStrip.setViewPager(mViewPager)
                    // Both strips share one ViewPager, and the sticky strip is given the inline
                    // strip's inner page-change listener, so that listener also hears page changes
                    // through the sticky strip.
                    val onPageChangeListener = mTabStrip.innerOnPageChangeListener
                    mTabStripSticky.setTextDrawables(tabIconList)
                    mTabStripSticky.setViewPager(mViewPager)
                    mTabStripSticky.setOnPageChangeListener(onPageChangeListener)
                }
            }

            // A full answer (requestFrom 1) with slots clears the slot controller's loaded flag,
            // so the next tab tap loads afresh, and it rebuilds the slot tabs.
            if (null != dataModel && null != result.data.timeSlots && result.data.timeSlots.isNotEmpty() && result.data.requestFrom == 1) {
                controllerTimeSlotLis.setLoaded(false)
                mTimeSlotList = result.data.timeSlots
                refreshTimeSlotTab()
            }

            // Products for the default slot replace the list; exposure is reported at once or
            // deferred to getPageListener through mMyShowDelay.
            if(null != dataModel && null != dataModel.timeSlotItems){
                mRecyclerViewAdapter.clear()
                mRecyclerViewAdapter.addItems(dataModel.timeSlotItems)
                mShowListener?.let {
                    //page跟着商品走
                    recordPageTrackListShow(dataModel.timeSlotItems)
                }?: let {
                    mMyShowDelay = object : Runnable {
                        override fun run() {
                            //page跟着商品走
                            recordPageTrackListShow(dataModel.timeSlotItems)
                        }
                    }
                }
            }
            // A time-slot answer (requestFrom 2) caches its slots and shows the selected slot's
            // items.
            if (null != dataModel && null != dataModel.timeSlots && result.data.requestFrom == 2){
                timeSlotModel = result.data.timeSlots
                updateTimeSlot()
            }
        }

        // Runs even when result is null. For example, a 1920 px scroll view, a 120 px strip, a 72
        // px status bar and 44dp = 132 px give 1920 - 120 - 72 - 132 + 1 = 1597 px. The answer may
        // come before the first layout, so the heights are read once the views are laid out.
        mPtrScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mPtrScrollView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val layoutParams = mViewPager.layoutParams
                val height = mPtrScrollView.height
                layoutParams.height = (height - mTabStripSticky.height - statusBarHeight - BdUtils.dp2px(44f)) + 1
                mViewPager.layoutParams = layoutParams
            }
        })
        mViewPager.requestLayout()
        // Ends the pull-to-refresh indicator whether the answer came from a pull or from startup.
        if(mPtrScrollView.isRefreshing) mPtrScrollView.onRefreshComplete()
    }

    override fun onDataError(e: Exception?) {
        // Errors only end the refresh indicator, and the shown content stays as it was.
        if(mPtrScrollView.isRefreshing) mPtrScrollView.onRefreshComplete()
    }

    override fun onComplete() {
    }

    internal fun recordPageTrackListShow(list: List<FanliHomeModel.Product>?) {
        // Sends a non-null product list to the tracker as loaded data; with no tracker or a null
        // list it does nothing.
        mShowListener?.let {
            if(null != list) it.onDataLoaded(true, "",list)
        }
    }

    /**
     * Creates a new PageTracker on the product list on each call, stores it in mShowListener and
     * gives it mExtraMap with the event name added. It then runs any pending exposure report once,
     * so reports that arrive before this call are deferred rather than lost.
     */
    override fun getPageListener(): List<PageLifeCycleListener?> {
        var list:ArrayList<PageLifeCycleListener?> = ArrayList()
         mShowListener = PageTracker(rvIconsList)
        mShowListener?.let {
            mExtraMap.put("e_name", "返利首页_一行1商品曝光")
            it.setExtraParams(mExtraMap)
            list.add(it)
        }

        mMyShowDelay?.let {
            it.run()
            mMyShowDelay = null
        }
        return list
    }

    /**
     * Pager adapter for the home tabs. setData must run before any page is requested, because
     * mDefaultPage is lateinit.
     */
    private class TabPagerAdapter(private val mFragmentManager: FragmentManager) : BaseFragmentStateAdapter(mFragmentManager) {

        private var mList: List<FanliHomeModel.FanliTab> = ArrayList()
        private lateinit var mDefaultPage: FanliHomeModel

        override fun getItem(position: Int): Fragment {
            return getFragment(position)
        }

        /**
         * Reuses a fragment the manager already holds under the tag DisplayUtils.makeFragmentName
         * builds from the pager id and position; otherwise it creates one. Only the tab whose tab
         * value matches the loaded model's data.tab receives that model, and the others get null.
         */
        fun getFragment(position: Int): FanliHomeTabFragment {
            var f = mFragmentManager.findFragmentByTag(DisplayUtils.makeFragmentName(R.id.fanli_viewpager, position.toLong())) as? FanliHomeTabFragment
            if (f == null) {
                if (mDefaultPage.data.tab == mList[position].tab) {
                    f = FanliHomeTabFragment.newInstance(mList[position].tab, mDefaultPage)
                } else {
                    f = FanliHomeTabFragment.newInstance(mList[position].tab, null)
                }
            }
            return f
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mList[position].desc
        }

        override fun getCount(): Int {
            return mList.size
        }

        /**
         * Replaces the tab list and the default model, then notifies the pager to rebuild its
         * pages.
         */
        fun setData(mList: List<FanliHomeModel.FanliTab>, defaultPage: FanliHomeModel) {
            this.mList = mList
            this.mDefaultPage = defaultPage
            notifyDataSetChanged()
        }
    }

}
