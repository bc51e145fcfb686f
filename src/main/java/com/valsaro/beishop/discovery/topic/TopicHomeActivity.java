/*
 * Shows one discussion topic: a header with the topic's subject, description, avatars and
 * background image, a two-tab pager of post lists, publish buttons, a share action and a top bar
 * that fades in as the page scrolls. A refresh, whether from creation, pull-to-refresh or the
 * failed state's retry, stamps a new token and passes it to the current tab's fragment through
 * RefreshAction. onRefreshComplete hands each result to handleRefreshResult, which stores it and
 * fills the header. EventBus events, registered in onCreate and dropped in onDestroy, set
 * publish-button visibility, switch tabs after a post is saved and show or hide a short-lived
 * toast popup below the tab strip. Scroll position feeds updateTopBar, which derives the bar's
 * background alpha and the title's slide-in margin.
 */
package com.valsaro.beishop.discovery.topic;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.minebex.android.hbpoplayer.utils.StatusBarUtils;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.CommonShareDialog;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.view.BdNestedScrollView;
import com.valsaro.beishop.bdbase.view.PagerSlidingNumClickableTabStrip;
import com.valsaro.beishop.bdbase.view.PullToRefreshNestedScrollView;
import com.valsaro.beishop.discovery.DiscoveryUrls;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.detail.utils.ActivityStateUtils;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;
import com.valsaro.beishop.discovery.home.event.UpdateToastEvent;
import com.valsaro.beishop.discovery.publish.holder.PostSavedEvent;
import com.valsaro.beishop.discovery.topic.event.TopBarStateEvent;
import com.valsaro.beishop.discovery.topic.fragment.TopicPostFragment;
import com.valsaro.beishop.discovery.topic.model.TopicHomeResult;
import com.valsaro.beishop.discovery.topic.widget.AvatarGroupView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "Discovery", value = {"bd/discovery/topic"})
@PageTag(value = "话题页", id = true)
public class TopicHomeActivity extends BdBaseActivity implements RefreshAction<TopicHomeResult> {
    // Number of description lines shown while collapsed; a longer description also gets the expand
    // toggle.
    private static final int COLLAPSED_LINES = 3;
    @BindView(R2.id.fl_publish_guide)
    View mFlPublishGuide;
    @BindView(R2.id.tv_publish_btn)
    TextView mTvPublishBtn;
    @BindView(R2.id.tv_publish_btn2)
    TextView mTvPublishBtn2;
    @BindView(R2.id.fl_publish)
    View mFlPublish;
    @BindView(R2.id.fl_publish2)
    View mFlPublish2;
    @BindView(R2.id.pull_to_refresh_scroll_view)
    PullToRefreshNestedScrollView mPullToRefreshScrollView;
    @BindView(R2.id.viewpager)
    ViewPagerAnalyzer mViewPager;
    @BindView(R2.id.em_empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.tv_topic_name)
    TextView mTvTopicName;
    @BindView(R2.id.tv_content)
    TextView mTvContent;
    @BindView(R2.id.tv_expand_content)
    TextView mTvExpandContent;
    @BindView(R2.id.tv_join)
    TextView mTvJoin;
    @BindView(R2.id.av)
    AvatarGroupView mAvatarGroupView;
    @BindView(R2.id.iv_topic_background)
    ImageView mIvTopicBackground;
    @BindView(R2.id.fl_top_bar)
    View mFlTopBar;
    @BindView(R2.id.iv_top_bar_background)
    View mIvTopBarBackground;
    @BindView(R2.id.tv_top_bar_topic_name)
    TextView mTvTopBarTopicName;
    @BindView(R2.id.psts_tabs)
    PagerSlidingNumClickableTabStrip mPagerSlidingTabStrip;
    @BindView(R2.id.tv_read_more)
    TextView mTvReadMore;


    @BindView(R2.id.ll_publish_more)
    LinearLayout mllPublishMore;
    // Inner scroll view of the pull-to-refresh wrapper; its scroll offsets drive the top bar.
    NestedScrollView scrollView;
    // Stays 0 below API 21, where the top bar is not extended under the status bar.
    private int statusBarHeight;
    // Scroll distance in px over which the top bar background fades from transparent to opaque;
    // also the point past which the bar title starts to slide in.
    private int scrollThreshold;
    // Token of the latest refresh; only a result carrying this token ends the pull-to-refresh
    // animation.
    private String refreshToken;
    @IdTag("topic_id")
    private int topicId;

