/*
 * Runs a home screen built as a pull-to-refresh list whose zoomable header holds the user card,
 * two ad slots, a row of time-session tabs and a mission view, with a top bar that fades in as the
 * list scrolls. VipPresenter loads the page data and reports back through the IView callbacks,
 * which fill the header and replace the list items for the selected session. Ad results for slots
 * 210 and 211 and message-badge changes arrive as EventBus events while the fragment is
 * registered, between onActivityCreated and onDestroyView. Item-exposure tracking for the list is
 * rebuilt on each pause and tagged with the current session's start time.
 */
package com.valsaro.beishop.discovery.vip

import com.valsaro.minebex.imageloader.ImageLoader
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.minebex.android.hbpoplayer.util.StatusBarUtils
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbview.topbar.HBTopbar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.ad.AdEvent
import com.valsaro.minebex.ad.AdsCacheManager
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.PageLifeCycleListener
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.analyse.superclass.Item2PageGetter
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.BadgeUtils
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.model.BdMessageBadge
import com.valsaro.beishop.bdbase.view.BdBadgeTextView
import com.valsaro.beishop.bdbase.view.pullzoom.ListExposureTracker
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRecyclerView
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRefreshBase
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.R2
import com.valsaro.beishop.discovery.vip.adapter.VipAdsAdapter
import com.valsaro.beishop.discovery.vip.adapter.VipTimeAdapter
import com.valsaro.beishop.discovery.vip.modle.AdsMarketingInfoBean
import com.valsaro.beishop.discovery.vip.modle.UserInfoBean
import com.valsaro.beishop.discovery.vip.modle.VipDataBean
import com.valsaro.beishop.discovery.vip.view.EndPopDialog
import com.valsaro.beishop.discovery.vip.view.RewardBubblePopup
import com.valsaro.beishop.discovery.vip.view.VipJoinTaskDialog
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import com.valsaro.beishop.discovery.vip.modle.TopImageInfoBean as TopImageInfoBeanModel

/**
 * Fragment that acts as the presenter's view: it wires the header and list once the activity
 * exists, then reacts to presenter callbacks, EventBus events and scroll changes.
 */
@PageTag("福利社")
class VipHomeFragment : BdBaseFragment(), PullZoomRefreshBase.HeaderScrollListener, VipPresenter.IView {
    /**
     * Dimensions in dp that pass through DisplayUtils.dp2px before use, for the badge margins and
     * the corner radius of the single ad image.
     */
    private val DP_8 = 8f
    private val DP_5 = 5f
    private val DP_11 = 11f
    private val DP_18 = 18f
    private val DP_20 = 20f
    private val HEADER_HEIGHT = 202
    /**
     * Scroll distance in pixels over which the top bar fades in; past it the bar is fully opaque
     * and the entry icon fully hidden.
     */
    private val RECYCLER_TOP_MAX = 200f
    /**
     * ITEM_WIDTH and ITEM_HEIGHT form the reference ratio passed to DisplayUtils.getScaledHeight
     * when sizing the single ad image.
     */
    private val ITEM_HEIGHT = 180
    private val ITEM_WIDTH = 726

    //记录一下数据请求的time
    private var mBeginTime: Long = 0

    private lateinit var mTvRules: TextView
    private lateinit var mHomeIvVipEntry: ImageView
    private lateinit var mMsgRl: RelativeLayout
    private lateinit var mMsgText: BdBadgeTextView

    @BindView(R2.id.topbar)
    lateinit var mHBTopbar: HBTopbar

    @BindView(R2.id.ll_beibi)
    lateinit var mLlBeibi: View

    @BindView(R2.id.tv_beibi_title)
    lateinit var mTvBeibiTitle: TextView

    @BindView(R2.id.iv_top_avatar)
    lateinit var mIvTopAvatar: ImageView

    private lateinit var mIvHeaderContainer: ImageView

    @BindView(R2.id.iv_logo_welfare_agency)
    lateinit var mIvLogoWelfareAgency: ImageView

    @BindView(R2.id.home_rl_vip_entry)
    lateinit var mHomeRlVipEntry: View

    @BindView(R2.id.v_topbar_mask)
    lateinit var mTopBarMask: View

