/*
 * Shows one share tab per supported platform in a ViewPager with a tab strip, and builds a
 * platform-specific page view for each entry passed to bind. bind filters the platforms, rebuilds
 * the page views in the same order, then opens the tab last used for sharing. Page selection and
 * price changes from the self-sell provider both go through refreshPage. refreshPage writes the
 * current price settings into the platform's target params before the page view redraws. Share
 * callbacks from the page views dismiss the dialog, toggle the shelf on success and send an
 * analytics event.
 */
package com.valsaro.beishop.fanli.dialog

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

class SharePlatformTabsViewHolder(context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView), SharePlatformBaseView.ShareListener,
    ShareFanliPddSelfSellProvider.PriceListner {

    private val viewPager: ViewPager?
    private var pagerTabs: PagerSlidingTabStrip? = null
    private var selfSellProvider: ShareFanliPddSelfSellProvider? = null
    private var shelfProvider: ShareFanliPddShelfProvider? = null
    private var dialog: Dialog? = null
    private var autoDismiss = false

    /**
     * Only these four platform values get a tab; any other entry is dropped in bind.
     */
    private val filter: (SharePlatform) -> Boolean = {
        it.platform == "weixin" || it.platform == "timeline" || it.platform == "savephoto" || it.platform == "timeline_savephoto"
    }

    /**
     * Kept index-aligned with viewPagerList, because refreshPage and getPageTitle read both lists
     * with the same position.
     */
    private val sharePlatforms = ArrayList<SharePlatform>()
    private val viewPagerList = ArrayList<View>()
    /**
     * Updated by the page listener so onPriceChanged knows which page to redraw.
     */
    private var selectedPosition = 0

    private val pagerAdapter = object : PagerAdapter() {

        override fun getCount(): Int {
            return sharePlatforms.size
        }

        // instantiateItem returns the page view itself as the key, so identity is the match.
        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view == item
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(viewPagerList[position])
            return viewPagerList[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun getItemPosition(item: Any): Int {
            // Makes the pager discard and re-create every page on notifyDataSetChanged, which bind
            // needs because it replaces all page views.
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return sharePlatforms[position].btnTitle
        }

        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            // Keeps the tab titles in step with the rebuilt list.
            pagerTabs?.notifyDataSetChanged()
        }
    }

    init {
        viewPager = itemView.findViewById(R.id.view_pager)
        viewPager?.let {
            it.adapter = pagerAdapter
            // Keeps neighbouring pages alive, so the views built in bind are not destroyed while
            // swiping.
            it.offscreenPageLimit = 5
        }
        pagerTabs = itemView.findViewById(R.id.pager_tabs)
        pagerTabs?.let {
            it.setTextColor(Color.parseColor("#FF333333"))
            it.setViewPager(viewPager)
            // Page selections are observed through the tab strip; each one records the position
            // and refreshes that page.
            it.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    selectedPosition = position
                    refreshPage(position)
                }

            })
        }
    }

    fun bind(
        context: Context,
        sharePlatform: ShareTemplatePlatform?,
        prov: ShareFanliPddSelfSellProvider?,
        shelf: ShareFanliPddShelfProvider?,
        dialog: Dialog?,
        autoDismiss: Boolean
    ) {
        selfSellProvider = prov
        shelfProvider = shelf
        selfSellProvider?.setPriceListener(this)
        this.dialog = dialog
        this.autoDismiss = autoDismiss
        sharePlatform?.sharePlatforms?.let { platforms ->
            if (platforms.isNotEmpty()) {
                sharePlatforms.clear()
                sharePlatforms.addAll(platforms.filter(filter))
                viewPagerList.clear()
                sharePlatforms.forEach {
                    viewPagerList.add(createPlatformView(context, it))
                }
                pagerAdapter.notifyDataSetChanged()
                // Falls back to 0 when nothing was stored or the stored type is no longer present.
                val lastShareIndex = findLastSharedIndex(context, sharePlatforms)
                viewPager?.currentItem = lastShareIndex
                // Moving to a different index fires onPageSelected, which refreshes that page.
                // Index 0 is refreshed here because selecting the page already shown fires no
                // event. The empty check covers a list that filtering emptied.
                if (lastShareIndex == 0 && sharePlatforms.isNotEmpty()) {
                    refreshPage(0)
                }
            }
        }
    }

    private fun refreshPage(position: Int) {
        // Requires a position that is valid in both lists.
        val platform = fillShareParams(sharePlatforms[position])
        (viewPagerList[position] as? SharePlatformBaseView)?.updateView(platform)
    }

    private fun createPlatformView(context: Context, sharePlatform: SharePlatform): View {
        // Each branch builds its view, sets up the button and info area, and registers this holder
        // for share callbacks. Unknown platforms fall back to the Weixin view, though the filter
        // in bind keeps them from reaching here.
        return when (sharePlatform.platform) {
            "timeline_savephoto" -> {
                SharePlatformTimelineSavePhotoView(context).apply {
                    initButton(sharePlatform)
                    initShareInfoView()
                    setOnShareListener(this@SharePlatformTabsViewHolder)
                }
            }
            "timeline" -> {
                SharePlatformTimelineView(context).apply {
                    initButton(sharePlatform)
                    initShareInfoView()
                    setOnShareListener(this@SharePlatformTabsViewHolder)
                }
            }
            "weixin" -> {
                SharePlatformWeixinView(context).apply {
                    initButton(sharePlatform)
                    initShareInfoView()
                    setOnShareListener(this@SharePlatformTabsViewHolder)
                }
            }
            "savephoto" -> {
                SharePlatformSavePhotoView(context).apply {
                    initButton(sharePlatform)
                    initShareInfoView()
                    setOnShareListener(this@SharePlatformTabsViewHolder)
                }
            }
            else -> {
                SharePlatformWeixinView(context).apply {
                    initButton(sharePlatform)
                    initShareInfoView()
                    setOnShareListener(this@SharePlatformTabsViewHolder)
                }
            }
        }
    }

    /**
     * Hit-tests screen coordinates against the pager. For example, with the pager at x 100 and
     * width 500, any x from 100 to 600 passes the horizontal check.
     */
    fun isInsidePager(x: Float, y: Float): Boolean {
        val location = IntArray(2)
        viewPager?.getLocationOnScreen(location)
        val width = viewPager?.measuredWidth ?: 0
        // A bottom band of pxToDp(50) is excluded from the hit area.
        val height = (viewPager?.measuredHeight ?: 0) - pxToDp(50)
        return if (x >= location[0] && x <= location[0] + width) {
            y >= location[1] && y <= location[1] + height
        } else {
            false
        }
    }

    /**
     * All pages are reset on a price change, but only the selected page is redrawn, and only when
     * the price is not correct or no price mode name is set.
     */
    override fun onPriceChanged(correctPrice: Boolean) {
        viewPagerList.forEach {
            (it as? SharePlatformBaseView)?.reset()
        }
        if (!correctPrice || selfSellProvider?.priceModeName.isNullOrEmpty()) {
            refreshPage(selectedPosition)
        }
    }

    /**
     * Mutates the platform's own params map in place and returns the same object. When params is
     * null or no self-sell provider is set, it returns the platform unchanged.
     */
    private fun fillShareParams(sharePlatform: SharePlatform): SharePlatform {
        sharePlatform.target?.params?.also {
            selfSellProvider?.let { sellProvider ->
                it["add_price"] = sellProvider.selectedPrice
                it["pricing_type"] = sellProvider.priceModeName
            }
        }
        return sharePlatform
    }

    /**
     * 找到上一次分享所选tab的位置
     */
    private fun findLastSharedIndex(context: Context, data: List<SharePlatform>?): Int {
        // Compared against SharePlatform.platform, for example "savephoto".
        val type = PreferenceUtils.getString(context, LAST_SHARE_TYPE_KEY)
        if (type.isNullOrEmpty()) {
            return 0
        }
        // The first match wins. A stored "savephoto" with the list [weixin, savephoto] gives 1.
        data?.withIndex()?.forEach {
            if (type == it.value.platform) {
                return it.index
            }
        }
        return 0
    }

    override fun onShareStart() {
        // The dialog closes as soon as a share begins, before any result arrives.
        dialog?.dismiss()
    }

    override fun onShareResult(sharePlatform: SharePlatform?, isSuccess: Boolean, shareChannelType: String) {
        if (isSuccess) {
            // The shelf toggle runs only on success, and uses price 0 when no self-sell provider
            // is set.
            shelfProvider?.toggleShelf(selfSellProvider?.selectedPrice ?: 0, selfSellProvider?.priceModeName)
        }
        val params = HashMap<String, Any?>()
        params["e_name"] = "商品详情_新分享组件"
        params["channel"] = shareChannelType
        sharePlatform?.analyseKV?.also {
            // Mutates the platform's own analytics map, so the tab title stays in it after this
            // call.
            it.put("tab", sharePlatform.btnTitle)
        }
        params["kvs"] = sharePlatform?.analyseKV
        // Converts the price by dividing by 100 and negates it in "markdown" mode. For example, a
        // selectedPrice of 250 in markdown gives -2.5.
        params["data"] = ((selfSellProvider?.selectedPrice ?: 0) / 100f) * (if(selfSellProvider?.priceModeName == "markdown") -1 else 1)
        params["shelf"] = if (shelfProvider?.isShelfChecked == true) "是" else "否"
        EventTracker.getInstance().onEvent("event_share", params)
    }
}
