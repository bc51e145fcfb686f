/*
 * Builds the personal-center screen: a pull-to-zoom refreshable list whose adapter header shows
 * the avatar, name, invite code, grade icon and growth card, plus a top bar that fades in as the
 * list scrolls. It implements MineV2Presenter.IView and creates the presenter in onCreate. It asks
 * the presenter to load user info and report exposure once in onActivityCreated and again on every
 * pull-to-refresh; results arrive through updateInfo or onError, and both end the refresh
 * indicator. From onCreate to onDestroy it is registered on the default EventBus, where
 * DialogEvent type 4 scrolls to the top and starts a refresh, and AdEvent types 242 and 216 show
 * or hide the ad carousel and the tools view.
 */
package com.valsaro.beishop.mine.home

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbview.topbar.HBTopbar
import com.valsaro.minebex.ad.AdEvent
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.event.DialogEvent
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.loadImgByUrlWithParams
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.bdbase.view.RoundCornerLayout
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRecyclerView
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRefreshBase
import com.valsaro.beishop.mine.MineUrls
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.home.adapter.MineV2Adapter
import com.valsaro.beishop.mine.home.model.MineUserInfo
import com.valsaro.beishop.mine.home.view.BdAdsHomeLoopView
import com.valsaro.beishop.mine.home.view.MineIncomeView
import com.valsaro.beishop.mine.home.view.MineOrderGuidesView
import com.valsaro.beishop.mine.home.view.MineToolsView
import com.valsaro.beishop.mine.home.view.MineVipGuidesView
import de.greenrobot.event.EventBus

@PageTag("个人中心")
class MineV2Fragment : BdBaseFragment(), MineV2Presenter.IView {

    private lateinit var mPtrScrollView: PullZoomRecyclerView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mHeader: View
    private lateinit var mTopInfoContainer: View
    private lateinit var mTopMask: View
    /**
     * Status bar height read in initView; it pushes the top bar and the header content down and
     * adds to the top mask height.
     */
    private var mStatusBarHeight: Int = 0
    private lateinit var mTopBar: HBTopbar
    /**
     * Running sum of vertical scroll deltas since the list was last at the top; it drives the
     * fade-in alpha of the top info bar and the mask.
     */
    private var translateY = 0

    private lateinit var mAdapter: MineV2Adapter