    @BindView(R2.id.iv_topbar_mask)
    lateinit var mTopBarMaskBg: ImageView


    lateinit var mPtrRecyclerView: PullZoomRecyclerView

    private lateinit var mVipPresenter: VipPresenter

    private lateinit var mRcyAds: RecyclerView
    private lateinit var mVipListAdapter: VipAdapter
    private lateinit var mRcyTime: RecyclerView
    private lateinit var mVipTimeAdapter: VipTimeAdapter
    private lateinit var mVipRecycler: RecyclerView
    private lateinit var headerView: View
    private lateinit var mLlHeader: View
    /**
     * Pending exposure registration for the current list items; getVipPageListener runs it once
     * and clears it, so it waits until a tracker exists.
     */
    private var mMyShowDelay: Runnable? = null
    private lateinit var mFlHeaderContent: View
    private lateinit var mVipMissionView: VipMissionView
    /**
     * Replaced by a new tracker on every getVipPageListener call and stays null until the first
     * pause; the adapter's page getter reads it at call time.
     */
    private var mShowListener: ListExposureTracker.RangeListExposureTracker? = null
    /**
     * Extra parameters passed to the tracker; the map is created once and then cleared and
     * refilled on each call, not reallocated.
     */
    private var listShowExtraMap: HashMap<Any, Any>? = null
    private lateinit var mVipAdsAdapter: VipAdsAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so that it exists before onActivityCreated triggers the first load.
        mVipPresenter = VipPresenter(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The guard stops a second registration when the view is rebuilt while the fragment
        // instance stays alive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // initHeader must run before the next lines, which use mLlHeader and mFlHeaderContent and
        // add headerView to the adapter.
        initTopbar()
        initHeader()
        mPtrRecyclerView.isFocusableInTouchMode = true
        mPtrRecyclerView.isFocusable = true

        // A pull reloads the presenter data and refreshes both ad slots; the presenter ends the
        // spinner through onRefreshComplete.
        mPtrRecyclerView.setOnRefreshListener(object : PullZoomRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullZoomRefreshBase<RecyclerView>?) {
                mVipPresenter.loadVipData()
                // 211: vip图标广告, 210: vip单张广告
                AdsCacheManager.of(211).reset().load()
                AdsCacheManager.of(210).reset().load()
            }
        })
        mPtrRecyclerView.setZoomView(mLlHeader)
        mPtrRecyclerView.headerLayout.setAnimationDrawable(R.drawable.img_loading_black)

        // Stays 0 below API 21, so the 44dp bar offsets below leave out a status-bar inset there.
        var statusBarHeight = 0
        if (Build.VERSION.SDK_INT >= 21) {
            mPtrRecyclerView.setHeaderScrollListener(this)
            statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        }

        mTopBarMask.alpha = 0f
        mLlBeibi.alpha = 0f
        mHomeRlVipEntry.alpha = 1f

        // Pushes the header content below the top bar plus the status bar, so the translucent bar
        // does not cover it.
        mFlHeaderContent.setPadding(0, DisplayUtils.dp2px(44f) + statusBarHeight, 0, 0)

        // Posted so that the mask heights are set after the header content has been laid out.
        mFlHeaderContent.post {
            mTopBarMask.layoutParams.height = DisplayUtils.dp2px(44f) + statusBarHeight
            mTopBarMaskBg.layoutParams.height = DisplayUtils.dp2px(44f) + statusBarHeight
        }
        mPtrRecyclerView.headerLayout.setMarginTop(statusBarHeight + DisplayUtils.dp2px(44f))

        mVipRecycler = mPtrRecyclerView.refreshableView
        mLinearLayoutManager = LinearLayoutManager(context)
        mVipRecycler.layoutManager = mLinearLayoutManager
        // headerView is the adapter's header row, which is why scrollYDistance treats position 0
        // as the header.
        mVipListAdapter = VipAdapter(this, ArrayList())
        mVipListAdapter.addHeaderView(headerView)
        // Maps a list item to its exposure record through whichever tracker is current, or null
        // before the first pause has built one.
        mVipListAdapter.setPageGetter(object : Item2PageGetter {
            override fun getPage(`object`: Any?): Any? {
                return if (mShowListener != null) {
                    mShowListener!!.getExposedItem(`object`)
                } else {
                    null
                }
            }
        })
        mVipRecycler.adapter = mVipListAdapter
        mVipRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A scroll of 100 px gives 100 / 200 = 0.5, so the mask and coin bar are half
                // opaque and the entry icon is half faded; 0 or less resets everything and hides
                // the coin bar, and over 200 locks full opacity.
                if (scrollYDistance <= 0) {
                    mTopBarMask.alpha = 0f
                    mLlBeibi.alpha = 0f
                    mLlBeibi.visibility = View.GONE
                    mHomeRlVipEntry.alpha = 1f
                } else if (1 <= scrollYDistance && RECYCLER_TOP_MAX.toInt() >= scrollYDistance) {
                    mTopBarMask.alpha = scrollYDistance.div(RECYCLER_TOP_MAX)
                    mLlBeibi.alpha = scrollYDistance.div(RECYCLER_TOP_MAX)
                    mLlBeibi.visibility = View.VISIBLE
                    mHomeRlVipEntry.alpha = 1 - scrollYDistance.div(RECYCLER_TOP_MAX)
                } else {
                    mTopBarMask.alpha = 1f
                    mLlBeibi.alpha = 1f
                    mLlBeibi.visibility = View.VISIBLE
                    mHomeRlVipEntry.alpha = 0f
                }
            }
        })

        // Initial load, matching what a manual refresh does.
        mVipPresenter.loadVipData()
        AdsCacheManager.of(211).reset().load()
        AdsCacheManager.of(210).reset().load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mFragmentView belongs to the base class; mPtrRecyclerView is looked up here so that
        // onActivityCreated can use it.
        mFragmentView = inflater.inflate(R.layout.vip_fragement_layout, container, false)
        mPtrRecyclerView = mFragmentView.findViewById(R.id.container_ptr_recycler_view)
        return mFragmentView;
    }


    private fun initHeader() {
        // Inflated without a parent because the adapter attaches it as its header row later.
        headerView = LayoutInflater.from(context).inflate(R.layout.vip_header_home_layout, null)
        mLlHeader = headerView.findViewById(R.id.ll_vip_header)
        mIvHeaderContainer = headerView.findViewById(R.id.iv_header_container)
        mFlHeaderContent = headerView.findViewById(R.id.fl_header_content)
        mRcyAds = headerView.findViewById(R.id.rcy_ads)
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mRcyAds.layoutManager = linearLayoutManager
        // Starts with no data; loadVipIconAds fills it when the slot-211 event arrives.
        mVipAdsAdapter = VipAdsAdapter(this, null).also { mRcyAds.adapter = it }

        mVipMissionView = headerView.findViewById(R.id.view_vip_mission)

        mRcyTime = headerView.findViewById(R.id.rcyTime)
        mVipTimeAdapter = VipTimeAdapter(this, ArrayList())
        val timeLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mRcyTime.layoutManager = timeLayoutManager
        mRcyTime.adapter = mVipTimeAdapter

    }

    /**
     * Sets up the top-bar buttons: inside VipHomeActivity the icon becomes a back arrow that
     * closes the activity and the badge is hidden, otherwise it opens the message center and shows
     * the unread badge.
     */
    private fun initTopbar() {
        mMsgRl = mHBTopbar.findViewById(R.id.home_rl_vip_entry)
        mHomeIvVipEntry = mHBTopbar.findViewById(R.id.home_iv_vip_entry)
        mMsgText = mHBTopbar.findViewById(R.id.home_badge_view)
        if (activity is VipHomeActivity) {
            mHomeIvVipEntry.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_actionbar_back_white))
            mMsgText.visibility = View.GONE
            mMsgRl.setOnClickListener {
                activity?.finish()
            }
        } else {
            mHomeIvVipEntry.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bd_top_message_white))
            mMsgRl.setOnClickListener {
                analyse("VIP福利社首页_消息中心点击")
                HBRouter.open(activity, "minebex://bd/message/home")
            }

        }
        mTvRules = mHBTopbar.findViewById(R.id.tv_rules)
        // Posted so that the layout params exist; the bar is pushed down by the status-bar height
        // and left alone when that height is 0.
        mHBTopbar.post {
            val statusBarHeight = if (Build.VERSION.SDK_INT >= 21) StatusBarUtils.getStatusBarHeight(activity) else 0
            if (statusBarHeight == 0) return@post
            (mHBTopbar.layoutParams as FrameLayout.LayoutParams).topMargin = statusBarHeight
        }
        // Shows the current badge at once, because later changes only arrive through the
        // BdMessageBadge event.
        if (BadgeUtils.getMessageBadge() != null) {
            setMsgCnt(BadgeUtils.getMessageCount(), BadgeUtils.isDotMode())
        }
    }

    /**
     * 设置消息中心未读消息数量
     */
    fun setMsgCnt(count: Int, showRedPoint: Boolean) {
        // Skipped inside VipHomeActivity, where initTopbar has hidden the badge view.
        if (activity is VipHomeActivity) return
        val layoutParams = mMsgText.layoutParams as ViewGroup.MarginLayoutParams
        // Dot mode shifts the badge 5dp left and 8dp down; count mode shifts it 8dp left and 8dp
        // down.
        if (showRedPoint) {
            mMsgText.showAsDot(R.drawable.bd_badge_dot_bg_red)
            layoutParams.leftMargin = -DisplayUtils.dp2px(DP_5)
            layoutParams.topMargin = DisplayUtils.dp2px(DP_8)
        } else {
            mMsgText.setSmallBadgeWithDots(count,  R.color.white, R.drawable.bd_badge_textview_bg_red, R.drawable.badge_red_dots)
            layoutParams.leftMargin = -DisplayUtils.dp2px(DP_8)
            layoutParams.topMargin = DisplayUtils.dp2px(DP_8)
        }
        mMsgText.layoutParams = layoutParams
    }

    /**
     * Estimates the list's scroll offset in pixels, treating every row after the header as the
     * same height as the first visible one. With the header showing and its top at -50 the result
     * is 50; with a 600 px header, row 3 first visible at 180 px high and top -40, it is 600 + 2 *
     * 180 + 40 = 1000. It returns 0 if the first visible view is not found.
     */
    val scrollYDistance: Int get() {
            val layoutManager = mLinearLayoutManager
            val position = layoutManager.findFirstVisibleItemPosition()
            val firstVisiableChildView = layoutManager.findViewByPosition(position) ?: return 0
            val itemHeight = firstVisiableChildView.height
            return if(position == 0)  Math.abs(firstVisiableChildView.top)  else headerView.height + (position - 1) * itemHeight - firstVisiableChildView.top
    }

    /**
     * EventBus dispatches by the onEventMainThread name and calls this on the main thread; the
     * badge object is ignored and the counts are re-read from BadgeUtils.
     */
    fun onEventMainThread(messageBadge: BdMessageBadge?) {
        setMsgCnt(BadgeUtils.getMessageCount(), BadgeUtils.isDotMode())
    }

    /**
     * Routes an ad result by slot id; results for any other slot are ignored.
     */
    fun onEventMainThread(event: AdEvent) {
        when (event.adType) {
            210 -> {
                loadVipOneAds(event)
            }
            211 -> {
                loadVipIconAds(event)
            }
        }
    }

    /**
     * Any posted TopImageInfoBean triggers a full data reload; the event's contents are not read.
     */
    fun onEventMainThread(event: TopImageInfoBean) {
        mVipPresenter.loadVipData()
    }

    /**
     * 加载vipIcon广告
     */
    private fun loadVipIconAds(event: AdEvent) {
        // A null ad list hides the icon row; otherwise its contents are replaced, not appended to.
        if (event.ads == null) {
            mRcyAds.visibility = View.GONE
            return
        }
        mRcyAds.visibility = View.VISIBLE
        mVipAdsAdapter.clear()
        mVipAdsAdapter.append(event.ads)
    }

    /**
     * 加载首页的一张单独广告图
     */
    private fun loadVipOneAds(event: AdEvent) {
        // Shows only the first ad: the WebP URL when present and ImageLoader allows WebP,
        // otherwise img, loaded as a GIF when it ends in .gif. The image gets 8dp rounded corners,
        // and a tap opens that ad.
        val ads = event.ads
        val ads1Views = requireView().findViewById<ImageView>(R.id.iv_ads)
        // Returns early when the header holding iv_ads is not yet part of the view tree.
        if (ads1Views == null) {
            return
        } else if (ads == null || ads.size == 0) {
            val adView = requireView().findViewById<ImageView>(R.id.iv_ads)
            adView.visibility = View.GONE
            return
        } else {
            val adView = requireView().findViewById<ImageView>(R.id.iv_ads)
            adView.visibility = View.VISIBLE
            val options = RequestOptions.bitmapTransform(RoundedCorners(DisplayUtils.dp2px(DP_8)))
            if (!TextUtils.isEmpty(ads[0].webpUrl) && com.valsaro.minebex.imageloader.ImageLoader.webpEnabled) {
                Glide.with(this).load(ads[0].webpUrl).apply(options).into(requireView().findViewById<ImageView>(R.id.iv_ads))
            } else if (!TextUtils.isEmpty(ads[0].img)) {
                if (ads[0].img.endsWith(".gif")) {
                    Glide.with(this).asGif().load(ads[0].img).apply(options).into(requireView().findViewById<ImageView>(R.id.iv_ads))
                } else {
                    Glide.with(this).load(ads[0].img).apply(options).into(requireView().findViewById<ImageView>(R.id.iv_ads))
                }
            } else {
                Glide.with(this).load(ads[0].img).apply(options).into(requireView().findViewById<ImageView>(R.id.iv_ads))
            }
            if (ads[0].height > 0 && ads[0].width > 0) {
                val sizedAdView = requireView().findViewById<ImageView>(R.id.iv_ads)
                sizedAdView.layoutParams.height = DisplayUtils.getScaledHeight(ads[0].width, ads[0].height)
            }
            val adView1 = requireView().findViewById<ImageView>(R.id.iv_ads)
            // The height comes from the 726 by 180 ratio through getScaledHeight and is set after
            // the height computed from the ad's own size.
            adView1.layoutParams.height = DisplayUtils.getScaledHeight(ITEM_WIDTH, ITEM_HEIGHT)
            requireView().findViewById<ImageView>(R.id.iv_ads).setOnClickListener(View.OnClickListener {
                RouterUtils.openAd(activity, ads[0])
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters when the view goes, so events that touch views stop once they are destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //更新顶部logo
    override fun onUpdateTopImage(topImageInfo: TopImageInfoBeanModel) {
        // With an empty icon URL the logo keeps whatever it showed before.
        if (TextUtils.isEmpty(topImageInfo.icon)) {
            return
        }
        val layoutParams = mIvLogoWelfareAgency.layoutParams
        layoutParams?.let {
            // A null width or height becomes 0 before it goes through BdUtils.halfToPx.
            layoutParams.height = BdUtils.halfToPx(if (topImageInfo.height != null) topImageInfo.height!! else 0)
            layoutParams.width = BdUtils.halfToPx(if (topImageInfo.width != null) topImageInfo.width!! else 0)
        }

        mIvLogoWelfareAgency.loadImgByUrl(topImageInfo.icon)
    }

    //更新用户信息
    override fun onUpdateUserInfo(userInfo: UserInfoBean) {
        // The same avatar goes into both the header card and the top bar, which appears when
        // scrolled.
        if (null != userInfo.avatar) {
            ImageLoader.with(activity).load(userInfo.avatar).asAvatar().into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
            ImageLoader.with(activity).load(userInfo.avatar).asAvatar().into(mIvTopAvatar)

        }
        // Click handlers are attached only when the link is not blank, so with no link the avatars
        // keep any earlier handler.
        if (!userInfo.avatarLink.isNullOrBlank()) {
            requireView().findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener(View.OnClickListener {
                analyse("VIP福利社首页_头像点击")
                RouterUtils.openLink(activity, userInfo.avatarLink)
            })
            mIvTopAvatar.setOnClickListener(View.OnClickListener {
                RouterUtils.openLink(activity, userInfo.avatarLink)
            })
        }
        requireView().findViewById<TextView>(R.id.tv_user_nick).text = userInfo.nick
        requireView().findViewById<LinearLayout>(R.id.ll_sign_info_container).setOnClickListener(View.OnClickListener {

            if (!userInfo.myCoinLink.isNullOrBlank()) {
                analyse("VIP福利社首页_右侧我的贝币点击")
                RouterUtils.openLink(activity, userInfo.myCoinLink)
            }
        })
        // A null field here shows up as the literal "null" inside the string template.
        requireView().findViewById<TextView>(R.id.sign_tips).text = "${userInfo.myCoinDesc} ${userInfo.myCoin}"
        mTvBeibiTitle.text = userInfo.coinDesc + userInfo.myCoin
        mTvBeibiTitle.setOnClickListener {
            analyse("VIP福利社首页_左上角贝币点击")
            if (!userInfo.myCoinLink.isNullOrBlank()) {
                RouterUtils.openLink(activity, userInfo.myCoinLink)
            }
        }

        // The grade icon is drawn at half its reported size in dp, so an icon reported as 40 by 80
        // becomes 20dp by 40dp; without size data it keeps the layout's size.
        if (userInfo.shopIcon != null) {
            com.valsaro.minebex.imageloader.ImageLoader.with(this).load(userInfo.shopIcon.icon)
                    .into(requireView().findViewById<ImageView>(R.id.iv_user_member_grade))
            if (userInfo.shopIcon.iconHeight > 0 && userInfo.shopIcon.iconWidth > 0) {
                requireView().findViewById<ImageView>(R.id.iv_user_member_grade).layoutParams.height = BdUtils.dp2px(userInfo.shopIcon.iconHeight / 2f)
                requireView().findViewById<ImageView>(R.id.iv_user_member_grade).layoutParams.width = BdUtils.dp2px(userInfo.shopIcon.iconWidth / 2f)
            }
            requireView().findViewById<ImageView>(R.id.iv_user_member_grade).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_user_member_grade).setOnClickListener(View.OnClickListener { RouterUtils.openLink(activity, userInfo.avatarLink) })
        } else {
            requireView().findViewById<ImageView>(R.id.iv_user_member_grade).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(userInfo.rewardBubbleText)) {
            // The bubble is posted with a 200ms delay on its anchor so it appears after the anchor
            // is laid out. The view and context checks skip it if the fragment's view is gone or
            // the fragment has detached by then.
            requireView().findViewById<LinearLayout>(R.id.ll_sign_info_container).postDelayed({
                // The view and context are looked up again inside the delayed block instead of
                // being captured when it was posted.
                view?.findViewById<LinearLayout>(R.id.ll_sign_info_container)?.let { anchor ->
                    context?.let { RewardBubblePopup(it, userInfo.rewardBubbleText).showAndAutoDismiss(anchor) }
                }

            }, 200)
        }


    }

    //顶部规则
    override fun onsetTopRules(upperRightDesc: String, upperRightLink: String) {
        // The analytics event fires on every tap, even when the link is blank and nothing opens.
        mTvRules.text = upperRightDesc
        mTvRules.setOnClickListener(View.OnClickListener {
            analyse("VIP福利社首页_攻略点击")
            if (!upperRightLink.isNullOrBlank()) {
                RouterUtils.openLink(activity, upperRightLink)
            }
        })
    }

    override fun onRefreshComplete() {
        // Ends the pull-to-refresh animation started by a pull.
        mPtrRecyclerView.onRefreshComplete()
    }

    override fun onLoadMoreFailed(throwable: Exception?) {

    }

    /**
     * 配置时间商品信息
     */
    override fun updateList(recommendResult: AdsMarketingInfoBean) {
        // Rebuilds the header's share tab and session tabs and replaces the list with the items of
        // the session whose status is 1.
        requireView().findViewById<TextView>(R.id.tabTitle).text = recommendResult.tabTitle
        requireView().findViewById<LinearLayout>(R.id.llShareTabStatusTab).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llShareTabStatusTab).removeAllViews()
        // Puts an arrow between steps but not after the last, so three descriptions a, b, c give
        // a, arrow, b, arrow, c.
        recommendResult.tabDesc?.forEachIndexed { index, desc ->
            val tabDesc = TextView(activity)
            tabDesc.text = desc
            tabDesc.textSize = 12f
            tabDesc.setTextColor(resources.getColor(R.color.text_main_99))
            requireView().findViewById<LinearLayout>(R.id.llShareTabStatusTab).addView(tabDesc)
            if (index != recommendResult.tabDesc.size - 1) {
                val imageView = ImageView(activity)
                imageView.setImageResource(R.drawable.ic_glo_arrow_gary)
                requireView().findViewById<LinearLayout>(R.id.llShareTabStatusTab).addView(imageView)
            }

        }
        requireView().findViewById<TextView>(R.id.shareButtonDesc).text = recommendResult.buttonDesc
        requireView().findViewById<TextView>(R.id.shareButtonDesc).setOnClickListener {
            analyse("VIP福利社首页_分享宝_我的分享点击")
            if (!recommendResult.buttonLink.isNullOrBlank()) {
                RouterUtils.openLink(activity, recommendResult.buttonLink)
            }
        }

        // Both adapters are cleared before refilling, so empty data leaves both lists empty.
        mVipTimeAdapter.clear()
        mVipListAdapter.clear()
        // Each session with status 1 is marked selected, and the last such session sets
        // mBeginTime; sessions are appended in server order.
        if (!recommendResult.timeSession.isNullOrEmpty()){
            //配置时间tab
            recommendResult.timeSession.forEach { bean ->
                if (bean.status == 1) {
                    bean.isSelected = true
                    mBeginTime = bean.beginTime
                }
            }
            mVipTimeAdapter.append(recommendResult.timeSession)
            // A tap moves the selection to that tab, stores its start time and asks the presenter
            // to load the items for that time.
            mVipTimeAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    recommendResult.timeSession.forEach { bean ->
                        bean.isSelected = false
                    }
                    recommendResult.timeSession[position].let {
                        it.isSelected = true
                        mBeginTime = it.beginTime
                    }
                    mVipTimeAdapter.notifyDataSetChanged()
                    mVipPresenter.loadVipData(recommendResult.timeSession[position].beginTime)
                }
            })

        }

        // Appends the items of each entry with status 1 and keeps only the last one's exposure
        // runnable; with no items the whole time block is hidden.
        if (!recommendResult.items.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_time_container).visibility = View.VISIBLE

            //配置时间商品列表信息
            recommendResult.items.forEach { bean ->
                if (bean.status == 1) {

                    mVipListAdapter.startTime = bean.beginTime
                    mBeginTime = bean.beginTime
                    mVipListAdapter.append(bean.adsDetail)
                    mMyShowDelay = Runnable {
                        // The !! holds because the runnable runs only inside getVipPageListener,
                        // after mShowListener has been assigned.
                        mShowListener!!.addExposedItems(true, recommendResult.pageTrackData, bean.adsDetail)
                        mShowListener!!.setRange(0, bean.adsDetail.size - 1)
                    }
                }


            }
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.ll_time_container).visibility = View.GONE
        }
    }
    /**
     * 配置时间商品列表信息
     */
    override fun onlyUpdateVipList(recommendResult: AdsMarketingInfoBean) {
        // Replaces only the list, keeping the entry whose start time matches the presenter's
        // cursor; an empty result leaves the current list in place.
        if (!recommendResult.items.isNullOrEmpty()) {

            mVipListAdapter.clear()
            //配置时间商品列表信息
            recommendResult.items.forEach { bean ->
                if (mVipPresenter.cursor == bean.beginTime) {
                    mVipListAdapter.startTime = bean.beginTime
                    mBeginTime = bean.beginTime
                    mVipListAdapter.append(bean.adsDetail)
                    mMyShowDelay = Runnable {
                        mShowListener!!.addExposedItems(true, recommendResult.pageTrackData, bean.adsDetail)
                        mShowListener!!.setRange(0, bean.adsDetail.size - 1)
                    }
                }



            }
        }
    }

    //更新"福利任务"信息
    override fun updateVipMission(vipData: VipDataBean) {
        mVipMissionView.refreshData(vipData)
    }

    /**
     * Preference key holding the last time the end dialog was shown, in seconds.
     */
    val END_DIALOG_LAST_SHOW_TIME = "end_dialog_last_show_time"

    //结束弹窗或加入任务弹窗
    override fun showDialog(vipData: VipDataBean) {
        // The end dialog shows at most once per calendar day by the stored timestamp. When it
        // exists but was already shown today, the join-task dialog is the one offered.
        if (vipData.endPopInfo != null && !DateUtils2.isSameDay(PreferenceUtils.getLong(AppGlobals.getApplication(), END_DIALOG_LAST_SHOW_TIME, 0L), System.currentTimeMillis() / 1000)) {
            val dialog = EndPopDialog(activity!!)
            dialog.setDialogTitle(vipData.endPopInfo.title).setSureButton(vipData.endPopInfo.buttonRightDesc,

                    View.OnClickListener {
                        if (!vipData.endPopInfo.buttonRightLink.isNullOrBlank()){
                        RouterUtils.openLink(activity, vipData.endPopInfo.buttonRightLink)
                        }
                        analyse(vipData.endPopInfo.buttonRightClickEname)
                        dialog.dismiss()
                    })
                    .setCancelButton(vipData.endPopInfo.buttonLeftDesc,
                            View.OnClickListener {
                                if (!vipData.endPopInfo.buttonLeftLink.isNullOrBlank()) {
                                    RouterUtils.openLink(activity, vipData.endPopInfo.buttonLeftLink)
                                }
                                dialog.dismiss()
                            })
            dialog.bindEndPopInfo(vipData.endPopInfo)
            dialog.show()
            val eventParams = HashMap<String, Any>()
            eventParams["e_name"] = vipData.endPopInfo.floatStartEname
            // The show is tracked before the time is saved, and the saved time is what blocks a
            // second showing the same day.
            EventTracker.getInstance().trackEvent("float_start", eventParams)
            PreferenceUtils.putLong(AppGlobals.getApplication(), END_DIALOG_LAST_SHOW_TIME, System.currentTimeMillis() / 1000)

        } else if (vipData.joinTaskPopInfo != null) {

            val eventParams = HashMap<String, Any>()
            eventParams["e_name"] = vipData.joinTaskPopInfo.floatStartEname
            EventTracker.getInstance().trackEvent("float_start", eventParams)
            val dialog = VipJoinTaskDialog.newInstance()
            // Shown through the current activity's fragment manager, which assumes that activity
            // is a BaseActivity.
            dialog.show((AppGlobals.getCurrentActivity() as BaseActivity).supportFragmentManager, vipData.joinTaskPopInfo)
        }

    }

    override fun headerScroll(value: Int) {
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page reports what the list has shown.
        reportAllListShow()
    }

    /**
     * Builds a fresh listener list and asks each ListExposureTracker in it to report the page it
     * is tracking.
     */
    private fun reportAllListShow() {
        val pageListeners = getVipPageListener()
        if (pageListeners != null) {
            for (listener in pageListeners) {
                if (listener is ListExposureTracker) {
                    listener.trackCurrentPage()
                }
            }
        }
    }

    /**
     * Creates a new tracker for the list each time, tags it with the event name and the selected
     * session's time, then runs any pending item registration once.
     */
    fun getVipPageListener(): List<PageLifeCycleListener?>? {
        val pageListeners: MutableList<PageLifeCycleListener?> = ArrayList<PageLifeCycleListener?>()

        mShowListener = ListExposureTracker.RangeListExposureTracker(mPtrRecyclerView)
        if (listShowExtraMap == null) {
            listShowExtraMap = HashMap<Any, Any>()
        } else {
            listShowExtraMap!!.clear()
        }
        listShowExtraMap!!["e_name"] = "VIP福利社首页_分享宝_推广频道曝光"


        // A start time today gives a tab value like "10:00"; on another day "(2)" is appended, as
        // in "10:00(2)".
        val sdf = SimpleDateFormat("HH:mm")
        val date = Date(mBeginTime * 1000.toLong())
        if (DateUtils2.isSameDay(mBeginTime, System.currentTimeMillis() / 1000)) {
            listShowExtraMap!!["tab"] = sdf.format(date)
        } else {
            listShowExtraMap!!["tab"] = sdf.format(date)+"(2)"
        }

        mShowListener?.setExtraParams(listShowExtraMap)
        pageListeners.add(mShowListener)
        // Running and clearing it here registers the same items only once until updateList or
        // onlyUpdateVipList sets a new runnable.
        if (mMyShowDelay != null) {
            mMyShowDelay!!.run()
            mMyShowDelay = null
        }
        return pageListeners
    }
}
