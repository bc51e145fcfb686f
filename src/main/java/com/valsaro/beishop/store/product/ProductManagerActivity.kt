/*
 * Product management screen: it reads switch labels from ProductConfig, then builds a ViewPager of
 * ProductManagerFragment pages whose count and titles depend on productScope ("platform", "self"
 * or "agent"). Moving the switch sets productScope, records a click and reruns initViews, which
 * makes a new adapter and re-attaches the listeners. Page selections send analytics, and in "self"
 * scope they also post a ProductListReloadEvent. The activity is registered on EventBus from
 * onCreate until onDestroy, and handles MiniProgramFlag by hiding or showing the tab container and
 * bottom buttons. updateProductTags can replace the tab titles and the publish button's route.
 */
package com.valsaro.beishop.store.product

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.astuetz.PagerSlidingTabStrip
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.topbar.HBTopbar
import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.PageLifeCycleListener
import com.valsaro.minebex.analyse.ViewPagerAnalyzer
import com.valsaro.minebex.analyse.ViewPagerPageListener
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.fragment.BaseFragment
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.KeyToValueMap
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.view.SwitchButton
import com.valsaro.beishop.store.R

import de.greenrobot.event.EventBus

import java.util.Arrays

/**
 * 商品管理
 */
@PageTag("商品管理")
@Router(bundleName = "Store", value = ["bd/shop/product_manager"])
class ProductManagerActivity : BdBaseActivity() {