    // Rebuilt on each show, because dismissToast clears it, while toastView is inflated once and
    // reused.
    private PopupWindow toastPopup;
    private View toastView;
    // Latest refresh result, which may be null or a failure; publish and share read it, so before
    // a successful load they fall back to an empty subject or do nothing.
    private TopicHomeResult topicResult;
    private CommonShareDialog shareDialog;

    @Override
    public void onRefreshComplete(String token, TopicHomeResult data) {
        handleRefreshResult(token, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // Must run before setContentView and refresh, since the publish listeners and the tab
        // adapter read topicId.
        topicId = HBRouter.getInt(getIntent().getExtras(), "topic_id", 0);
        setContentView(R.layout.disc_topic_home);
        // Leaves 92dp of the screen width for the views beside the topic name.
        mTvTopicName.setMaxWidth(DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(92.0F));
        findViewById(R.id.iv_back).setOnClickListener(getClickListener());
        findViewById(R.id.iv_share).setOnClickListener(getClickListener());
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            // Extends the top bar by the status bar height so its content sits below the
            // transparent status bar set on the next line.
            mFlTopBar.getLayoutParams().height += statusBarHeight;
            StatusBarHelper.setStatusBarColor(this, 0, true);
        }
        // For example, with a 0 status bar height the threshold is the full 88dp; a taller status
        // bar shortens the fade distance by its height.
        scrollThreshold = DisplayUtils.dp2px(88.0F) - statusBarHeight;
        // Starts fully transparent, matching updateTopBar's result at scroll 0.
        mIvTopBarBackground.setAlpha(0);

        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<BdNestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<BdNestedScrollView> refreshView) {
                refresh();
            }
        });

        scrollView = mPullToRefreshScrollView.getRefreshableView();
        scrollView.setNestedScrollingEnabled(true);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTopBar(scrollY);

                int curItem = mViewPager.getCurrentItem();
            }
        });

        TopicTabAdapter todayFactoryTabAdapter = new TopicTabAdapter(this.getSupportFragmentManager());
        // Sizes the pager to the screen height minus the status bar, 88dp and 2px, so the post
        // lists fill the visible area under the top bar inside the outer scroll view.
        mViewPager.getLayoutParams().height = DisplayUtils.getScreenHeight(this)
                - StatusBarUtils.getStatusBarHeight(this)
                - DisplayUtils.dp2px(88.0F)
                - 2;
        mViewPager.setAdapter(todayFactoryTabAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Looks up the page's fragment by the tag that makeFragmentName builds from the
                // pager id and position; the fragment is null if it has not been added yet.
                TopicPostFragment fragment = (TopicPostFragment) getSupportFragmentManager().findFragmentByTag(DisplayUtils.makeFragmentName(R.id.viewpager, (long) mViewPager.getCurrentItem()));
                if (fragment != null) {
                    fragment.updatePublishButton();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        mPagerSlidingTabStrip.setType(1);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setIndicatorPadding(DisplayUtils.dp2px(64.0F));
        mPagerSlidingTabStrip.setOnTabClickListener(new PagerSlidingNumClickableTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                Map<String, String> properties = new HashMap<>();
                // Position 0 is reported with the first tab title and any other position with the
                // second.
                properties.put("tab", position == 0 ? "精选" : "最新");
                analyse("发现社区话题详情页_tab点击", properties);
            }
        });

        mFlPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("发现社区话题详情页_发布心得按钮点击");

                // Before a result arrives, or after a null one, the publish link gets an empty
                // subject.
                HBRouter.open(AppGlobals.getApplication(), DiscoveryUrls.publishUrl(topicId, topicResult != null ? topicResult.mSubject : ""));
            }
        });
        // Second publish entry; updatePublishVisibility decides whether mFlPublish or the
        // mllPublishMore group is shown, and this one behaves the same when tapped.
        mFlPublish2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("发现社区话题详情页_发布心得按钮点击");

                HBRouter.open(AppGlobals.getApplication(), DiscoveryUrls.publishUrl(topicId, topicResult != null ? topicResult.mSubject : ""));
            }
        });

        shareDialog = new ShareDialog.ShareDialogFactory().createCommonDialog();
        // Shows the loading state; handleRefreshResult later hides it on success or turns it into
        // a retry on failure.
        mEmptyView.resetAsFetching();
        refresh();
        showPublishGuide();
        // Guards against registering the same instance twice, which could happen if onCreate ran
        // again on this object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updatePublishVisibility();
    }

    /**
     * 从发现首页或详情页进入时只显示单个发布按钮，其他来源显示更多发布入口
     */
    private void updatePublishVisibility() {
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();

        // A null page info falls into the else branch, so only the single publish button shows.
        if (pageInfo != null && !TextUtils.equals(pageInfo.routerName, "bd/discovery/home") &&
                !TextUtils.equals(pageInfo.routerName, "bd/discovery/detail")) {
            mllPublishMore.setVisibility(View.VISIBLE);
            mFlPublish.setVisibility(View.GONE);
        } else {
            mllPublishMore.setVisibility(View.GONE);
            mFlPublish.setVisibility(View.VISIBLE);
        }
    }

    // Shows the publish guide overlay only until the preference flag is set; the flag is written
    // as soon as it shows, so the guide appears once even if never tapped.
    private void showPublishGuide() {
        if (!PreferenceUtils.getBoolean(this, "discovery_topic_guide", false)) {
            mFlPublishGuide.setVisibility(View.VISIBLE);
            mFlPublishGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlPublishGuide.setVisibility(View.GONE);
                }
            });
            PreferenceUtils.putBoolean(this, "discovery_topic_guide", true);
        }
    }

    // The token is the current time in milliseconds, so a newer refresh replaces refreshToken and
    // an older result no longer ends the animation.
    private void refresh() {
        refreshToken = Long.toString(System.currentTimeMillis());
        // Only the tab fragment currently shown receives the start call; the other tab is not
        // refreshed here.
        onRefreshStart(refreshToken);
    }

    private void bindTopicInfo(final TopicHomeResult topic) {
        mTvTopicName.setText(topic.mSubject);
        mTvTopBarTopicName.setText(topic.mSubject);
        // Lifts the line limit and hides the text so the first layout measures the full
        // description without showing it uncollapsed.
        mTvContent.setMaxLines(Integer.MAX_VALUE);
        mTvContent.setVisibility(View.INVISIBLE);
        mTvContent.setText(topic.mContent);
        mAvatarGroupView.loadAvatars(topic.mAvatars);
        if (!TextUtils.isEmpty(topic.mJoinText)) {
            // An empty join text leaves whatever mTvJoin already shows.
            mTvJoin.setText(topic.mJoinText);
        }
        // After 200 ms getLineCount is read from the laid-out text; for example 5 lines gives 5 -
        // 3 = 2 > 0, so the toggle shows and the text collapses to 3 lines, while 3 lines gives 0
        // and the toggle is hidden.
        mTvContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The expanded state lives in the toggle's tag, so a later refresh keeps what the
                // user last chose; no tag means collapsed.
                Boolean tag = (Boolean) mTvExpandContent.getTag();
                boolean isExpanded = tag != null && tag;
                int lines = mTvContent.getLineCount() - COLLAPSED_LINES;
                boolean isTextLengthWrong = lines > 0;
                mTvExpandContent.setVisibility(isTextLengthWrong ? View.VISIBLE : View.GONE);
                setExpanded(isExpanded);
                mTvContent.setVisibility(View.VISIBLE);
            }
        }, 200);

        mTvExpandContent.setOnClickListener(getClickListener());

        ImageLoader.with(this).placeholder(R.drawable.img_find_topic_bg).load(topic.mTopicImg).centerCrop().into(mIvTopicBackground);
    }

    // Applies one state to line limit, label, arrow icon and tag together, so the click listener
    // and bindTopicInfo read a tag that matches what is shown.
    private void setExpanded(boolean isExpanded) {
        mTvContent.setMaxLines(isExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mTvExpandContent.setText(isExpanded ? "点击收起" : "展开全部");
        mTvExpandContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.img_arrow_triangle3 : R.drawable.img_arrow_triangle2, 0);
        mTvExpandContent.setTag(isExpanded);
    }

    @Override
    public void onRefreshStart(String token) {
        // A fragment that does not implement RefreshAction, or one not yet added, gets no start
        // call, and the pull-to-refresh animation then has nothing to end it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DisplayUtils.makeFragmentName(R.id.viewpager, (long) mViewPager.getCurrentItem()));
        if (fragment instanceof RefreshAction) {
            ((RefreshAction<?>) fragment).onRefreshStart(token);
        }
    }

    // Every result is stored and acted on, even with an outdated token; the token only decides
    // whether the pull-to-refresh animation stops.
    public void handleRefreshResult(String token, final TopicHomeResult result) {
        topicResult = result;
        if (TextUtils.equals(refreshToken, token)) {
            mPullToRefreshScrollView.onRefreshComplete();
        }

        // Rebound on every result so the click reads the latest result's link; the click is
        // tracked even when there is no link to open.
        mTvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null && !TextUtils.isEmpty(result.mReadMoreUrl)) {
                    RouterUtils.openUrl(AppGlobals.getApplication(), result.mReadMoreUrl, null);
                }
                BdUtils.trackClickEvent(new Object[]{
                        "e_name", "发现社区话题详情页_更多活动按钮点击",
                        "topic_id", topicId
                });
            }
        });

        if (result != null && result.mSuccess) {
            // Hides the empty view the first time a load succeeds; later successes find it already
            // gone.
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.GONE);
            }
            // An empty button text keeps the text from the layout or from an earlier result.
            if (!TextUtils.isEmpty(result.mPublishButtonText)) {
                mTvPublishBtn.setText(result.mPublishButtonText);
                mTvPublishBtn2.setText(result.mPublishButtonText);
            }
            bindTopicInfo(result);

            // No feed items, or a first item of type "empty", hides both publish buttons.
            if (CollectionUtils.isEmpty(result.getList()) || TextUtils.equals(result.getList().get(0).type, "empty")) {
                mTvPublishBtn.setVisibility(View.GONE);
                mTvPublishBtn2.setVisibility(View.GONE);
            } else {
                mTvPublishBtn.setVisibility(View.VISIBLE);
                mTvPublishBtn2.setVisibility(View.VISIBLE);
            }
        } else {
            // The retry view appears only while the empty view still shows, meaning no load has
            // succeeded yet; after a success, a failed refresh leaves the loaded page as it is.
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh();
                    }
                });
            }
        }
    }

    // Event state -1 leaves the buttons alone; any other value is used as a View visibility for
    // both publish buttons, and each is set only when it differs.
    public void onEventMainThread(TopBarStateEvent event) {
        int state = event.state;
        if (state != -1 && mTvPublishBtn.getVisibility() != state) {
            mTvPublishBtn.setVisibility(state);
        }
        if (state != -1 && mTvPublishBtn2.getVisibility() != state) {
            mTvPublishBtn2.setVisibility(state);
        }
    }

    // After a post is saved, switches to the second tab, whose fragment getItem creates with tab
    // code 2.
    public void onEventMainThread(PostSavedEvent holder) {
        if (mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1);
        }

    }

    public void onEventMainThread(UpdateToastEvent flag) {
        // Enabled shows the event's text as a toast; disabled dismisses any toast that is showing.
        if (flag.enabled) {
            showToast(flag.text);
        } else {
            dismissToast();
        }
    }


    // Each exit before the try's end only skips showing; any exception is printed and swallowed so
    // a toast failure cannot close the screen.
    public void showToast(String content) {
        try {
            // 避免Activity已经关闭或者finish后无法正常显示poptip
            if (ActivityStateUtils.isActivityFinishing(this)) {
                return;
            }
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (mPagerSlidingTabStrip == null) {
                return;
            }
            // Closes the popup already showing and clears toastPopup, so a new PopupWindow is
            // built below for the new text.
            dismissToast();
            if (toastView == null) {
                toastView = LayoutInflater.from(AppGlobals.getApplication()).inflate(
                        R.layout.discovery_update_toast, null);
            }
            if (toastPopup == null) {
                toastPopup = new PopupWindow(toastView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The weak reference is read right away on the next calls, so the anchor is the
            // current tab strip.
            WeakReference<PagerSlidingNumClickableTabStrip> weakReferenceTabStrip = new WeakReference<PagerSlidingNumClickableTabStrip>(mPagerSlidingTabStrip);
            ((TextView) toastView
                    .findViewById(R.id.discovery_tv_toast))
                    .setText(content);
            // Measuring with 0, 0 gives unspecified specs, so the measured width is the toast's
            // natural width for this text.
            toastView.measure(0, 0);
            int width = toastView.getMeasuredWidth();
            int screenWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
            // Centres the toast across the screen: for a 1080px screen and a 400px toast, startX =
            // 540 - 200 = 340, used as the x offset from the tab strip's left edge.
            int startX = screenWidth / 2 - width / 2;
            toastPopup.showAsDropDown(weakReferenceTabStrip.get(), startX, DisplayUtils.dp2px(18.0F));
            // Closes the toast after 3 seconds through dismissToastTask.
            toastView.postDelayed(dismissToastTask, 3000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Removes any other pending posts of itself from toastView before closing the toast.
    private Runnable dismissToastTask = new Runnable() {

        @Override
        public void run() {
            toastView.removeCallbacks(dismissToastTask);
            dismissToast();
        }
    };

    public void dismissToast() {
        try {
            // Closes the popup only when it exists, is showing and the activity is not finishing;
            // clearing the field makes showToast build a fresh popup next time.
            if (toastPopup != null && toastPopup.isShowing()
                    && !ActivityStateUtils.isActivityFinishing(this)) {
                toastPopup.dismiss();
                toastPopup = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds or calls this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateTopBar(float scrollY) {
        // A zero or negative threshold would make the alpha division meaningless, so the top bar
        // is left unchanged.
        if (scrollThreshold <= 0) {
            return;
        }
        float clampY = Math.max(scrollY, 0);
        // Negative overscroll counts as 0; for example with a 200px threshold, scroll 50 gives
        // alpha 0.25 and scroll 300 is capped at 1.
        float alpha = Math.min(scrollThreshold, clampY) / scrollThreshold;
        if (alpha != mIvTopBarBackground.getAlpha()) {
            mIvTopBarBackground.setAlpha(alpha);
        }
        int pastThreshold = (int) (scrollY - scrollThreshold);
        int minMargin = -DisplayUtils.dp2px(44.0F);
        // The title's bottom margin stays at -44dp until scroll reaches the threshold, then rises
        // by one px per px scrolled and is capped at 0; at 3x density (-132px), 66px past the
        // threshold gives -66 and 132px or more gives 0.
        int max = Math.max(minMargin, pastThreshold + minMargin);
        int min = Math.min(0, max);
        // Skips requestLayout when the margin is unchanged, since this runs on every scroll event.
        if (((ViewGroup.MarginLayoutParams) mTvTopBarTopicName.getLayoutParams()).bottomMargin != min) {
            ((ViewGroup.MarginLayoutParams) mTvTopBarTopicName.getLayoutParams()).bottomMargin = min;
            mTvTopBarTopicName.requestLayout();
        }
    }

    private View.OnClickListener clickListener;

    // Creates one listener on first use and shares it between the back button, the share button
    // and the expand toggle, dispatching on view id.
    private View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    if (viewId == R.id.iv_back) {
                        finish();
                    } else if (viewId == R.id.iv_share) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("topic_id", topicId);
                        analyse("发现社区话题详情页_分享点击", map);
                        showShareDialog();
                    } else if (viewId == R.id.tv_expand_content) {
                        // Flips the state stored in the toggle's tag; a missing tag counts as
                        // collapsed, so the first tap expands.
                        Boolean tag = (Boolean) v.getTag();
                        boolean isExpanded = tag != null && tag;
                        setExpanded(!isExpanded);
                    }
                }
            };
        }
        return clickListener;
    }


    private void showShareDialog() {
        // Without a loaded result carrying share info the share tap opens nothing, though the
        // share click is still tracked.
        if (topicResult != null && topicResult.mShareNewInfo != null) {
            ShareDialog2 shareDialog2 = new ShareDialog2(this, topicResult.mShareNewInfo, new ShareClickListener() {
                @Override
                public void onPlatformClick(SharePlatform platform) {
                    ShareUtils.shareTo(TopicHomeActivity.this, platform);

                }
            });
            shareDialog2.show();
        }
    }

    // Builds the two post-list tabs from the title list; positions, titles and the tab code passed
    // to each fragment must stay in the same order.
    private class TopicTabAdapter extends BaseFragmentAdapter {
        private final List<String> titles = new ArrayList<>(2);

        TopicTabAdapter(FragmentManager fm) {
            super(fm);
            titles.add("精选");
            titles.add("最新");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            TopicPostFragment fragment = new TopicPostFragment();
            Bundle b = new Bundle();

            b.putString("analyse_target", "bd/discovery/topic");
            b.putString("tabName", titles.get(position));
            // Tab code 1 for the first position and 2 for the second, passed with the topic id and
            // the tab's title.
            b.putInt("tab", position == 1 ? 2 : 1);

            b.putInt("topic_id", topicId);
            fragment.setTab(titles.get(position));
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Keeps the tab strip's labels in step whenever the adapter's data changes.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            mPagerSlidingTabStrip.notifyDataSetChanged();
        }
    }
}