    private lateinit var mPresenter: MineV2Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, so events can arrive while the fragment has no
        // view.
        EventBus.getDefault().register(this)
        // The presenter exists before any view, but loading starts only in onActivityCreated,
        // because its results are written into views through requireView.
        mPresenter = MineV2Presenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mine_v2_frame, container, false)
        initView(view)
        return view
    }

    private fun initView(root: View) {
        mPtrScrollView = root.findViewById(R.id.ptr_scroll_view)
        mTopInfoContainer = root.findViewById(R.id.rl_top_userInfo)
        mTopMask = root.findViewById(R.id.iv_topbar_mask)

        // Items and the header live in the RecyclerView wrapped by the pull-zoom container; the
        // header is inflated against it only for layout params and is added through the adapter.
        mRecyclerView = mPtrScrollView.refreshableView
        mRecyclerView.layoutManager = LinearLayoutManager(context)

        mHeader = LayoutInflater.from(context)
            .inflate(R.layout.layout_mine_v2_header, mRecyclerView, false)

        mAdapter = MineV2Adapter(context)
        mAdapter.addHeaderView(mHeader)
        mRecyclerView.adapter = mAdapter

        mPtrScrollView.isFocusableInTouchMode = true
        mPtrScrollView.isFocusable = true
        mPtrScrollView.headerLayout.setAnimationDrawable(R.drawable.img_loading_black)
        //这里设置zoomView
        mPtrScrollView.setZoomView(mHeader.findViewById(R.id.iv_header))
        // Pull-to-refresh reruns the same load and exposure report as the first load; the spinner
        // stops in updateInfo or onError.
        mPtrScrollView.setOnRefreshListener(object :
            PullZoomRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullZoomRefreshBase<RecyclerView>) {
                refresh()
            }
        })
        mStatusBarHeight = DisplayUtils.getStatusBarHeight(activity)

        val ivHeader = mHeader.findViewById<ImageView>(R.id.iv_header)
        // The header image keeps a 282:750 height-to-screen-width ratio, e.g. a 1080 px wide
        // screen gives 1080 * 282 / 750 = 406 px.
        ivHeader.layoutParams.height =
            (DisplayUtils.getScreenWidth(ivHeader.context) * 282f / 750f).toInt()

        val ivBg = root.findViewById<ImageView>(R.id.iv_topbar_mask)
        // This is the same view as mTopMask; it covers the status bar plus pxToDp(44) for the top
        // bar.
        ivBg.layoutParams.height = pxToDp(44) + mStatusBarHeight

        mTopBar = root.findViewById(R.id.top_bar)
        var params = mTopBar.layoutParams as FrameLayout.LayoutParams
        // The top bar and the header content are shifted down by the status bar height so they
        // start below it.
        params.topMargin = mStatusBarHeight
        mTopBar.layoutParams = params

        var flHeaderContainer = mHeader.findViewById<View>(R.id.fl_header_content)
        val params1 = flHeaderContainer.layoutParams as FrameLayout.LayoutParams
        params1.topMargin = mStatusBarHeight
        flHeaderContainer.layoutParams = params1

        // The settings icon and the header click area each open a route built by
        // MineUrls.buildSchemeUrl.
        root.findViewById<View>(R.id.right_setting_icon).setOnClickListener {
            HBRouter.open(context, MineUrls.buildSchemeUrl("bd/user/setting"))
        }

        mHeader.findViewById<View>(R.id.view_header_click_area).setOnClickListener {
            HBRouter.open(activity, MineUrls.buildSchemeUrl("bd/user/personal_info"))
        }
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy accumulates across callbacks; once the list can no longer scroll up it is at
                // the top, so the sum is reset to 0 to cancel any drift.
                translateY += dy

                if (!recyclerView.canScrollVertically(-1)) {
                    translateY = 0
                }

                if (translateY > 0) {
                    // Alpha grows linearly over the first pxToDp(44) of scroll and is clamped to
                    // 0..1; e.g. if pxToDp(44) is 132, translateY 66 gives 0.5 and anything past
                    // 132 gives 1.
                    var alpha = (translateY.toFloat() / pxToDp(44))
                    alpha = alpha.coerceAtLeast(0f).coerceAtMost(1f)
                    mTopInfoContainer.alpha = alpha
                    mTopMask.alpha = alpha
                } else {
                    mTopInfoContainer.alpha = 0f
                    mTopMask.alpha = 0f
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //加载页面
        mPresenter.loadUserInfo()
        //上报埋点
        mPresenter.reportExposure()
    }

    /**
     * A type 4 DialogEvent is skipped while a refresh is already running; otherwise the list is
     * sent to position 0 and setRefreshing is posted 200 ms later, after the scroll request.
     */
    fun onEventMainThread(event: DialogEvent) {
        if (event.type == 4) {
            if (!mPtrScrollView.isRefreshing) {
                mPtrScrollView.refreshableView.scrollToPosition(0)
                mPtrScrollView.postDelayed(object : Runnable {
                    override fun run() {
                        mPtrScrollView.setRefreshing()
                    }
                }, 200L)
            }
        }
    }

    fun onEventMainThread(event: AdEvent) {
        // Without this guard, the requireView calls below would throw when an event arrives before
        // onCreateView or after the view is gone.
        if (view == null) return
        when (event.type) {
            // Type 242 carries carousel ads: a non-empty list shows the rounded container, sets
            // indicator gravity 1 and its side margins, then feeds the ads; a null or empty list
            // hides the container.
            242 -> {
                if (event.mAds != null && event.mAds.isNotEmpty()) {
                    requireView().findViewById<RoundCornerLayout>(R.id.ads_loop_view_container).setVisibility(View.VISIBLE)
                    requireView().findViewById<BdAdsHomeLoopView>(R.id.ads_loop_view).setIndicatorGravity(1)
                    requireView().findViewById<BdAdsHomeLoopView>(R.id.ads_loop_view).setIndicatorMarginLeftRight(pxToDp(8))
                    requireView().findViewById<BdAdsHomeLoopView>(R.id.ads_loop_view)
                        .refreshData(event.mAds)
                } else {
                    requireView().findViewById<RoundCornerLayout>(R.id.ads_loop_view_container).setVisibility(View.GONE)
                }
            }
            // Type 216 drives the tools view the same way: it is shown and updated when ads are
            // present and hidden otherwise.
            216 -> {
                if (event.mAds != null && event.mAds.isNotEmpty()) {
                    requireView().findViewById<MineToolsView>(R.id.mine_tools_guides).setVisibility(View.VISIBLE)
                    requireView().findViewById<MineToolsView>(R.id.mine_tools_guides).updateInfo(event.mAds)
                } else {
                    requireView().findViewById<MineToolsView>(R.id.mine_tools_guides).setVisibility(View.GONE)
                }
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun refresh() {
        mPresenter.loadUserInfo()
        mPresenter.reportExposure()
    }

    /**
     * Fills the header, hands the same data to the income, VIP and order views, then ends the
     * pull-to-refresh state.
     */
    override fun updateInfo(data: MineUserInfo.Data) {
        updateHeaderInfo(data)
        requireView().findViewById<MineIncomeView>(R.id.mine_income_view).updateInfo(data)
        requireView().findViewById<MineVipGuidesView>(R.id.mine_vip_guides).updateInfo(data)
        requireView().findViewById<MineOrderGuidesView>(R.id.mine_order_guides).updateInfo(data)

        mPtrScrollView.onRefreshComplete()
    }

    override fun onError() {
        // A failure still ends the refresh indicator; all views keep the content of the previous
        // load.
        mPtrScrollView.onRefreshComplete()
    }

    private fun updateHeaderInfo(data: MineUserInfo.Data) {
        // A null baseInfo leaves every header field from the previous load untouched; inside run,
        // this is the BaseInfo, so this@MineV2Fragment is needed to reach the fragment.
        data.baseInfo?.run {
            requireView().findViewById<CircleImageView>(R.id.iv_avatar).loadImgByUrl(this.avatar)
            requireView().findViewById<TextView>(R.id.tv_name).text = this.nick
            requireView().findViewById<TextView>(R.id.tv_code).text = "我的邀请码：" + this.offerCode
            val offerCode = this.offerCode
            // The copy action is shown only for a non-null, non-empty code; the listener captures
            // this BaseInfo, so each load rebinds it.
            if (!offerCode.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_copy).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_copy).setOnClickListener(CopyOfferCodeListener(this, this@MineV2Fragment))
            } else {
                requireView().findViewById<TextView>(R.id.tv_copy).visibility = View.GONE
            }
            val gradeIcon = this.gradeIcon
            // The grade icon needs both gradeIcon and a non-empty icon URL; the header icon and
            // the top-bar icon are shown or hidden together.
            if (gradeIcon != null && gradeIcon.icon.isNotEmpty()) {
                requireView().findViewById<ImageView>(R.id.iv_vip_icon).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_vip_icon).loadImgByUrlWithParams(gradeIcon.icon, gradeIcon.width, gradeIcon.height)
                requireView().findViewById<ImageView>(R.id.iv_top_user_member_grade).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_top_user_member_grade).loadImgByUrl(gradeIcon.icon)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_vip_icon).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_top_user_member_grade).visibility = View.GONE
            }
            // The top-bar avatar and nick mirror the header ones and become visible as the scroll
            // fade-in raises the container alpha.
            requireView().findViewById<CircleImageView>(R.id.iv_top_avatar).loadImgByUrl(this.avatar)
            requireView().findViewById<TextView>(R.id.tv_top_user_nick).text = this.nick
        }

        data.growthUpgradeInfo?.run {
            // With nextStepValue 0 only the value shows, e.g. "成长值 120"; otherwise the target is
            // appended, e.g. "成长值 120/500".
            requireView().findViewById<TextView>(R.id.tv_growth).text = if (nextStepValue == 0) "成长值 ${this.value}" else "成长值 ${this.value}/${this.nextStepValue}"
            requireView().findViewById<TextView>(R.id.tv_growth_desc).text = this.desc

            if (!buttonText.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_growth_upgrade).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_growth_upgrade).text =
                    this.buttonText
            } else {
                requireView().findViewById<TextView>(R.id.tv_growth_upgrade).visibility = View.GONE
            }
            if (!upgradeText.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_growth_upgrade_text).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_growth_upgrade_text).text = this.upgradeText
            } else {
                requireView().findViewById<TextView>(R.id.tv_growth_upgrade_text).visibility = View.GONE
            }
            // 如果没有按钮及入口等按钮组件，高度调整为单行，且右侧显示箭头icon
            if (buttonText.isNullOrEmpty() && upgradeText.isNullOrEmpty()) {
                // Each branch sets both the height and the arrow, so a card that changes form
                // between loads keeps none of the other form's state.
                requireView().findViewById<ConstraintLayout>(R.id.cl_growth_container).layoutParams.height = pxToDp(41)
                requireView().findViewById<ImageView>(R.id.iv_upgrade_arrow).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_growth_container).layoutParams.height = pxToDp(81)
                requireView().findViewById<ImageView>(R.id.iv_upgrade_arrow).visibility = View.GONE
            }

            // The no-op listener replaces any earlier GrowthTargetClickListener, so a target from
            // a previous load is not reused when the new one is empty.
            if (!target.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_growth_container).setOnClickListener(GrowthTargetClickListener(this, this@MineV2Fragment))
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_growth_container).setOnClickListener(NoOpClickListener())
            }
            requireView().findViewById<ImageView>(R.id.iv_growth_bg).loadImgByUrl(this.bgImg)

            try {
                // parseColor runs first, so a textColor it cannot parse throws before any color is
                // applied; the catch then leaves all four texts and the button background as they
                // were.
                val color = Color.parseColor(this.textColor)
                requireView().findViewById<TextView>(R.id.tv_growth).setTextColor(color)
                requireView().findViewById<TextView>(R.id.tv_growth_desc).setTextColor(color)
                requireView().findViewById<TextView>(R.id.tv_growth_upgrade_text).setTextColor(color)
                requireView().findViewById<TextView>(R.id.tv_growth_upgrade).setTextColor(color)
                // The button outline is a 1 px stroke in the text color, drawn at alpha 153 of 255
                // (about 60%), with a 999 dp corner radius so the ends are fully rounded.
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.setStroke(1, color)
                drawable.alpha = 153
                drawable.cornerRadius = DisplayUtils.dp2px(999f).toFloat()
                requireView().findViewById<TextView>(R.id.tv_growth_upgrade).background = drawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
