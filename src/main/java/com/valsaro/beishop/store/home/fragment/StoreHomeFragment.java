/*
 * Runs the seller's store home page: a pull-to-refresh, zoomable list whose first row is a header
 * (notice view, material tools, zoom area), followed by a paged feed of moment and material items.
 * onViewCreated builds the header, then the list, then asks for the first page. Later pages come
 * from the adapter's load-more callback. A single mStoreHomeGetRequest field serves both the
 * first-page and the paging path, so a new request starts only after the previous one has
 * finished. EventBus events, registered in onActivityCreated and dropped in onDestroyView, drive
 * refreshes, ad placements, publishing pickers and the share-poster flow. The paging state is
 * mCurrentPage, minMaterialId and minMomentId.
 */
package com.valsaro.beishop.store.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbpoplayer.util.StatusBarTransparentUtils;
import com.minebex.common.analyse.AnalyseTracker;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdRequest;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.anchor.AnchorManager;
import com.valsaro.beishop.bdbase.event.TabChangedEvent;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.event.LogoutEvent;
import com.valsaro.beishop.bdbase.event.MessageEvent;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;
import com.valsaro.beishop.bdbase.view.BdBackToTopButton;
import com.valsaro.beishop.bdbase.view.pullzoom.ListExposureTracker;
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRecyclerView;
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRefreshBase;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.fgsetting.common.StoreHomeReloadEvent;
import com.valsaro.beishop.store.home.adapter.StoreHomeAlbumAdapter;
import com.valsaro.beishop.store.home.model.MomentModel;
import com.valsaro.beishop.store.home.model.ShopShareInfoGetModel;
import com.valsaro.beishop.store.home.model.StoreHomeModelV2;
import com.valsaro.beishop.store.home.model.StoreHomeRefreshModel;
import com.valsaro.beishop.store.home.model.WeexShareInfo;
import com.valsaro.beishop.store.home.request.ShopShareInfoGetRequest;
import com.valsaro.beishop.store.home.request.StoreHomeGetRequest;
import com.valsaro.beishop.store.home.util.ShareShopEvent;
import com.valsaro.beishop.store.home.util.PublishPickEvent;
import com.valsaro.beishop.store.home.util.ShareDetails;
import com.valsaro.beishop.store.home.view.AdsDialog;
import com.valsaro.beishop.store.home.view.AlbumHeaderView;
import com.valsaro.beishop.store.home.view.AlbumNoticeView;
import com.valsaro.beishop.store.home.view.MaterialPicDialog;
import com.valsaro.beishop.store.home.view.MaterialToolsView;
import com.valsaro.beishop.store.home.view.MpDialog;
import com.valsaro.beishop.store.home.view.TeacherBubblePopup;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the page itself, it is the adapter's ShowPhoto callback, which opens the photo viewer
 * dialog. The click and header-scroll callbacks it also implements have empty bodies.
 */
