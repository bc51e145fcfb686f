/*
 * Shows a tabbed pager with one page per supported share platform, and handles pricing, shelf
 * updates and analytics around it. bind filters the template's platforms to four known types,
 * builds a page view for each, refreshes the adapter and tab strip, then selects the platform
 * saved in preferences as last used. Selecting a page or a price change runs updatePage, which
 * writes the current price into the platform's target params before that page redraws. Pages
 * report back through ShareListener: a share start closes the dialog, and a result updates the
 * shelf and logs an event. platforms and pageViews are parallel lists indexed by page position.
 */
package com.valsaro.beishop.bdbase.sharenew.provider

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStrip
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplatePlatform
import com.valsaro.beishop.bdbase.sharenew.provider.shareplatformtab.SharePlatformBaseView
import com.valsaro.beishop.bdbase.sharenew.provider.shareplatformtab.SharePlatformSavePhotoView
import com.valsaro.beishop.bdbase.sharenew.provider.shareplatformtab.SharePlatformTimelineSavePhotoView
import com.valsaro.beishop.bdbase.sharenew.provider.shareplatformtab.SharePlatformTimelineView
import com.valsaro.beishop.bdbase.sharenew.provider.shareplatformtab.SharePlatformWeixinView

class SharePlatformTabsViewHolder(
        mContext: Context,
        view: View
) : RecyclerView.ViewHolder(view), ShareSelfSellProvider.PriceListner, SharePlatformBaseView.ShareListener {

    /**
     * Nullable because the layout may lack the pager id; every use goes through safe calls.
     */
    private val viewPager: ViewPager?
    private var tabStrip: PagerSlidingTabStrip? = null
    private val platforms = ArrayList<SharePlatform>()
    private var selfSellProvider: ShareSelfSellProvider? = null
    private var shelfProvider: ShareShelfProvider? = null
    private var dialog: Dialog? = null
    private var priceEnabled: Boolean = false
    private val pageViews = ArrayList<View>()

    /**
     * Written by the page-change listener and read by onPriceChanged to redraw the visible page.
     */
    private var selectedPosition: Int = 0

    /**
     * Only these four platform types get a page; any other entry in the template is dropped in
     * bind.
     */
    private val platformFilter: (SharePlatform) -> Boolean = {
        it.platform == "weixin" ||
                it.platform == "timeline" ||
                it.platform == "savephoto" ||
                it.platform == "timeline_savephoto"
    }

    /**
     * Serves the prebuilt views in pageViews instead of creating pages, so it depends on bind
     * keeping pageViews in step with platforms.
     */
    private val pagerAdapter = object : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Pages are keyed by the view itself, because instantiateItem returns the view it
            // adds.
            return view == `object`
        }

        override fun getCount() = platforms.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageViews[position])
            return pageViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getItemPosition(`object`: Any): Int {
            // Makes every page count as removed on notifyDataSetChanged, so the pager drops the
            // old views and re-instantiates them from the rebuilt pageViews.
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? = platforms[position].btnTitle

        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            // Keeps the tab titles in step with the pager after a rebind.
            tabStrip?.notifyDataSetChanged()
        }
    }

    init {
        viewPager = view.findViewById<ViewPager>(R.id.view_pager)?.apply {
            adapter = pagerAdapter
            // Keeps pages up to five positions away attached, so switching tabs does not destroy
            // and re-add page views.
            offscreenPageLimit = 5
        }

        tabStrip = view.findViewById<PagerSlidingTabStrip>(R.id.pager_tabs)?.apply {
            setTextColor(Color.parseColor("#FF333333"))
            setViewPager(viewPager)
            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    selectedPosition = position
                    updatePage(position)
                }

            })
        }
    }

    fun bind(context: Context, platform: ShareTemplatePlatform?,
             selfSellProvider: ShareSelfSellProvider?, shelfProvider: ShareShelfProvider?, dialog: Dialog?,
             priceEnabled: Boolean) {
        this.selfSellProvider = selfSellProvider
        this.shelfProvider = shelfProvider
        // Registers this holder so price edits reach onPriceChanged.
        this.selfSellProvider?.setPriceListener(this)
        this.dialog = dialog

        this.priceEnabled = priceEnabled
        val platforms = platform?.sharePlatforms
        // A null or empty platform list leaves the previous pages and selection untouched.
        if (platforms != null && platforms.isNotEmpty()) {
            this.platforms.clear()
            this.platforms.addAll(platforms.filter(platformFilter))

            pageViews.clear()
            this.platforms.forEach {
                val view = createPlatformView(context, it)
                pageViews.add(view)
            }

            pagerAdapter.notifyDataSetChanged()

            // Example: if the stored type is "timeline" and the filtered list is [weixin,
            // timeline], the index is 1.
            val lastIndex = findLastSharedIndex(context, this.platforms)

            // For a non-zero index this fires onPageSelected, which sets selectedPosition and
            // fills the page.
            viewPager?.setCurrentItem(lastIndex)

            // Selecting the item that is already current fires no onPageSelected, so page 0 has to
            // be filled by hand.
            if (lastIndex == 0 && this.platforms.isNotEmpty()) {
                updatePage(0)
            }
        }

    }

    /**
     * Writes the current price into the platform's params, then redraws the page at the same
     * index; pages that are not SharePlatformBaseView are left as they are.
     */
    private fun updatePage(position: Int) {
        fillPriceParams(platforms[position]).apply {
            (pageViews[position] as? SharePlatformBaseView)?.updateView(this)
        }
    }

    private fun createPlatformView(context: Context, platform: SharePlatform): View {
        // Each type gets its own view class, set up the same way: button from the platform, info
        // view, and this holder as share listener.
        return when (platform.platform) {
            "weixin" -> SharePlatformWeixinView(context).apply {
                initButton(platform)
                initShareInfoView()
                this.setOnShareListener(this@SharePlatformTabsViewHolder)
                return this
            }
            "timeline" -> SharePlatformTimelineView(context).apply {
                initButton(platform)
                initShareInfoView()
                this.setOnShareListener(this@SharePlatformTabsViewHolder)
                return this
            }
            "savephoto" -> SharePlatformSavePhotoView(context).apply {
                initButton(platform)
                initShareInfoView()
                this.setOnShareListener(this@SharePlatformTabsViewHolder)
                return this
            }
            "timeline_savephoto" -> SharePlatformTimelineSavePhotoView(context).apply {
                initButton(platform)
                initShareInfoView()
                this.setOnShareListener(this@SharePlatformTabsViewHolder)
                return this
            }
            else -> return SharePlatformWeixinView(context).apply {
                initButton(platform)
                initShareInfoView()
                this.setOnShareListener(this@SharePlatformTabsViewHolder)
                return this
            }
        }
    }

    /**
     * 判断触摸点是否在viewpager内部
     */
    fun isInsideViewPager(x: Float, y: Float): Boolean {
        // Filled with the pager's screen x at index 0 and y at index 1.
        val y1 = IntArray(2)
        viewPager?.getLocationOnScreen(y1)

        val width = viewPager?.measuredWidth ?: 0
        // The bottom pxToDp(50) of the pager is left out of the hit area.
        val height = (viewPager?.measuredHeight ?: 0) - pxToDp(50)
        return x >= y1[0] && x <= (y1[0] + width) && y >= y1[1] && y <= (y1[1] + height)
    }

    override fun onPriceChanged(priceChanged: Boolean) {
        // Every page is reset before anything else, whatever the outcome below.
        for (pageView in pageViews) {
            (pageView as? SharePlatformBaseView)?.reset()
        }
        // When the price changed and a price mode name is set, pages stay in their reset state;
        // otherwise the selected page is filled again.
        if (priceChanged && !selfSellProvider?.getPriceModeName().isNullOrEmpty()) {
            return
        }
        updatePage(selectedPosition)
    }

    /**
     * Changes the platform's own target params in place and returns the same instance; nothing is
     * written without a provider, target or params.
     */
    private fun fillPriceParams(platform: SharePlatform): SharePlatform {
        if (platform.target != null
                && platform.target.params != null
                && selfSellProvider != null) {
            val params = platform.target.params
            params.put("add_price", selfSellProvider?.getPriceCents())
            params.put("pricing_type", selfSellProvider?.getPriceModeName())
        }
        return platform
    }

    /**
     * 上次分享的平台在列表中的位置，没有则为0
     */
    private fun findLastSharedIndex(context: Context, platforms: List<SharePlatform>?): Int {
        // An unset or empty preference means index 0.
        val lastShareType = PreferenceUtils.getString(context, ShareDialogConstants.LAST_SHARE_TYPE_KEY)
        if (lastShareType.isNullOrEmpty()) {
            return 0
        }
        // The first platform whose type matches wins; with no match the result is 0.
        platforms?.forEachIndexed { index, sharePlatform ->
            if (lastShareType == sharePlatform.platform) {
                return index
            }
        }
        return 0
    }

    override fun onShareStart() {
        // Closes the hosting dialog as soon as any page starts a share.
        dialog?.dismiss()
    }

    override fun onShareResult(platform: SharePlatform?, success: Boolean, channel: String) {
        // Only a successful share updates the shelf, with the price falling back to 0 cents when
        // there is no provider.
        if (success) {
            // 更新上架状态
            val price = selfSellProvider?.getPriceCents() ?: 0
            shelfProvider?.updateShelf(price, selfSellProvider?.getPriceModeName())
        }
        val params = HashMap<String, Any?>()
        params["e_name"] = "商品详情_新分享组件"
        params["channel"] = channel
        // Adds the tab title to the platform's own analytics map, so it is sent with this and any
        // later event.
        platform?.analyseKV?.put("tab", platform.btnTitle)
        params["kvs"] = platform?.analyseKV
        // Cents are turned into currency units, e.g. 1250 becomes 12.5.
        val price = (selfSellProvider?.getPriceCents() ?: 0).toFloat() / 100F
        val priceMode = selfSellProvider?.getPriceModeName()
        // The "markdown" price mode is logged as a negative value, e.g. 12.5 becomes -12.5.
        params["data"] = price * if (priceMode == "markdown") -1 else 1
        params["shelf"] = if (shelfProvider?.isShelfChecked() == true) "是" else "否"
        // Logged for both successful and failed shares, with the channel reported by the page.
        EventTracker.getInstance().trackEvent("event_share", params)
    }
}