    private lateinit var mPagerSlidingTabStrip: PagerSlidingTabStrip
    private lateinit var mViewPager: ViewPagerAnalyzer
    private var mPagerAdapter: ProductTabAdapter? = null
    private lateinit var mHbTopbar: HBTopbar
    private lateinit var mTabContainer: FrameLayout
    /**
     * Index of the last selected page, used to build the analytics names in onPageSelected.
     */
    private var mCurrentTab: Int = 0
    private lateinit var mSwitchBtn: SwitchButton
    /**
     * Stays null when no ProductConfig is available, and then the switch keeps its own texts.
     */
    private var productTypeTabs: List<String>? = null
    /**
     * Titles read by getTabName; initViews appends to it, while updateProductTags clears and
     * refills it.
     */
    private val tabTitles = mutableListOf<String>()
    /**
     * True until the end of the first initViews run; while true, the launch extras are applied and
     * a page selection only records mCurrentTab without sending events.
     */
    private var needsInitialSelect = true
    /**
     * One of "platform", "self" or "agent"; it decides the page set, the fragments' "sub" argument
     * and which event a page selection sends.
     */
    private var productScope = "platform"

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_activity_product_manager)

        // 初始化产品类型标签
        ConfigManager.getInstance().getConfig(ProductConfig::class.java)?.let {
            productTypeTabs = it.mProductTypeTabs
        }
        // Must be found before initViews, which attaches the switch listener.
        mSwitchBtn = findViewById(R.id.switch_btn)
        productTypeTabs?.let {
            mSwitchBtn.setButtonTexts(it)
        }

        // 初始化视图
        initViews()

        // Needed for onEventMainThread to receive MiniProgramFlag; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun getPageListener(): List<PageLifeCycleListener> {
        // Reads the lateinit mViewPager, so calling this before initViews has run would throw
        // UninitializedPropertyAccessException.
        return Arrays.asList(*arrayOf<PageLifeCycleListener>(ViewPagerPageListener(mViewPager)))
    }

    /**
     * 初始化视图组件
     */
    private fun initViews() {
        // 初始化顶部标题栏
        mHbTopbar = findViewById(R.id.hb_topbar)
        mTabContainer = findViewById(R.id.fl_tab_container)

        // 初始化标签栏
        mPagerSlidingTabStrip = findViewById(R.id.pager_tabs)
        mPagerSlidingTabStrip.setTextColor(Color.parseColor("#FF333333"))
        mViewPager = findViewById(R.id.viewpager)

        mHbTopbar.setDiviedLine(false)

        // 设置开关切换监听
        mSwitchBtn.setViewCheckedListener( object: SwitchButton.OnViewCheckedListener{
            // Positions 0, 1 and 2 map to platform, self and agent; any other position falls back
            // to platform and its event name.
            override fun onViewChecked(position: Int) {
                val eName = when (position) {
                    0 -> {
                        productScope = "platform"
                        "平台商品tab点击"
                    }
                    1 -> {
                        productScope = "self"
                        "自主供货tab点击"
                    }
                    2 -> {
                        productScope = "agent"
                        "分销商品tab点击"
                    }
                    else -> {
                        productScope = "platform"
                        "平台商品tab点击"
                    }
                }
                EventTracker.getInstance().trackClick(eName,null)

                // 刷新视图
                initViews()
            }
        })

        // Agent scope gets one untitled page with the tab container hidden; the other scopes get
        // three pages: on sale, sold out and delisted.
        var titleList = mutableListOf<String>()

        // 根据产品作用域设置标签页
        if (productScope == "agent") {
            mTabContainer.visibility = View.GONE
            titleList.add("")
        } else {
            mTabContainer.visibility = View.VISIBLE
            titleList.add("出售中")
            titleList.add("已抢光")
            titleList.add("已下架")
        }

        tabTitles.addAll(titleList)
        // 设置Adapter
        mPagerAdapter = ProductTabAdapter(supportFragmentManager, titleList)
        mViewPager.setThisViewPageAdapterBeforePageReady(true)
        mViewPager.adapter = mPagerAdapter
        mPagerSlidingTabStrip.setViewPager(mViewPager)
        // The adapter's override also refreshes the tab strip, so titles and pages stay in step.
        mPagerAdapter!!.notifyDataSetChanged()

        // 设置Tab切换监听
        mPagerSlidingTabStrip.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Example: in "self" scope, selecting page 1 sends tab "自有货品_已抢光"; in "platform" scope
            // it sends tabTitles[1] and tabtype "已售罄". Agent scope sends nothing.
            override fun onPageSelected(position: Int) {
                mCurrentTab = position
                if (needsInitialSelect) {
                    needsInitialSelect = false
                    return
                }

                // 根据产品类型上报不同的事件
                when (productScope) {
                    "self" -> {
                        // Notifies EventBus subscribers of ProductListReloadEvent before the
                        // analytics event is sent.
                        EventBus.getDefault().post(ProductListReloadEvent())

                        val args = KeyToValueMap()
                        // The current page info is copied in first, so the keys set below
                        // overwrite any entries with the same name.
                        AnalyseManager.getInstance().getCurrentPageInfo()?.let {
                            args.putAll(it.toMap())
                        }
                        args["e_name"] = getOwnProductTabName(mCurrentTab) + "tab点击"
                        args["tab"] = getOwnProductTabName(mCurrentTab)
                        AnalyseTracker.getInstance().trackEvent("event_click", args)
                    }
                    "platform" -> {
                        val args = KeyToValueMap()
                        AnalyseManager.getInstance().getCurrentPageInfo()?.let {
                            args.putAll(it.toMap())
                        }
                        args["e_name"] = "我的店_商品管理_tab点击"
                        args["tab"] = getTabName(mCurrentTab)
                        args["tabtype"] = getTabTypeName(mCurrentTab)
                        AnalyseTracker.getInstance().trackEvent("event_click", args)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 设置发布商品按钮点击监听
        findViewById<LinearLayout>(R.id.ll_publish_product).setOnClickListener {
            // Default publish route; updateProductTags replaces this listener when it is given a
            // non-empty target.
            RouterUtils.tryOpenRoute(
                this@ProductManagerActivity,
                "https://m.shop.example/base_trading/self_deliver/settle.html"
            )
            this@ProductManagerActivity.eventClick { "e_name" to "发布自有商品点击" }
        }

        // 首次进入时按跳转参数选中对应的开关和tab
        if (needsInitialSelect) {
            // Read only on the first run, so later rebuilds from the switch keep the current
            // switch and page.
            val extras = intent.extras
            // Both extras are numeric strings: "tag" picks the pager page and "tab" picks the
            // switch position. A missing or non-numeric value gives 0.
            val tagVal = extras?.getString("tag")?.toIntOrNull() ?: 0
            val tabVal = extras?.getString("tab")?.toIntOrNull() ?: 0
            mSwitchBtn.setCheckedView(tabVal)
            mViewPager.currentItem = tagVal
        }
        // The empty view is put in its fetching state and then hidden at once.
        findViewById<EmptyView>(R.id.emptyView).run {
            resetAsFetching()
        }
        findViewById<EmptyView>(R.id.emptyView).run {
            visibility = View.GONE
        }
        // Cleared here so onPageSelected reports every later selection and later rebuilds skip the
        // launch extras.
        needsInitialSelect = false
    }

    /**
     * 创建Tab对应的Fragment
     */
    private fun createTabFragment(position: Int): BaseFragment {
        // Each page gets a 1-based "tag": position 0 gives 1. If the intent has no extras, the
        // fragment's arguments are null.
        val targetFragment = ProductManagerFragment()
        val extras = intent.extras
        extras?.putInt("tag", position + 1)
        extras?.putString("sub", productScope)
        targetFragment.arguments = extras
        return targetFragment
    }

    fun setTitle(title: String) {
        // An empty title falls back to the default page title.
        if (TextUtils.isEmpty(title)) {
            mHbTopbar.setTitle("商品管理")
        } else {
            mHbTopbar.setTitle(title)
        }
    }


    /**
     * Does nothing in agent scope. tabTitles is always cleared and refilled, but updateTabs
     * ignores an empty list, so the pager keeps its old titles in that case. An empty
     * publishTarget keeps the current publish listener.
     */
    fun updateProductTags( tags:List<String>,pickTarget:String,publishTarget:String) {
        if (productScope == "agent") {
            return
        }

        // A separate list is handed to the adapter, which clears its own list before copying from
        // this one.
        val titleList = mutableListOf<String>().apply {
            addAll(tags)
        }
        tabTitles.clear()
        tabTitles.addAll(tags)

        mPagerAdapter?.updateTabs(titleList)
        if (publishTarget.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.ll_publish_product).setOnClickListener {
                RouterUtils.tryOpenRoute(
                    this@ProductManagerActivity,
                    publishTarget
                )
                this@ProductManagerActivity.eventClick { "e_name" to "发布自有商品点击" }
            }
        }
    }

    fun getTabName(tab: Int): String {
        // An index at or past the end of the list gives an empty string rather than throwing.
        if (tabTitles == null || tabTitles.size <= tab) {
            return ""
        }

        return tabTitles[tab]
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread. Mini program mode hides the
     * tab container, and hides the bottom buttons only in platform scope. Leaving it shows the
     * bottom buttons, and shows the tab container except in agent scope, as initViews does.
     */
    fun onEventMainThread(event: MiniProgramFlag) {
        if (event.miniProgram) {
            findViewById<FrameLayout>(R.id.fl_tab_container)?.visibility = View.GONE
            if (productScope == "platform"){
                findViewById<LinearLayout>(R.id.ll_bottom_btns)?.visibility = View.GONE
            }
        } else {
            if (productScope != "agent") {
                findViewById<FrameLayout>(R.id.fl_tab_container)?.visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.ll_bottom_btns)?.visibility = View.VISIBLE
        }
    }

    /**
     * Positions outside 0 to 2 fall back to the on-sale name.
     */
    private fun getOwnProductTabName(tab: Int): String {
        return when (tab) {
            0 -> "自有货品_出售中"
            1 -> "自有货品_已抢光"
            2 -> "自有货品_已下架"
            else -> "自有货品_出售中"
        }
    }

    /**
     * Positions outside 0 to 2 give an empty string.
     */
    fun getTabTypeName(tab: Int): String {
        return when (tab) {
            0 -> "出售中"
            1 ->  "已售罄"
            2 ->  "已下架"
            else -> ""
        }
    }

    /**
     * ViewPager适配器
     */
    private inner class ProductTabAdapter(
        fm: FragmentManager,
        private val tabNames: MutableList<String>
    ) : BaseFragmentStateAdapter(fm) {

        /**
         * A null or empty list is ignored, so the current titles stay. Otherwise the list is
         * replaced in place and the pager and strip are refreshed.
         */
        fun updateTabs(tabs: List<String>?) {
            if (tabs.isNullOrEmpty()) return
            
            tabNames.apply {
                clear()
                addAll(tabs)
            }
            notifyDataSetChanged()
        }

        /**
         * A new fragment is built for each request, using the current productScope.
         */
        override fun getItem(position: Int): Fragment {
            return createTabFragment(position)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabNames[position]
        }

        /**
         * Page count follows the title list, so one title gives a single page, as in agent scope.
         */
        override fun getCount(): Int {
            return tabNames.size
        }

        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            mPagerSlidingTabStrip.notifyDataSetChanged()
        }
    }
}