@PageTag("我的店")
public class StoreHomeFragment extends BdBaseFragment implements View.OnClickListener,
        PullZoomRefreshBase.HeaderScrollListener, StoreHomeAlbumAdapter.ShowPhoto {
    private static final String TAG = "StoreHomeFragment";

    private static final int VIP_BUBBLE_DELAY = 3;
    /**
     * Preference key set to true after the VIP bubble exposure event is reported, so that event is
     * tracked once per install.
     */
    private static final String VIP_BUBBLE_SHOWED_KEY = "vip_bubble_showed";
    /**
     * Preference key recording that the dialog from showDifferentFgDialog has been shown at least
     * once.
     */
    private static final String SP_KEY_FG_MINI_PROGRAM = "sp_key_fg_mini_program";
    /**
     * Preference key holding the wall-clock milliseconds of that dialog's last display, used for
     * its day interval.
     */
    private static final String SP_KEY_FG_MINI_TIME = "sp_key_fg_mini_time";
    /**
     * Preference flag that picks the "read" or the "unread" variant of that dialog in
     * showFGTipDialog.
     */
    private static final String SP_KEY_READ_INTRODUCE = "sp_key_read_introduce";
    /**
     * Preference key holding the last dialog version shown by showMpDialog; a stored 0 is treated
     * as never shown.
     */
    private static final String SP_KEY_MINI_NEW_VERSION = "sp_key_mini_new_version";

    /**
     * Request codes passed to the picker activity; onActivityResult uses them to choose image or
     * video publishing.
     */
    public static final int REQUEST_CODE_IMAGE = 101;
    public static final int REQUEST_CODE_VIDEO = 102;

    private static final int ANIM_DURATION = 300;
    /**
     * The float ad is lifted by this many dp (converted to px) while the back-to-top button is
     * visible.
     */
    private static final float FLOAT_AD_TRANSLATION_Y = -50f;
    /**
     * Alpha of the float ad while the list is scrolling; it returns to 1 when scrolling goes idle.
     */
    private static final float ALPHA_MIDDLE = 0.6f;
    private static final int DP_70 = 70;
    private static final int DP_10 = 10;
    private static final int SHORTCUT_COUNT = 5;
    /**
     * Pull-to-refresh wrapper; mRecyclerView below is its refreshable view, assigned in
     * initRecyclerView.
     */
    PullZoomRecyclerView mPtrRecyclerView;
    private RecyclerView mRecyclerView;
    private StoreHomeAlbumAdapter mAdapter;

    private TeacherBubblePopup mTeacherBubble;
    BdBackToTopButton mBackToTopButton;
    /**
     * Shared by requestFirstPage and pageRequest. Each checks isFinish on it first, so at most one
     * store-home request is in flight.
     */
    private StoreHomeGetRequest mStoreHomeGetRequest;
    private ImageView mFloatBtn;
    /**
     * The first onResume follows the request already made in onViewCreated, so only later resumes
     * refresh. The flag also keeps TabChangedEvent from refreshing before that first resume.
     */
    private boolean isFirstResume = true;
    /**
     * Set only by TabChangedEvent; resumes and tab changes refresh the header only while it is
     * true.
     */
    private boolean isStoreTabSelected;
    /**
     * Mirrors onHiddenChanged; showTeacherBubble returns early while it is true.
     */
    private boolean isHidden;
    private ImageView mStoreFloatAd;
    /**
     * Becomes true when AdEvent 248 shows an ad. The alpha animation does nothing until then.
     */
    private boolean isFloatAdShow = false;
    /**
     * Last scroll state the alpha animation was applied for, so repeated states don't restart the
     * fade.
     */
    private boolean lastScrollStatus = false;
    /**
     * Written only when the up/down animation ends, recording whether the ad sits in the lifted
     * position.
     */
    private boolean isFloatAdAtTop = false;
    /**
     * Makes the buyer route in the LogoutEvent path open at most once per fragment instance.
     */
    private boolean mWxDialogShowed;
    private String mWeexDialogTarget;
    public List<Ads> mAdDialogInfo;
    public String mWeexDialogUrl;

    private StoreHomeModelV2.ShopInfoBean mShopInfoModel;
    Disposable mVipBubbleDisposable;

    private boolean mCanLoadMore = true; // 是否还能继续加载动态
    private int mCurrentPage = 1; // 动态当前页数

    private View mViewStatusBar;
    private TextView mTvPublish;

    private AlbumHeaderView mLlMaterialInfo;
    private AlbumNoticeView mNoticeView;
    private MaterialToolsView mMaterialToolsView;
    private View mHeaderView;
    private View mZoomView;

    /**
     * Target of the publish button, taken once from the first response that carries a "publish"
     * button.
     */
    private String mPublishBtnTarget;
    /**
     * Publish URL from the latest PublishPickEvent; onActivityResult passes it to MomentPublisher.
     */
    private String mPublishUrl;

    /**
     * Remains 0 below Lollipop, which collapses the status bar placeholder and leaves the refresh
     * header without a top margin.
     */
    private int statusBarHeight;
    private static final int DP_44 = 44;
    private static final int DP_6 = 6;
    private static final int DP_8 = 8;
    private static final int DP_5 = 5;

    /**
     * Created in getPageListener. Until then the adapter's page getter returns null.
     */
    private ListExposureTracker.RangeListExposureTracker mShowListener;
    private Map<String, Object> mExtraMap;
    /**
     * Paging cursors sent with each next-page request. They start at 1 and are replaced by values
     * from the responses.
     */
    private int minMaterialId = 1;
    private int minMomentId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against a second registration if the activity is created again for this fragment;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mFragmentView comes from the base class. addStoreFloatAdView relies on the root inflated
        // here being a FrameLayout.
        mFragmentView = inflater.inflate(R.layout.fragment_store_home, container, false);
        mPtrRecyclerView = mFragmentView.findViewById(R.id.container_ptr_recycle_view);
        mBackToTopButton = mFragmentView.findViewById(R.id.back_top);
        mFloatBtn = mFragmentView.findViewById(R.id.iv_float_btn);

        mViewStatusBar = mFragmentView.findViewById(R.id.view_status_bg);

        mTvPublish = mFragmentView.findViewById(R.id.tv_publish);
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the target set by getPublishBtnTarget, which is null until a response with
                // a publish button has arrived.
                AlbumHeaderView.Companion.openUrl(getContext(), mPublishBtnTarget);
            }
        });
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initHeader must run before initViews: initViews hands mZoomView to setZoomView, and
        // initRecyclerView adds mHeaderView to the adapter.
        initHeader();
        initViews();
        // The first load also requests the material-tools ads and replaces the list (updateList
        // defaults to true).
        requestFirstPage(true);
    }

    private void initHeader() {
        // Inflated with no parent because the adapter, not this layout, attaches it as the list's
        // header row.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_store_home_header, null);
        mNoticeView = mHeaderView.findViewById(R.id.notice_view);
        mZoomView = mHeaderView.findViewById(R.id.view_zoom);
        mMaterialToolsView = mHeaderView.findViewById(R.id.material_tools_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (isNeedRefresh()) {
                // Later resumes refresh the header, notices and ads but keep the rows and paging
                // state, because updateList is false.
                requestFirstPage(true, false);
            }
        }
    }

    private boolean isNeedRefresh() {
        return isStoreTabSelected;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPageAppear() {
        super.onPageAppear();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending VIP bubble timer if one was started; the field may still be null here.
        if (mVipBubbleDisposable != null) {
            mVipBubbleDisposable.dispose();
        }
        // Removes the floating anchors that updateShopInfo placed through the shared
        // AnchorManager.
        AnchorManager.getInstance().clear();
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only type 2 is handled. If the list view exists and the event is visible, the list scrolls
     * to the top and a pull refresh starts, unless one is already running. Otherwise the first
     * page is reloaded directly without the ad request.
     */
    public void onEventMainThread(DialogEvent event) {
        if (event.getType() == 2) {
            if (mPtrRecyclerView != null && event.isVisible()) {
                if (!mPtrRecyclerView.isRefreshing()) {
                    RecyclerView recyclerView = mPtrRecyclerView.getRefreshableView();
                    if (recyclerView != null && recyclerView.computeVerticalScrollOffset() != 0) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                    // setRefreshing runs 200 ms after the scroll call instead of at the same
                    // moment.
                    mPtrRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrRecyclerView.setRefreshing();
                        }
                    }, 200);
                }
            } else {
                requestFirstPage(false);
            }
        }
    }

    public void onEventMainThread(final MessageEvent messageEvent) throws JSONException {
        if (!messageEvent.isShopHome()) {
            return;
        }

        if (messageEvent.data == null) {
            return;
        }

        // The event payload is parsed into a refresh model. refresh=true reloads everything;
        // otherwise only the matching moment's buttons are updated in place.
        StoreHomeRefreshModel refreshModel = JsonUtils.fromJson(messageEvent.data.toString(), StoreHomeRefreshModel.class);
        if (refreshModel.refresh) {
            requestFirstPage(true);
        } else {
            // Each row whose momentId matches is scanned. Every button whose type equals the
            // action is marked forwarded, with one change notice per match.
            List<StoreHomeModelV2.MultiMomentInfo> dataList = mAdapter.getData();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).moment.momentId == refreshModel.momentId) {
                    for (MomentModel.BottomActionButtonBean actionButtonBean : dataList.get(i).moment.bottomActionButtonBeans) {
                        if (TextUtils.equals(actionButtonBean.type, refreshModel.action)) {
                            actionButtonBean.forward = true;
                            // Adapter positions are one higher than data indexes because position
                            // 0 is the header view. For example, data index 3 is redrawn at
                            // position 4.
                            mAdapter.notifyItemChanged(i + 1);
                        }

                    }
                }
            }
        }
    }

    public void onEventMainThread(TabChangedEvent event) {
        // isStoreTabSelected is true only when the event's tab index is exactly 2; a null event clears
        // it.
        isStoreTabSelected = event != null && event.getTabIndex() == 2;
        // isAdded keeps a detached fragment from requesting. The refresh keeps the current rows
        // (updateList false).
        if (isAdded() && !isFirstResume) {
            if (isNeedRefresh()) {
                requestFirstPage(true, false);
            }
        }
        // The route can open every time the store tab is selected with a target set, but
        // showBuyerWeexDialog acts only for third-party logins.
        if (isStoreTabSelected && !TextUtils.isEmpty(mWeexDialogTarget)) {
            showBuyerWeexDialog();
        }
    }

    /**
     * Replays stored dialog data. A route URL wins over the ad dialog, and the ad dialog is used
     * only when its first entry is non-null. The buyer route is then opened at most once.
     */
    public void onEventMainThread(LogoutEvent event) {
        if (!TextUtils.isEmpty(mWeexDialogUrl)) {
            RouterUtils.tryOpenRoute(getActivity(), mWeexDialogUrl);
        } else if (mAdDialogInfo != null && !mAdDialogInfo.isEmpty() && mAdDialogInfo.get(0) != null) {
            showAdsDialog(mAdDialogInfo);
        }
        if (!mWxDialogShowed && !TextUtils.isEmpty(mWeexDialogTarget)) {
            showBuyerWeexDialog();
            mWxDialogShowed = true;
        }
    }

    public void onEventMainThread(StoreHomeReloadEvent event) {
        requestFirstPage(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again makes the list focusable, including in touch mode.
        if (!hidden) {
            if (mPtrRecyclerView != null) {
                mPtrRecyclerView.setFocusable(true);
                mPtrRecyclerView.setFocusableInTouchMode(true);
            }
        }
        if (hidden) {
            // When hidden, any pending teacher bubble timer is cancelled and a bubble on screen is
            // dismissed.
            if (mTeacherBubbleDisposable != null) {
                mTeacherBubbleDisposable.dispose();
            }
            if (mTeacherBubble != null) {
                mTeacherBubble.dismiss();
            }
        }
        isHidden = hidden;
    }

    private void loadAds() {
        // Requests ad position 262, the same number that the AdEvent handler uses for the material
        // tools view.
        new AdRequest().setPosition(262).prepare().execute();
    }

    private void initViews() {
        // Binds the back-to-top button to the list. Its show and hide callbacks lift and lower the
        // float ad so the two don't overlap.
        mBackToTopButton.setBackToTop(mPtrRecyclerView, 2);
        mBackToTopButton.setOnShowListener(new BdBackToTopButton.OnShowListener() {
            @Override
            public void onShow() {
                startAdUpDownAnimatorIfNeed(true);
            }

            @Override
            public void onHide() {
                startAdUpDownAnimatorIfNeed(false);
            }
        });

        mPtrRecyclerView.setOnRefreshListener(new PullZoomRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullZoomRefreshBase<RecyclerView> refreshView) {
                // The adapter is deselected for the duration of the pull refresh; the first-page
                // response sets it back to selected.
                mAdapter.setSelected(false);
                requestFirstPage(true);
            }
        });

        mPtrRecyclerView.getHeaderLayout().setAnimationDrawable(R.drawable.img_loading_red);

        // The header scroll listener and the status bar height apply only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPtrRecyclerView.setHeaderScrollListener(this);
            statusBarHeight = StatusBarTransparentUtils.getStatusBarHeight(getActivity());
        }

        ViewGroup.LayoutParams params = mViewStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        mViewStatusBar.setLayoutParams(params);
        // Pushes the refresh indicator below the status bar area, by 0 px when the height is
        // unknown.
        mPtrRecyclerView.getHeaderLayout().setMarginTop(statusBarHeight);
        mPtrRecyclerView.setZoomView(mZoomView);
        initRecyclerView();
        // Any non-idle state (dragging or settling) fades the float ad to 0.6; idle brings it back
        // to full opacity.
        mPtrRecyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                startAdAlphaAnimatorOnScrollState(newState != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // Must run after mFragmentView has been set in onCreateView.
        addStoreFloatAdView();
    }

    /**
     * Returns without change if the ad view is missing, already in the requested position, or not
     * visible. Up animates translationY from 0 to -50 dp, down does the reverse, each over 300 ms.
     * isFloatAdAtTop changes only when the animation ends.
     */
    private void startAdUpDownAnimatorIfNeed(boolean up) {
        if (mStoreFloatAd == null) {
            return;
        }
        if (isFloatAdAtTop == up) {
            return;
        }
        if (mStoreFloatAd.getVisibility() != View.VISIBLE) {
            return;
        }
        final ObjectAnimator objectAnimator;
        if (up) {
            objectAnimator = ObjectAnimator.ofFloat(mStoreFloatAd, "translationY", DisplayUtils.dp2px(0), DisplayUtils.dp2px(FLOAT_AD_TRANSLATION_Y));
        } else {
            objectAnimator = ObjectAnimator.ofFloat(mStoreFloatAd, "translationY", DisplayUtils.dp2px(FLOAT_AD_TRANSLATION_Y), DisplayUtils.dp2px(0));
        }
        objectAnimator.setDuration(ANIM_DURATION);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isFloatAdAtTop = up;
            }
        });
        objectAnimator.start();
    }

    /**
     * Returns if the ad view is missing, the scroll state is unchanged, or no ad has been shown
     * yet. Otherwise it forces the view visible and fades between 1 and 0.6. Unlike the up/down
     * flag, lastScrollStatus is updated at once, not at animation end.
     */
    private void startAdAlphaAnimatorOnScrollState(boolean scrolling) {
        if (mStoreFloatAd == null) {
            return;
        }
        if (lastScrollStatus == scrolling) {
            return;
        }
        if (!isFloatAdShow) {
            return;
        }
        mStoreFloatAd.setVisibility(View.VISIBLE);
        final ObjectAnimator objectAnimator;
        if (scrolling) {
            objectAnimator = ObjectAnimator.ofFloat(mStoreFloatAd, "alpha", 1f, ALPHA_MIDDLE);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(mStoreFloatAd, "alpha", ALPHA_MIDDLE, 1f);
        }

        objectAnimator.setDuration(ANIM_DURATION);
        objectAnimator.start();
        lastScrollStatus = scrolling;
    }

    /**
     * Does nothing unless the root is a FrameLayout. A view with the store_float_ad id already in
     * the layout is reused. Otherwise a 70x70 dp view is created at the bottom right with 10 dp
     * bottom and 5 dp right margins, and stays gone until AdEvent 248 fills it.
     */
    private void addStoreFloatAdView() {
        if (mFragmentView instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) mFragmentView;
            mStoreFloatAd = frameLayout.findViewById(R.id.store_float_ad);
            if (mStoreFloatAd == null) {
                mStoreFloatAd = new ImageView(getContext());
                mStoreFloatAd.setId(R.id.store_float_ad);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(DP_70), DisplayUtils.dp2px(DP_70));
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.bottomMargin = DisplayUtils.dp2px(DP_10);
                layoutParams.rightMargin = DisplayUtils.dp2px(DP_5);
                mStoreFloatAd.setLayoutParams(layoutParams);
                mStoreFloatAd.setVisibility(View.GONE);
                frameLayout.addView(mStoreFloatAd);
            }
        }
    }

    /**
     * Estimates how far the list has scrolled. While the header is the first visible row, this is
     * how far its top sits above the list. Later rows are estimated as header height plus earlier
     * rows at the first visible row's height. For example, header 600 px, position 3, row 400 px
     * and top -100 px give 600 + 2*400 + 100 = 1500. It returns 0 for a non-linear layout manager
     * or when no view is found.
     */
    public int getScrollYDistance() {
        int position = 0;
        View firstVisibleChildView = null;
        if (!(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        position = layoutManager.findFirstVisibleItemPosition();
        firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) {
            return 0;
        }
        if (position == 0) {
            return Math.abs(firstVisibleChildView.getTop());
        } else {
            int itemHeight = firstVisibleChildView.getHeight();
            int headHeight = mHeaderView.getHeight();
            return headHeight + (position - 1) * itemHeight - firstVisibleChildView.getTop();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView = mPtrRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(layoutManager);
        // The fragment passes itself as the ShowPhoto callback, which lands in onShowPhoto.
        mAdapter = new StoreHomeAlbumAdapter(this);
        // The header occupies adapter position 0, which is why data indexes are offset by one
        // elsewhere.
        mAdapter.addHeaderView(mHeaderView);
        // Exposure tracking maps list items through mShowListener, and returns null for every item
        // until getPageListener has created it.
        mAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object item) {
                if (mShowListener != null) {
                    return mShowListener.getExposedItem(item);
                }
                return null;
            }
        });
        mAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                // The page number rises before the request is made; pageRequest takes it back
                // when it drops the request.
                mCurrentPage++;
                pageRequest(mCurrentPage);
            }
        });
        // A single footer view is built here and returned on every createFooterView call. It is 10
        // dp tall with 6 dp side margins and an 8 dp bottom margin.
        final View footerView = new View(getContext());
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(DP_10));
        layoutParams.leftMargin = DisplayUtils.dp2px(DP_6);
        layoutParams.rightMargin = DisplayUtils.dp2px(DP_6);
        layoutParams.bottomMargin = DisplayUtils.dp2px(DP_8);
        footerView.setLayoutParams(layoutParams);
        footerView.setBackgroundResource(R.drawable.store_bg_feed_footer);

        mAdapter.setCompletedFooterListener(new CompletedFooter.CompletedFooterListener() {
            @Override
            public boolean shouldShowFooter() {
                return true;
            }

            @Override
            public View createFooterView(Context context, ViewGroup parent) {
                return footerView;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A request still in flight (first page or another page) undoes the increment made in
     * onLoadMore and ends the load-more state so it can be tried again. For example, page 1
     * becomes 2 and goes back to 1 while the list is busy.
     */
    private void pageRequest(int page) {
        if (mStoreHomeGetRequest != null && !mStoreHomeGetRequest.isFinish()) {
            mCurrentPage--;
            mAdapter.onLoadMoreCompleted();
            return;
        }
        // Besides the page number, the cursors left by the previous response are sent.
        mStoreHomeGetRequest = new StoreHomeGetRequest()
                .setPage(page)
                .setMinMaterialId(minMaterialId)
                .setMinMomentId(minMomentId);

        mStoreHomeGetRequest.setRequestListener(new ApiRequestListener<StoreHomeModelV2>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(StoreHomeModelV2 result) {
                handleSuccess(result);
            }

            public void handleSuccess(StoreHomeModelV2 result) {
                // hasMore is applied whenever momentInfo is present. Rows are appended and the
                // cursors move forward only when the list is non-empty.
                if (result.momentInfo != null) {
                    mCanLoadMore = result.momentInfo.hasMore;
                    if (result.momentInfo.multiModelList != null && !result.momentInfo.multiModelList.isEmpty()) {
                        mAdapter.append(result.momentInfo.multiModelList);
                        minMaterialId = result.momentInfo.minMaterialId;
                        minMomentId = result.momentInfo.minMomentId;
                    }
                }
                mAdapter.onLoadMoreCompleted();
            }

            @Override
            public void onError(Exception e) {
                // Rolling back the page means the next load-more asks for the same page again.
                mCurrentPage--;
                mAdapter.onLoadMoreCompleted();
            }

        });
        // addRequestToQueue comes from the base class; the listener above handles the response.
        addRequestToQueue(mStoreHomeGetRequest);

    }

    /**
     * Reloads and replaces the list; adsRequest decides whether ad position 262 is requested too.
     */
    private void requestFirstPage(boolean adsRequest) {
        requestFirstPage(adsRequest, true);
    }

    private void requestFirstPage(boolean adsRequest, final boolean updateList) {
        // When a request is already running, no new one starts and only the pull-refresh spinner
        // is stopped. The ad request below still runs.
        if (mStoreHomeGetRequest == null || mStoreHomeGetRequest.isFinish()) {
            // When the list is replaced the paging cursor restarts here, but minMaterialId and
            // minMomentId are only replaced when this response arrives.
            if (updateList) {
                mCurrentPage = 1;
            }
            // The first-page request is built without page or cursor values.
            mStoreHomeGetRequest = new StoreHomeGetRequest();
            mStoreHomeGetRequest.setRequestListener(new ApiRequestListener<StoreHomeModelV2>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(StoreHomeModelV2 result) {
                    handleSuccess(result);
                }

                public void handleSuccess(StoreHomeModelV2 result) {
                    // The spinner stops first, so it ends even when the response carries no moment
                    // data.
                    mPtrRecyclerView.onRefreshComplete();
                    // Login and seller types are stored globally before updateUI uses the result;
                    // showBuyerWeexDialog later reads the login type.
                    BdLoginState.setLoginType(result.mUserLoginType);
                    BdLoginState.setSellerType(result.mUserLoginSeller);
                    updateUI(result);
                    // Records when the store page last refreshed, under "store_refresh".
                    PreferenceUtils.putLong(getActivity(),
                            "store_refresh", DateUtils2.currentTimeMillis());
                    // Without momentInfo only the shop-level UI from updateUI changes; the list,
                    // notices and paging stay as they were.
                    if (result.momentInfo == null) {
                        return;
                    }
                    // The adapter receives the response's target as its channel and is marked
                    // selected again after a pull refresh.
                    mAdapter.setChannel(result.target);
                    mAdapter.setSelected(true);
                    if (updateList) {
                        mCanLoadMore = result.momentInfo.hasMore;
                        minMaterialId = result.momentInfo.minMaterialId;
                        minMomentId = result.momentInfo.minMomentId;
                    }
                    mNoticeView.updateView(result.momentInfo);
                    // Sets the publish target only if none has been stored yet.
                    getPublishBtnTarget(result.momentInfo.momentTitle);
                    // With updateList false, the header and notice refresh while the rows on
                    // screen and the paging state are kept.
                    if (!updateList) {
                        return;
                    }

                    // A null or empty list leaves the old rows on screen, even though hasMore and
                    // the cursors above have already been replaced.
                    if (result.momentInfo.multiModelList != null && !result.momentInfo.multiModelList.isEmpty()) {
                        mAdapter.clear();
                        mAdapter.append(result.momentInfo.multiModelList);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // On failure the spinner stops and a network toast is shown; the list and
                    // paging state are left as they were.
                    HandlerExceptionUtils.handleException(e);
                    mPtrRecyclerView.onRefreshComplete();
                    com.dovar.dtoast.DToast.showToast(getContext(), "网络不给力，请稍后再试");
                }

            });
            addRequestToQueue(mStoreHomeGetRequest);
        } else if (mPtrRecyclerView != null) {
            mPtrRecyclerView.onRefreshComplete();
        }
        // The ad request runs regardless of whether a store-home request was started.
        if (adsRequest) {
            loadAds();
        }

    }

    /**
     * Returns at once once a target is stored. Otherwise it takes the first button whose type is
     * exactly "publish"; if none matches, the next response tries again.
     */
    private void getPublishBtnTarget(StoreHomeModelV2.MomentTitle momentTitle) {
        if (!TextUtils.isEmpty(mPublishBtnTarget)) {
            return;
        }
        if (momentTitle != null && momentTitle.buttonInfos != null && !momentTitle.buttonInfos.isEmpty()) {
            List<StoreHomeModelV2.ButtonInfo> infoList = momentTitle.buttonInfos;
            for (int i = 0; i < infoList.size(); i++) {
                StoreHomeModelV2.ButtonInfo info = infoList.get(i);
                if ("publish".equals(info.type)) {
                    mPublishBtnTarget = info.target;
                    return;
                }
            }
        }
    }

    /**
     * Type 1 opens the image picker and type 2 the video picker. Any other type only stores the
     * URL.
     */
    public void onEventMainThread(PublishPickEvent pickEvent) {
        mPublishUrl = pickEvent.url;
        if (pickEvent.type == 1) {
            openSelectImageActivity(pickEvent.maxSelectCount);
        } else if (pickEvent.type == 2) {
            openSelectVideoActivity(pickEvent);
        }

    }

    private void openSelectImageActivity(int maxSelectCount) {
        Intent intent = new Intent();
        // The picker activity is started by class name inside the app's own package, so no
        // compile-time dependency on it is needed.
        intent.setClassName(getContext().getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
        intent.putExtra("is_select_video", false);
        // 最多可以选择的图片数
        intent.putExtra("pick_extra_max_select_count", maxSelectCount);
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    private void openSelectVideoActivity(PublishPickEvent event) {
        Intent intent = new Intent();
        intent.setClassName(getContext().getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
        intent.putExtra("is_select_video", true);
        intent.putExtra("pick_extra_max_select_count", event.maxSelectCount);
        // Maximum and minimum video length limits from the event are passed to the picker
        // unchanged.
        intent.putExtra("limit_video_time_size", event.limitVideoTimeSize);
        intent.putExtra("limit_video_time_min_size", event.limitVideoTimeMinSize);
        startActivityForResult(intent, REQUEST_CODE_VIDEO);
    }

    /**
     * A null result changes nothing. An unsuccessful one shows the server message and stops before
     * the shop info, bubbles or float button are touched.
     */
    private void updateUI(StoreHomeModelV2 result) {
        if (result == null) {
            return;
        }
        if (!result.mSuccess) {
            com.dovar.dtoast.DToast.showToast(getContext(), result.mMessage);
            return;
        }
        mShopInfoModel = result.mShopInfo;
        updateShopInfo(result.mShopInfo);
        showTeacherBubble(result.mTeacherBubble);
        updateFloatBtn(result.mFloatIcon);
    }

    /**
     * Hides the button when there is no icon URL. Each update that shows it reports an exposure
     * event. URLs ending in ".gif" (case-sensitive) load as animations through Glide; others load
     * as bitmaps. A click is always tracked but navigates and hides the button only when a target
     * exists.
     */
    private void updateFloatBtn(StoreHomeModelV2.FloatIcon iconModel) {
        if (iconModel == null || TextUtils.isEmpty(iconModel.mIcon)) {
            mFloatBtn.setVisibility(View.GONE);
            return;
        }

        mFloatBtn.setVisibility(View.VISIBLE);
        Map<String, Object> param = new HashMap<>();
        param.put("router", "bd/shop/home");
        param.put("e_name", "我的店【加入社群】悬浮icon曝光");
        AnalyseTracker.getInstance().trackEvent("float_start", param);

        if (iconModel.mIcon.endsWith(".gif")) {
            Glide.with(getContext()).asGif()
                    .load(iconModel.mIcon)
                    .into(mFloatBtn);
        } else {
            ImageLoader.with(getContext())
                    .load(iconModel.mIcon)
                    .asBitmap()
                    .into(mFloatBtn);
        }

        mFloatBtn.setOnClickListener(v -> {
            eventClick("我的店【加入社群】悬浮icon点击");
            if (TextUtils.isEmpty(iconModel.mTarget)) {
                return;
            }

            jumpTarget(iconModel.mTarget);
            mFloatBtn.setVisibility(View.GONE);
        });
    }

    /**
     * Stores the dialog data for LogoutEvent, then opens the buyer route once. After that at most
     * one of these runs, in this order: the route URL, the first ad dialog, the mini dialog, the
     * FG dialog, or the month-sale flag.
     */
    private void showFloatTipView(StoreHomeModelV2 result) {
        if (result == null) {
            return;
        }
        mWeexDialogUrl = result.weexDialogUrl;
        mAdDialogInfo = result.mAdDialogInfo;
        mWeexDialogTarget = result.target;
        if (!mWxDialogShowed && !TextUtils.isEmpty(mWeexDialogTarget)) {
            showBuyerWeexDialog();
            mWxDialogShowed = true;
        }
        if (!TextUtils.isEmpty(mWeexDialogUrl)) {
            RouterUtils.tryOpenRoute(getActivity(), mWeexDialogUrl);
        } else if (mAdDialogInfo != null && !mAdDialogInfo.isEmpty() && mAdDialogInfo.get(0) != null) {
            showAdsDialog(mAdDialogInfo);
        } else {
            if (result.mMpDialogInfo != null) {
                showMpDialog(result.mMpDialogInfo);
            } else if (result.mFgDialogInfo != null) {
                showFGTipDialog(result.mFgDialogInfo);
            } else if (result.mStatisticsInfo != null && result.mStatisticsInfo.mMonthSaleBubble != null) {
                PreferenceUtils.setFlag(getContext(), "month_sale_bubble_type");
            }
        }
    }

    /**
     * Shows the dialog when nothing is stored yet, or when the server version is newer than the
     * stored one, and then stores the server version. For example, stored 0 shows and stores 3; a
     * later 3 is skipped; 4 shows and stores 4. A server version of 0 stores 0, so it shows again
     * next time.
     */
    private void showMpDialog(StoreHomeModelV2.MPDialogModel mpDialogModel) {
        if (mpDialogModel == null) {
            return;
        }
        int localVersion = PreferenceUtils.getInt(getContext(), SP_KEY_MINI_NEW_VERSION);
        int serverVersion = mpDialogModel.version;
        if (localVersion == 0) {
            new MpDialog(getContext(), mpDialogModel.mDialogInfo).show();
            PreferenceUtils.putInt(getContext(), SP_KEY_MINI_NEW_VERSION, serverVersion);
            return;
        }
        if (serverVersion <= localVersion) {
            return;
        }
        new MpDialog(getContext(), mpDialogModel.mDialogInfo).show();
        PreferenceUtils.putInt(getContext(), SP_KEY_MINI_NEW_VERSION, serverVersion);
    }

    /**
     * Acts only for third-party login types; for other logins nothing opens.
     */
    private void showBuyerWeexDialog() {
        if (BdLoginState.isThirdPartyType()) {
            RouterUtils.tryOpenRoute(getActivity(), mWeexDialogTarget);
        }
    }

    /**
     * Reports an exposure event for the first task only, using its description as the title.
     */
    private void updateTodayMission(StoreHomeModelV2.NewTodayMission mission) {
        if (mission == null) {
            return;
        }
        if (mission.taskList == null || mission.taskList.isEmpty()) {
            return;
        }
        StoreHomeModelV2.NewTodayMission.MissionItem item = mission.taskList.get(0);
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "我的店_今日任务曝光");
        map.put("title", item.desc);
        BdUtils.trackEvent("target_show", map);
    }

    /**
     * Handles two ad placements by event type: 248 is the floating ad, 262 the material tools.
     * Other types are ignored.
     */
    public void onEventMainThread(AdEvent event) {
        switch (event.type) {
            // 悬浮广告
            case 248:
                if (mStoreFloatAd == null) {
                    return;
                }
                if (event.ads == null || event.ads.isEmpty()) {
                    mStoreFloatAd.setVisibility(View.GONE);
                } else {
                    final Ads ads = event.ads.get(0);
                    // An ad without either an image or a webp URL hides the float view, just as an
                    // empty list does.
                    if (ads == null || (TextUtils.isEmpty(ads.img) && TextUtils.isEmpty(ads.webpUrl))) {
                        mStoreFloatAd.setVisibility(View.GONE);
                        return;
                    }
                    // Server sizes are converted with halfToPx only when both are positive;
                    // otherwise the view falls back to 70x70 dp.
                    if (ads.width > 0 && ads.height > 0) {
                        mStoreFloatAd.getLayoutParams().height = BdUtils.halfToPx(ads.height);
                        mStoreFloatAd.getLayoutParams().width = BdUtils.halfToPx(ads.width);
                    } else {
                        mStoreFloatAd.getLayoutParams().height = DisplayUtils.dp2px(DP_70);
                        mStoreFloatAd.getLayoutParams().width = DisplayUtils.dp2px(DP_70);
                    }
                    mStoreFloatAd.setVisibility(View.VISIBLE);
                    // Setting this enables the scroll-driven alpha fade for the ad.
                    isFloatAdShow = true;
                    Map<String, Object> param = new HashMap<>();
                    param.put("router", "bd/shop/home");
                    param.put("e_name", "贝店-我的店-悬浮-曝光");
                    AnalyseTracker.getInstance().trackEvent("ad_show", param);
                    // The webp image is used when present and the loader has webp enabled;
                    // otherwise the plain image URL is loaded.
                    if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
                        ImageLoader.with(getActivity()).load(ads.webpUrl).into(mStoreFloatAd);
                    } else {
                        ImageLoader.with(getActivity()).load(ads.img).into(mStoreFloatAd);
                    }
                    mStoreFloatAd.setOnClickListener(v -> RouterUtils.openAd(getContext(), ads));
                }
                break;
            // 素材工具
            case 262:
                if (event.ads != null && !event.ads.isEmpty()) {
                    mMaterialToolsView.setVisibility(View.VISIBLE);
                    mMaterialToolsView.updateInfo(event.ads);
                } else {
                    mMaterialToolsView.setVisibility(View.GONE);
                }
        }
    }

    public void onEventMainThread(final ShareShopEvent stub) {
        // The event carries no data; it only starts the permission check for sharing.
        shareShopByWeexWithPermissionCheck();
    }

    /**
     * Writes the event's id into the cached shop name. It is ignored when the id is empty or no
     * shop info has been received yet.
     */
    public void onEventMainThread(final ShareDetails shareDetails) {
        if (shareDetails == null || TextUtils.isEmpty(shareDetails.getId())) {
            return;
        }
        if (mShopInfoModel == null) {
            return;
        }
        mShopInfoModel.mShopName = shareDetails.getId();
    }

    private void updateShopInfo(StoreHomeModelV2.ShopInfoBean shopInfo) {
        if (shopInfo == null) {
            return;
        }

        // A non-empty VIP tip text triggers the one-time VIP exposure event.
        if (!TextUtils.isEmpty(shopInfo.mVipTipText)) {
            showVipTipBubble(shopInfo.mVipTipText);
        }

        if (shopInfo.mFloatingDialog == null) {
            return;
        }
        // Floating anchors are replaced with the server's models and then shown on the current
        // activity.
        AnchorManager.getInstance().replaceModels(shopInfo.mFloatingDialog);
        AnchorManager.getInstance().showAnchor(getActivity());
    }

    private void jumpTarget(String target) {
        RouterUtils.tryOpenRoute(getActivity(), target);
    }

    private void eventClick(String e_name) {
        Map<String, Object> param = new HashMap<>();
        param.put("router", "bd/shop/home");
        AnalyseTracker.getInstance().trackClick(e_name, param);
    }

    /**
     * Shows only the first ad. Callers check that the list is non-empty and its first element
     * non-null before calling.
     */
    private void showAdsDialog(List<Ads> ads) {
        new AdsDialog(getContext(), ads.get(0)).show();
    }

    /**
     * The read-introduction flag chooses which dialog variant is checked; whether it has been
     * shown before comes from a separate boolean.
     */
    private void showFGTipDialog(StoreHomeModelV2.FGDialogModel fgDialogModel) {
        boolean hasShowUnReadMp = PreferenceUtils.getBoolean(getContext(), SP_KEY_FG_MINI_PROGRAM, false);
        boolean isReadIntro = PreferenceUtils.getFlag(getContext(), SP_KEY_READ_INTRODUCE);
        if (isReadIntro) {
            showDifferentFgDialog(hasShowUnReadMp, fgDialogModel.mDialogRead);
        } else {
            showDifferentFgDialog(hasShowUnReadMp, fgDialogModel.mDialogUnRead);
        }
    }

    private void showDifferentFgDialog(boolean hasShowMp, StoreHomeModelV2.DialogInfo dialogInfo) {
        if (dialogInfo == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long lastTime = PreferenceUtils.getLong(getContext(), SP_KEY_FG_MINI_TIME);
        // 距上次弹出的天数
        long timeInterval = (currentTime - lastTime) / 1000 / 60 / 60 / 24;
        // Shown the first time, or once at least interval whole days have passed since the last
        // display; both the shown marker and the time are then saved.
        if (!hasShowMp || timeInterval >= dialogInfo.interval) {
            new MpDialog(getContext(), dialogInfo).show();
            Map<String, Object> param = new HashMap<>();
            param.put("e_name", "我的店_友团上线弹窗_曝光");
            EventTracker.getInstance().trackEvent("float_start", param);
            PreferenceUtils.putBoolean(getContext(), SP_KEY_FG_MINI_PROGRAM, true);
            PreferenceUtils.putLong(getContext(), SP_KEY_FG_MINI_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Works only when the host activity implements PermissionCheckListener; otherwise nothing
     * happens. With both storage permissions granted it fetches the share data; a denial and a
     * "never ask" both show the same storage permission dialog.
     */
    private void shareShopByWeexWithPermissionCheck() {
        if (getActivity() instanceof PermissionCheckListener) {
            ((PermissionCheckListener) getActivity()).startPermissionCheck(new PermissionListener() {

                @Override
                public void execute() {
                    getShareShopInfo();
                }

                @Override
                public void showDenied() {
                    PermissionsHelper.showPermissionDialog(getActivity(), com.valsaro.beishop.bdbase.R.string.string_permission_external_storage);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(getActivity(), com.valsaro.beishop.bdbase.R.string.string_permission_external_storage);
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * A loading dialog opens before the request is queued and closes in onComplete. A successful
     * response passes its data to the snapshot step.
     */
    private void getShareShopInfo() {
        ShopShareInfoGetRequest request = new ShopShareInfoGetRequest();
        request.setRequestListener(new ApiRequestListener<ShopShareInfoGetModel>() {
            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ShopShareInfoGetModel model) {
                handleSuccess(model);
            }

            public void handleSuccess(ShopShareInfoGetModel result) {
                shareShopByWeex(result.getData());
            }

            @Override
            public void onError(Exception e) {
                com.dovar.dtoast.DToast.showToast(getActivity(), "分享海报图失败");
            }

        });
        showLoadingDialog();
        addRequestToQueue(request);
    }

    /**
     * Needs a weex URL and weex data, or the share-failed toast is shown. The data string is
     * parsed into the "weex_data" object and the URL is wrapped in "weex_source". The hybrid
     * action renders a snapshot and returns a JSON object with "local_url", which is loaded as a
     * bitmap and shared.
     */
    private void shareShopByWeex(final WeexShareInfo shareInfo) {
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getWeexUrl()) || shareInfo.getWeexData() == null) {
            com.dovar.dtoast.DToast.showToast(getActivity(), "分享海报图失败");
            return;
        }
        try {
            // A second loading dialog covers the snapshot rendering and is dismissed when the
            // action calls back.
            showLoadingDialog();
            final HybridActionGenerateWeexSnapshot action = new HybridActionGenerateWeexSnapshot();
            JSONObject params = new JSONObject();
            params.put("weex_data", new JSONObject(shareInfo.getWeexData()));
            JSONObject weex_source = new JSONObject();
            weex_source.put("url", shareInfo.getWeexUrl());
            params.put("weex_source", weex_source);

            action.doAction(params, null, AppGlobals.getCurrentActivity(), new HybridActionCallback() {
                @Override
                public void actionDidFinish(HybridActionError error, Object ret) {
                    dismissLoadingDialog();
                    if (ret instanceof JSONObject) {
                        String localUrl = ((JSONObject) ret).optString("local_url");
                        final SharePosterInfo sharePosterInfo = new SharePosterInfo();
                        sharePosterInfo.localUrl = localUrl;
                        // A null Boolean for the new-account flag counts as false.
                        sharePosterInfo.useNewWx = shareInfo.getUseNewWxId() == null ? false : shareInfo.getUseNewWxId();
                        if (!TextUtils.isEmpty(shareInfo.getSceneId())) {
                            sharePosterInfo.sceneId = shareInfo.getSceneId();
                        } else {
                            // Used when the response gives no scene id.
                            sharePosterInfo.sceneId = "hybrid_alert@weixin_timeline_savephoto_copy";
                        }
                        if (shareInfo != null) {
                            sharePosterInfo.extraData = shareInfo.getExtraData();
                        }
                        // The poster is loaded with the application context, while the share
                        // itself uses the fragment's activity.
                        ImageLoader.with(AppGlobals.getApplication())
                                .load(sharePosterInfo.getLocalUrl())
                                .listener(new ImageLoaderListener() {
                                    @Override
                                    public void onLoadStarted(View view) {

                                    }

                                    @Override
                                    public void onLoadFailed(View view, String imageUri, String failReason) {
                                        com.dovar.dtoast.DToast.showToast(getActivity(), "分享失败");
                                    }

                                    @Override
                                    public void onLoadSuccessed(View view, String imageUri, Object bitmapStr) {
                                        // Only a Bitmap result is shared and reported as an
                                        // exposure event; any other successful result is dropped.
                                        if (bitmapStr != null && bitmapStr instanceof Bitmap) {
                                            SharePosterHelper.share(getActivity(), (Bitmap) bitmapStr, sharePosterInfo);
                                            Map<String, Object> param = new HashMap<>();
                                            param.put("router", "bd/shop/home");
                                            param.put("e_name", "我的店_店铺分享弹窗曝光");
                                            AnalyseTracker.getInstance().trackEvent("float_show", param);
                                        }
                                    }
                                }).fetch();

                    } else {
                        // A non-JSON result with no error ends silently. In debug mode the toast
                        // adds the error message.
                        if (error != null) {
                            com.dovar.dtoast.DToast.showToast(getActivity(), "分享海报图失败" + (LogUtils.debugMode ? ":" + error.message : ""));
                        }
                    }
                }
            });

        } catch (JSONException e) {
            // Also reached when the weex data string is not a valid JSON object.
            e.printStackTrace();
            com.dovar.dtoast.DToast.showToast(getActivity(), "分享海报图失败");
        }
    }

    private static final long BUBBLE_DELAY_MILLIS = 500;
    private static final int DAY_DIVIDE = 24;
    private Disposable mTeacherBubbleDisposable = null;

    /**
     * Returns early when there is no bubble data, while the fragment is hidden, or once the
     * "store_teacher_clicked" flag is set.
     */
    private void showTeacherBubble(StoreHomeModelV2.TeacherBubbleBean bubbleBean) {
        if (bubbleBean == null) {
            return;
        }

        if (isHidden) {
            return;
        }

        if (PreferenceUtils.getFlag(getContext(), "store_teacher_clicked")) {
            return;
        }
    }


    /**
     * Reports the exposure once, with the status as "user_status", then sets the shown key so
     * later calls return early.
     */
    private void showVipTipBubble(String status) {
        if (PreferenceUtils.getFlag(getContext(), VIP_BUBBLE_SHOWED_KEY)) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("router", "bd/shop/home");
        param.put("e_name", "我的店_新体系上线气泡_曝光");
        param.put("user_status", status);
        AnalyseTracker.getInstance().trackEvent("float_start", param);
        PreferenceUtils.putBoolean(getContext(), VIP_BUBBLE_SHOWED_KEY, true);
    }


    @Override
    public void headerScroll(int scrollDistance) {

    }

    /**
     * Each call builds a new range tracker and replaces mShowListener, which the adapter's page
     * getter reads. The extra parameter map is built once and shared by every tracker.
     */
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> listeners = new ArrayList<>();
        mShowListener = new ListExposureTracker.RangeListExposureTracker(mPtrRecyclerView);
        if (mExtraMap == null) {
            mExtraMap = new HashMap<>();
            mExtraMap.put("router", "bd/shop/home");
            mExtraMap.put("e_name", "我的店_商品推荐_商品曝光");
        }
        mShowListener.setExtraParams(mExtraMap);
        listeners.add(mShowListener);
        return listeners;
    }


    @Override
    public void onShowPhoto(ArrayList<String> photoUrlList, int position) {
        // Opening a dialog needs an attached activity.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        MaterialPicDialog dialogFragment = MaterialPicDialog.getInstance(photoUrlList, position);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(dialogFragment, MaterialPicDialog.class.getSimpleName());
        // Committing with state loss allowed avoids an exception if the host state has already
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and missing data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The picker returns the chosen paths under "pick_extra_out_array"; an absent or empty
        // list publishes nothing.
        ArrayList<String> resultList = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");

        if (resultList == null || resultList.size() == 0) {
            return;
        }

        MomentPublisher publisher = new MomentPublisher(getContext());

        // Each request code is matched on its own, so codes other than the two picker codes
        // publish nothing.
        if (requestCode == REQUEST_CODE_IMAGE) {
            publisher.publishImages(mPublishUrl, resultList);
        }
        if (requestCode == REQUEST_CODE_VIDEO) {
            publisher.publishVideo(mPublishUrl, resultList);
        }

    }
}
