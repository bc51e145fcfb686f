/*
 * Shows one discovery post in detail. The post id from the launch extras drives a presenter, and
 * its view callbacks bind the result into three view-stub holders (top bar, content list, bottom
 * bar) kept in a registry. Later changes reach those holders by looping over the registry and
 * picking them out by type. When the gallery holder hands over its pager and video container, a
 * VideoModule plays the post's video inline, and a second player in a floating window takes over
 * while the inline player is out of view. A full-screen image layer can take the same player, and
 * EventBus events for comments, likes, follows and saved edits update the page while it lives.
 * Page tracking is created lazily in getPageListener, so tracking for a detail that arrives
 * earlier is parked in a runnable and run then.
 */
package com.valsaro.beishop.discovery.detail;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.minebex.android.hbpoplayer.util.StatusBarUtils;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;
import com.valsaro.beishop.bdbase.view.video.IScreenStatusListener;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.comment.adapter.CommentListAdapter;
import com.valsaro.beishop.discovery.comment.event.CommentAddedEvent;
import com.valsaro.beishop.discovery.comment.model.Comment;
import com.valsaro.beishop.discovery.comment.widget.CommentView;
import com.valsaro.beishop.discovery.detail.holder.GalleryHolder;
import com.valsaro.beishop.discovery.detail.holder.PostDetailBottomBarHolder;
import com.valsaro.beishop.discovery.detail.holder.PostDetailRecyclerHolder;
import com.valsaro.beishop.discovery.detail.holder.PostDetailTopBarHolder;
import com.valsaro.beishop.discovery.detail.holder.ViewStubHolder;
import com.valsaro.beishop.discovery.detail.model.AddShareResult;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.detail.notify.FollowNotifyView;
import com.valsaro.beishop.discovery.detail.request.DiscoveryAddShareRequest;
import com.valsaro.beishop.discovery.detail.request.DiscoveryDeletePostRequest;
import com.valsaro.beishop.discovery.detail.support.PostDeletedEvent;
import com.valsaro.beishop.discovery.detail.utils.ActivityStateUtils;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;
import com.valsaro.beishop.discovery.follow.FollowStatusEvent;
import com.valsaro.beishop.discovery.home.event.LikeStatusChangedEvent;
import com.valsaro.beishop.discovery.publish.DiscoveryPublishActivity;
import com.valsaro.beishop.discovery.publish.holder.PostSavedEvent;
import com.valsaro.beishop.discovery.publish.model.DiscoveryPublishModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@PageTag(id = true, value = "发现帖子详情")
@Router(bundleName = "Discovery", value = {"bd/discovery/detail"}, login = true)
public class PostDetailActivity extends BdBaseActivity implements PermissionListener, DisplayImageLayerModule.ICallback, CommentListAdapter.OnCommentItemClickListener, PostDetailPresenter.IView, GalleryHolder.ICallback, PostDetailRecyclerHolder.OnScrollDistanceListener {

    /**
     * 帖子详情ID
     */
    @IdTag("post_id")
    private int postId;

    // The three stubs are handed to the top-bar, list and bottom-bar holders in initViews.
    @BindView(R2.id.vs_discovery_post_top_bar)
    ViewStub mViewStubTopBar;

    @BindView(R2.id.vs_discovery_post_recycler)
    ViewStub mViewStubRecycler;

    @BindView(R2.id.vs_discovery_post_bottom_bar)
    ViewStub mViewStubBottom;

    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    @BindView(R2.id.fl_root)
    View mFlRoot;

    @BindView(R2.id.comment_view)
    CommentView mCommentView;

    @BindView(R2.id.fn_view)
    FollowNotifyView mFollowNotifyView;

    // Latest loaded detail, set in showDetail; it stays null until then, which the share dialog,
    // the edit menu item and getWaterMarks check for.
    private PostDetailResult postDetail;

    // Holds every registered holder; handlers and callbacks loop over it and act through
    // instanceof, so a holder type that is not registered is simply skipped.
    private ViewStubHolderRegistry holderManager;
    // Direct reference to the list holder, which is also in the registry, used where the list view
    // itself is needed: video attachment and page tracking.
    private PostDetailRecyclerHolder recyclerHolder;

    private PostDetailPresenter presenter;
    private DisplayImageLayerModule imageLayerModule;

    private PageTracker pageTracker;
    // Deferred page-tracking call set by showDetail while pageTracker is still null;
    // getPageListener runs it once and clears it.
    private Runnable pendingRunnable = null;
    private String mPendingText;

    private VideoModule videoModule;
    private VideoFloatingView floatingVideo; // 视频悬浮窗
    private boolean isOutOfScreen = false; // 判断是否滑出屏幕

    private ViewPager viewPager;
    private FrameLayout videoContainer;
    private PostDetailResult.VideoInfo videoInfo;
    private int videoPlayerHeight;

    // Floating window size in pixels, computed in initFloatingVideo and reused when onOutOfScreen
    // adds the window later.
    private int floatingWidth;
    private int floatingHeight;

    // Created once in showDetail and then replaced by the slide-back animator from the delayed
    // runnable; cancelled and cleared in onDestroy.
    private ObjectAnimator followAnimator;
    private List<WaterMark> watermarks; // 保存水印

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields the default 0, which isPostIdValid rejects.
        postId = HBRouter.getInt(getIntent().getExtras(), "post_id", 0);
        // On an invalid id the activity is already finishing and no layout, presenter or holders
        // are set up, which is why onDestroy checks those for null.
        if (!isPostIdValid()) {
            return;
        }
        useToolBarHelper(false);
        setContentView(R.layout.disc_detail_activity_post_detail);
        initViews();
        showFavoriteGuide();
        // Registered after initViews, because every event handler loops over holderManager.
        EventBus.getDefault().register(this);
    }

    /**
     * 显示收藏引导
     */
    private void showFavoriteGuide() {
        // The guide appears only on the first visit. The flag is written as soon as the guide is
        // shown, not when it is tapped away, so leaving without tapping still counts.
        if (!PreferenceUtils.getBoolean(this, "discovery_detail_favorite_guide", false)) {
            final View guideView = findViewById(R.id.fl_discovery_guide);
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                }
            });
            PreferenceUtils.putBoolean(this, "discovery_detail_favorite_guide", true);
        }
    }

    // Shows an error toast and finishes for any id <= 0; onCreate stops its own setup when this
    // returns false.
    private boolean isPostIdValid() {
        if (postId <= 0) {
            DToast.showToast(this, "页面数据异常，请重试");
            finish();
            return false;
        }
        return true;
    }

    // Builds the presenter and the holder registry, puts the empty view into its fetching state,
    // and prepares the comment input and the image layer. Video setup waits until bindViews
    // supplies the gallery views.
    private void initViews() {
        presenter = new PostDetailPresenter(postId, this);

        holderManager = new ViewStubHolderRegistry();
        holderManager.register(new PostDetailTopBarHolder(mViewStubTopBar, this, String.valueOf(postId)));

        recyclerHolder = new PostDetailRecyclerHolder(mViewStubRecycler, this, postId);
        holderManager.register(recyclerHolder);

        holderManager.register(new PostDetailBottomBarHolder(mViewStubBottom, this, postId));

        // Starting a fetch from the empty view calls presenter.finishRequests(); a PostSavedEvent
        // for this post calls the same method.
        mEmptyView.resetAsFetchingListener(new EmptyView.FetchingListener() {

            @Override
            public void onFetchingStart() {
                presenter.finishRequests();
            }

            @Override
            public void onFetchingCancel() {
            }
        });
        // The empty view starts in the fetching state; showDetail hides it, and showLoadError
        // switches it to failed with a retry button.
        mEmptyView.resetAsFetching();

        mCommentView.attach();
        mCommentView.setPostId(postId);

        // The image layer sits over the detail root; its share button is hidden and no analytics
        // listener is set.
        imageLayerModule = new DisplayImageLayerModule(this, this);
        imageLayerModule.setContainer((ViewGroup) findViewById(R.id.fl_post_detail_root));
        imageLayerModule.setAnalyseListener(null);
        imageLayerModule.hideShareButton();
    }

    // Creates the inline player for the container from bindViews. ratio is height over width, e.g.
    // a 1920x1080 video gives 1080/1920 = 0.5625; without a video it stays 1. The click listener
    // toggles the full-screen image layer. The prepared listener stops the host if the page is
    // paused by then, before turning sound on.
    private void initVideoModule() {
        float ratio = 1f;
        if (hasVideo()) {
            ratio = videoInfo.height / (float) videoInfo.width;
        }
        videoModule = new VideoModule(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 视频全屏
                if (imageLayerModule.isShowing()) {
                    hideImageLayer();
                } else {
                    showImageLayer();
                }
            }
        }, new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (isPause) { // 准备完成时页面不可见则停止
                    videoModule.onHostStop();
                }
                videoModule.setSoundOn(true, iMediaPlayer);
            }
        }, ratio);
        videoModule.updateToastMargin(true);
        videoModule.attachToContainer(videoContainer);
        videoModule.setDownloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission check gets this activity as its PermissionListener; execute,
                // showDenied and showNeverAsk below are those callbacks.
                startPermissionCheck(PostDetailActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");// 申请权限
            }
        });
        // The module listens to page changes in both the inline gallery and the image layer;
        // showImageLayer reads the current page back through getCurrentPage.
        viewPager.addOnPageChangeListener(videoModule);
        imageLayerModule.addOnPageChangeListener(videoModule);
        imageLayerModule.setVideoHeight(BdUtils.getScreenHeight(this));

        // 滑出屏幕显示悬浮窗
        videoModule.setScreenStatusListener(new IScreenStatusListener() {
            // Runs when the inline player comes back into view. If the floating window is showing
            // and visible, it is hidden and paused, and the inline player seeks to the floating
            // player's position. floatingVideo comes from initFloatingVideo, which bindViews calls
            // right after this method.
            @Override
            public void onInScreen() {
                isOutOfScreen = false;
                if (floatingVideo.isShowing() && floatingVideo.getVisibility() == View.VISIBLE) {
                    Log.i(TAG, "outOfScreen: 隐藏悬浮");
                    floatingVideo.setVisibility(View.GONE);
                    floatingVideo.pause();// 悬浮窗暂停
                    Log.i(TAG, "悬浮进度: " + floatingVideo.getCurrentPosition());

                    // 原视频跳到悬浮窗的进度
                    ((IjkVideoView) videoModule.getVideoView()).seekTo(floatingVideo.getCurrentPosition());
                }
            }

            // First branch: isShowing is true, the window is hidden and the inline video plays, so
            // the window is shown and resumed. Second: the inline video plays and permission is
            // held, so the window is added at floatingWidth x floatingHeight unless already
            // showing, then made visible and started. Both seek to the inline position. When the
            // inline video is not playing, nothing floats, but isOutOfScreen is still set.
            @Override
            public void onOutOfScreen() {
                isOutOfScreen = true;
                if (floatingVideo.isShowing() && floatingVideo.getVisibility() != View.VISIBLE && videoModule.isPlaying()) {
                    // 显示悬浮窗（视频播放中）
                    Log.i(TAG, "outOfScreen: 显示悬浮");
                    floatingVideo.setVisibility(View.VISIBLE);
                    Log.i(TAG, "悬浮进度: " + floatingVideo.getCurrentPosition());
                    floatingVideo.resume();  // 悬浮窗继续播放时从暂停位置继续
                    floatingVideo.seekTo(videoModule.getCurrentPosition());
                } else if (videoModule.isPlaying() && floatingVideo.hasPermission()) {
                    Log.i(TAG, "outOfScreen: 初始化悬浮");
                    if (!floatingVideo.isShowing()) {
                        floatingVideo.addToWindow(floatingWidth, floatingHeight);
                    }
                    floatingVideo.setVisibility(View.VISIBLE);
                    floatingVideo.getPlayerView().start();
                    floatingVideo.seekTo(videoModule.getCurrentPosition());
                }
            }
        });

    }

    /**
     * 是否有视频
     */
    private boolean hasVideo() {
        // True only with video info and a non-empty URL; the video checks below go through it.
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl);
    }

    // Shows the cover if one is set and hands the list view to the module. Autoplay happens only
    // on Wi-Fi; on other networks the video starts from a tap on gallery page 0 (see
    // onImageClick).
    private void setupVideoCover() {
        if (!hasVideo()) return;
        if (!TextUtils.isEmpty(videoInfo.image)) {
            videoModule.showCoverImage(videoInfo.image);
        }
        videoModule.attachView(recyclerHolder.getRecyclerView());
        if (NetworkUtils.isWifiConnected(PostDetailActivity.this)) {
            videoModule.playVideo(videoInfo.videoUrl);
        }
    }

    /**
     * 初始化悬浮窗播放器参数设置
     */
    private void initFloatingVideo() {
        // The floating view is created and permission-checked only on the first call; later calls
        // reuse it and only replace its player.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.videoUrl)) return;
        if (floatingVideo == null) {
            floatingVideo = new VideoFloatingView(this);
            floatingVideo.checkPermission(); // 检测有无权限
            floatingVideo.setVisibility(View.GONE);// 不显示
        }

        if (!hasVideo()) return;
        float ratio = videoInfo.height / (float) videoInfo.width;
        // The floating window is 32% of the screen width, using int arithmetic that multiplies
        // before it divides: 1080 * 240 / 750 = 345 (from 345.6). The height follows the video
        // ratio, e.g. 345 * 0.5625 = 194.
        floatingWidth = DisplayUtils.getScreenWidth(this) * (int) VIDEO_DESIGN_HEIGHT / DESIGN_WIDTH;
        floatingHeight = (int) (floatingWidth * ratio);

        // 悬浮窗使用新建的播放器
        IjkVideoView surfaceView = new IjkVideoView(this);
        // A separate player opened on the same URL, so the inline and floating players keep their
        // own positions; the screen listener syncs them by seeking.
        surfaceView.setAsync(true);
        surfaceView.requestFocus();
        surfaceView.setVideoPath(videoInfo.videoUrl);
        floatingVideo.addPlayerView(surfaceView, floatingWidth, floatingHeight);

        // Added to the window now only if permission is already held; otherwise onOutOfScreen adds
        // it once permission exists and the inline video plays.
        if (floatingVideo.hasPermission()) {
            floatingVideo.addToWindow(floatingWidth, floatingHeight);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isOutOfScreen) { // 悬浮窗播放
            Log.i(TAG, "onPause: ");
            // Pausing and hiding here keeps the floating copy still while the page is not in
            // front; onResume reverses both steps.
            floatingVideo.pause();
            floatingVideo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // While the inline player is still out of view, the floating copy takes over again and the
        // inline player is paused, so only one of them plays.
        if (isOutOfScreen) {
            videoModule.pause();
            floatingVideo.resume();
            floatingVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup tolerates an early finish from onCreate through null checks. The follow animator
        // is cancelled so it no longer runs after the page is gone, and the floating player's view
        // is hidden.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (mCommentView != null) {
            mCommentView.release();
        }
        if (holderManager != null) {
            holderManager.clear();
        }
        if (presenter != null) {
            presenter.cancelRequests();
        }
        if (followAnimator != null) {
            followAnimator.cancel();
            followAnimator = null;
        }
        if (videoModule != null) {
            videoModule.release();
        }

        // 销毁悬浮窗播放器
        if (floatingVideo != null) {
            floatingVideo.hideView();
        }
    }

    // A new comment is inserted into the list holder and the bottom bar refreshes its count; an
    // event without a comment is ignored.
    public void onEventMainThread(CommentAddedEvent event) {
        if (event.comment == null) {
            return;
        }
        for (ViewStubHolder holder : holderManager.getHolders()) {
            if (holder instanceof PostDetailRecyclerHolder) {
                ((PostDetailRecyclerHolder) holder).addComment(event.comment);
            } else if (holder instanceof PostDetailBottomBarHolder) {
                ((PostDetailBottomBarHolder) holder).refreshCommentCount();
            }
        }
    }

    // Reports a completed share for this post. Only a successful result raises the bottom bar's
    // share count; errors and completion do nothing.
    public void addShare() {
        DiscoveryAddShareRequest request = new DiscoveryAddShareRequest(postId);
        request.setRequestListener(new ApiRequestListener<AddShareResult>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(AddShareResult result) {
                handleAddShareResult(result);
            }

            public void handleAddShareResult(AddShareResult result) {
                if (!result.mSuccess) {
                    return;
                }
                for (ViewStubHolder holder : holderManager.getHolders()) {
                    if (holder instanceof PostDetailBottomBarHolder) {
                        ((PostDetailBottomBarHolder) holder).incrementShareCount();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        addRequestToQueue(request);

    }

    public void onEventMainThread(LikeStatusChangedEvent event) {
        // bizType 2 routes the like state to the list item at event.targetId. bizType 1 routes it to
        // the bottom bar. Any other bizType is ignored.
        if (event.bizType == 2) {
            for (ViewStubHolder holder : holderManager.getHolders()) {
                if (holder instanceof PostDetailRecyclerHolder) {
                    ((PostDetailRecyclerHolder) holder).updateLikeStatus(event.targetId, event.liked);
                }
            }
        }
        if (event.bizType == 1) {
            for (ViewStubHolder holder : holderManager.getHolders()) {
                if (holder instanceof PostDetailBottomBarHolder) {
                    ((PostDetailBottomBarHolder) holder).setLikeActive(event.liked);
                }
            }
        }
    }

    // Passes every follow change, with its target uid, to the follow notice view.
    public void onEventMainThread(FollowStatusEvent event) {
        if (mFollowNotifyView != null) {
            mFollowNotifyView.setFollowStatus(event.followStatus, event.targetUid);
        }
    }

    // Only a save of this post (event value equal to postId) calls presenter.finishRequests(), the
    // same call the empty view makes when fetching starts.
    public void onEventMainThread(PostSavedEvent entity) {
        if (entity.value == postId) {
            presenter.finishRequests();
        }
    }

    // Opens the share dialog when the loaded detail carries share info and otherwise does nothing;
    // message is not used. Each platform tap shares and then calls addShare. Opening the dialog
    // also stops the video host.
    @Override
    public void showToast(String message) {
        if (postDetail != null && postDetail.shareNewInfo != null) {
            // 分享弹框
            new ShareDialog2(this, postDetail.shareNewInfo, new ShareClickListener() {
                @Override
                public void onPlatformClick(SharePlatform platform) {
                    ShareUtils.shareTo(PostDetailActivity.this, platform);
                    addShare();
                }
            }).show();
            if (videoModule != null) {
                videoModule.onHostStop();
            }
        }
    }

    // Binds a loaded detail. The list holder gets the tracker first, even if it is still null.
    // videoInfo is set before the holders bind, since bindViews reads it. A deleted post is still
    // bound, then a toast shows and the page finishes after 1200 ms, which skips tracking and the
    // follow notice.
    @Override
    public void showDetail(final PostDetailResult detail) {
        recyclerHolder.setAnalyser(pageTracker);

        videoInfo = detail.videoInfo;
        if (videoInfo != null) {
            // Integer pixels from screen width times height over width, e.g. 1080 * 1080 / 1920 =
            // 607; the width must be non-zero.
            videoPlayerHeight = (BdUtils.getScreenWidth(mContext) * videoInfo.height) / videoInfo.width;
            imageLayerModule.hideActionButtons();// 有视频图片层隐藏操作按钮
        }

        this.postDetail = detail;
        mEmptyView.setVisibility(View.GONE);
        for (ViewStubHolder holder : holderManager.getHolders()) {
            holder.bind(detail);// 更新数据并显示View
        }
        if (detail.mIsDelete == 1) {
            DToast.showToast(this, "该心得已被删除");
            mEmptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1200L);
            return;
        }

        // The follow status is copied onto user_info before loadData, so the notice gets the
        // current state.
        detail.user_info.flag = detail.followStatus;
        if (pageTracker == null) {// 页面埋点尚未初始化时延后执行
            pendingRunnable = () -> updatePageTrack(detail);
        } else {
            updatePageTrack(detail);
        }

        // 关注引导浮层
        if (detail.mCanToastFollowGuide) {
            mFollowNotifyView.loadData(detail.user_info, detail.postId);

            // Slides the notice down by 66dp plus the status bar height, e.g. 198 + 72 = 270 px at
            // density 3 with a 72 px bar, over 300 ms.
            if (followAnimator == null) {
                float offset = DisplayUtils.dp2px(66f) + ActivityStateUtils.getStatusBarHeight(this);
                followAnimator = ObjectAnimator.ofFloat(mFollowNotifyView, "translationY", new float[]{0, offset});
                followAnimator.setDuration(300);
                followAnimator.setInterpolator(new LinearInterpolator());
            }
            followAnimator.start();


            // The exposure event is sent each time this branch shows the notice, with the post id
            // and author uid.
            Map<String, Object> properties = new HashMap<>();
            properties.put("e_name", "心得详情页_浮层曝光");
            properties.put("post_id", detail.postId);
            properties.put("uid", detail.user_info.uid);

            //关注浮层[float_start]
            EventTracker.getInstance().trackEvent("float_start", properties);

            // toastShowTime is in seconds, e.g. 3 becomes 3000 ms. Then the view slides back from the
            // same offset to 0, and this animator replaces the field.
            mEmptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the slide-back if the notice view reference is null when the delay
                    // ends.
                    if (mFollowNotifyView == null) {
                        return;
                    }
                    int height = mFollowNotifyView.getHeight();
                    float offset = DisplayUtils.dp2px(66f) + ActivityStateUtils.getStatusBarHeight(PostDetailActivity.this);
                    followAnimator = ObjectAnimator.ofFloat(mFollowNotifyView, "translationY",
                            new float[]{offset, 0});
                    followAnimator.setDuration(300);
                    followAnimator.setInterpolator(new LinearInterpolator());
                    followAnimator.start();
                }
            }, detail.user_info.toastShowTime * 1000);
        }
    }

    @Override
    public void showLoadError() {
        resetEmptyViewAsFailed();
    }

    // A share failure ends the page instead of showing an error.
    @Override
    public void showShareError() {
        finish();
    }

    @Override
    public void updateShareCount(String count) {
        for (ViewStubHolder holder : holderManager.getHolders()) {
            if (holder instanceof PostDetailBottomBarHolder) {
                ((PostDetailBottomBarHolder) holder).setShareCount(count);
            }
        }
    }

    // Opens the comment input with no parent, so the comment is top level, and scrolls the list to
    // its first item; onCommentItemClick does the same for replies.
    @Override
    public void showLoading() {
        //展开键盘，弹出评论框
        mCommentView.showKeyboard();
        mCommentView.setParentComment(null);

        for (ViewStubHolder holder : holderManager.getHolders()) {
            if (holder instanceof PostDetailRecyclerHolder) {
                ((PostDetailRecyclerHolder) holder).scrollToFirstItem();
            }
        }
    }

    // Shows the overflow menu with share, edit and delete entries; a new PopupWindow is built on
    // each call.
    @Override
    public void hideLoading() {
        // 显示菜单弹框
        final PopupWindow popup = new PopupWindow();
        View content = LayoutInflater.from(this).inflate(R.layout.disc_detail_popup_menu, null);
        content.findViewById(R.id.fl_menu_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through showToast, which opens the share dialog and ignores the string
                // argument.
                showToast("顶部分享");
                popup.dismiss();
            }
        });
        content.findViewById(R.id.fl_menu_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit opens the publish page in edit mode, prefilled with the post's current
                // content. It does nothing until the detail and its post_info have loaded.
                popup.dismiss();
                if (postDetail != null && postDetail.post_info != null) {

                    Intent intent = new Intent(PostDetailActivity.this, DiscoveryPublishActivity.class);
                    if (!CollectionUtils.isEmpty(postDetail.mTopicInfos)) {
                        intent.putExtra("topic_id", postDetail.mTopicInfos.get(0).topicId);
                    }
                    DiscoveryPublishModel publishModel = new DiscoveryPublishModel();
                    publishModel.postId = postId;
                    publishModel.imgs = postDetail.imgs;
                    // The video is passed on only when both its URL and its cover image are set;
                    // the image list is passed either way.
                    if (postDetail.videoInfo != null && !TextUtils.isEmpty(postDetail.videoInfo.videoUrl)
                            && !TextUtils.isEmpty(postDetail.videoInfo.image)) {
                        BdPublishImgInfo imgInfo = new BdPublishImgInfo(3);
                        imgInfo.setVideoThumbUrl(postDetail.videoInfo.image);
                        imgInfo.setUrl(postDetail.videoInfo.videoUrl);
                        publishModel.videoInfo = imgInfo;
                        intent.putExtra("is_video_type", true);
                    }
                    publishModel.subject = postDetail.post_info.subject;
                    publishModel.content = postDetail.post_info.content;
                    publishModel.topicModels = postDetail.mTopicInfos;
                    // 遍历找到Holder里的ListData, 把关联商品找到
                    for (ViewStubHolder holder : holderManager.getHolders()) {
                        if (holder instanceof PostDetailRecyclerHolder) {
                            List<PostDetailResult.ProductInfo> list = ((PostDetailRecyclerHolder) holder).getDataList();
                            if (!CollectionUtils.isEmpty(list)) {
                                // Only the first product in the list holder's data becomes the
                                // related product; an empty list leaves it unset.
                                publishModel.relationProduct = list.get(0).toSelectedEvent();
                            }
                        }
                    }

                    intent.putExtra("is_edit_mode", true);
                    intent.putExtra("publish_model", publishModel);
                    startActivity(intent);
                }
            }
        });
        content.findViewById(R.id.fl_menu_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
                popup.dismiss();
            }
        });

        popup.setContentView(content);
        int width = DisplayUtils.dp2px(104f);
        popup.setWidth(width);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        popup.setHeight(-2);
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);


        // The status bar height is added only on Lollipop and later. x right-aligns the 104dp menu
        // with a 12dp margin: at density 3 on a 1080 px screen, x = 1080 - 312 - 36 = 732, and
        // with a 72 px status bar, y = 72 + 99 = 171.
        int dy = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dy = StatusBarUtils.getStatusBarHeight(this);
        }

        int x = DisplayUtils.getScreenWidth(this) - width - DisplayUtils.dp2px(12f);
        int y = dy + DisplayUtils.dp2px(33f);
        popup.showAtLocation(mFlRoot, Gravity.LEFT | Gravity.TOP, x, y);
    }

    // The confirm button records an analytics event, closes the dialog and starts deletePost;
    // cancel only closes it.
    private void showDeleteConfirm() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setMessageText("删除后无法恢复哦，确定删除吗？")
                .setMessageGravity(Gravity.CENTER)
                .setOkTextColor(R.color.text_black)
                .setOkButton("确定删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse("发现社区心得详情页_删除点击");
                        dialog.dismiss();

                        deletePost();
                    }
                })
                .setCancelTextColor(R.color.colorAccent)
                .setCancelButton("暂不删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void deletePost() {
        // The loading dialog is dismissed in onComplete, whatever the outcome.
        showLoadingDialog();
        DiscoveryDeletePostRequest request = new DiscoveryDeletePostRequest(postId);
        request.setRequestListener(new ApiRequestListener<PostDetailResult>() {
            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(PostDetailResult result) {
                handleDeleteResult(result);
            }

            public void handleDeleteResult(PostDetailResult result) {

                // On success, subscribers learn of the deletion through PostDeletedEvent before
                // this page finishes; on failure the server message is shown and the page stays
                // open. onError does nothing.
                if (result.mSuccess) {
                    EventBus.getDefault().post(new PostDeletedEvent(postId));
                    // Prevents a second finish if the page is already finishing.
                    if (!ActivityStateUtils.isActivityFinished(PostDetailActivity.this)) {
                        finish();
                    }
                } else {
                    DToast.showToast(PostDetailActivity.this, result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
            }

        });
        addRequestToQueue(request);
    }

    // Receives the gallery pager and video container. The order matters: setupVideoCover needs the
    // module, and initFloatingVideo creates the floating view that the module's screen listener
    // uses. Each call creates a new VideoModule.
    @Override
    public void bindViews(ViewPager galleryView, FrameLayout videoContainer) {
        this.viewPager = galleryView;
        this.videoContainer = videoContainer;
        initVideoModule();
        setupVideoCover();
        initFloatingVideo();//初始化悬浮窗
    }

    // With a video, page 0 is the video: tapping it plays the video and never opens the layer.
    // Other pages open the image layer, but only when BdLoginState.isBdLoginType() holds. The
    // analytics event is sent for every tap; e.g. page 2 opens the layer, and page 0 of a video
    // post only plays.
    @Override
    public void onImageClick(int position, List<String> imageList) {
        if (BdLoginState.isBdLoginType() && (position != 0 || !hasVideo())) {
            showImageLayer();// 进入图片层
        }
        if (position == 0 && hasVideo()) {
            videoModule.playVideo(videoInfo.videoUrl);
        }
        analyse("发现社区内容详情页_图片区块");
    }

    @Override
    public void onHeightChanged(int height) {
        for (ViewStubHolder holder : holderManager.getHolders()) {
            if (holder instanceof PostDetailTopBarHolder) {
                ((PostDetailTopBarHolder) holder).onScrollChanged(height);
            }
        }
    }

    // Forwards the list's scroll distance to the top bar holder.
    @Override
    public void onScrollDistance(int y) {
        for (ViewStubHolder holder : holderManager.getHolders()) {
            if (holder instanceof PostDetailTopBarHolder) {
                ((PostDetailTopBarHolder) holder).onOffsetChanged(y);
            }
        }
    }

    // 封面图加载完成回调
    @Override
    public void onCoverLoaded(Bitmap bitmap) {
        for (ViewStubHolder holder : holderManager.getHolders()) {
            if (holder instanceof PostDetailTopBarHolder) {
                ((PostDetailTopBarHolder) holder).setBackground(bitmap);
            }
        }
    }

    // Same steps as showLoading, but the tapped comment becomes the parent, so the new comment is
    // a reply to it.
    @Override
    public void onCommentItemClick(Comment comment) {
        mCommentView.showKeyboard();
        mCommentView.setParentComment(comment);

        for (ViewStubHolder holder : holderManager.getHolders()) {
            if (holder instanceof PostDetailRecyclerHolder) {
                ((PostDetailRecyclerHolder) holder).scrollToFirstItem();
            }
        }
    }


    // Retry only puts the empty view back into its fetching state, as at startup.
    private void resetEmptyViewAsFailed() {
        mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.resetAsFetching();
            }
        });
    }

    // Moves the player into the layer. With a video, the controller ratio becomes screen height
    // over width, minus the navigation bar when one exists: e.g. (2340 - 126) / 1080 = 2.05. The
    // top bar is hidden while the layer shows.
    private void showImageLayer() {
        // 把播放器移到图片层中
        videoModule.attachToContainer(imageLayerModule.getVideoWrapper());
        if (hasVideo()) {
            videoModule.toggleFullScreenIcon();
            if (BdUtils.hasNavigationBar(this)) {// 有虚拟按键全屏
                videoModule.setControllerRatio((BdUtils.getScreenHeight(this) - BdUtils.getNavigationBarHeight(this)) / (float) BdUtils.getScreenWidth(this));// 将虚拟按键位置算出塞入比例
            } else {// 无虚拟按键
                videoModule.setControllerRatio(BdUtils.getScreenHeight(this) / (float) BdUtils.getScreenWidth(this));
            }
        }
        imageLayerModule.setWatermarks(getWaterMarks());
        // The cast requires the pager's adapter to be a GalleryHolder.GalleryAdapter; the layer
        // opens on the page the video module tracks.
        imageLayerModule.show(((GalleryHolder.GalleryAdapter) viewPager.getAdapter()).getImageUrls(), videoModule.getCurrentPage(), hasVideo());
        for (ViewStubHolder holder : this.holderManager.getHolders()) {
            if (holder instanceof PostDetailTopBarHolder) {
                holder.view.setVisibility(View.GONE);
            }
        }
    }

    // Reverses showImageLayer: the layer is removed before the player returns to the inline
    // container, and the controller ratio goes back to the video's own height over width.
    private void hideImageLayer() {
        imageLayerModule.remove();
        if (hasVideo()) {
            videoModule.toggleFullScreenIcon();
            videoModule.setControllerRatio(videoInfo.height / (float) videoInfo.width);// 恢复正常宽高
        }
        for (ViewStubHolder holder : this.holderManager.getHolders()) {
            if (holder instanceof PostDetailTopBarHolder) {
                holder.view.setVisibility(View.VISIBLE);
            }
        }
        videoModule.attachToContainer(videoContainer);
    }

    // Returns null without a detail or member id. The marks are built once and cached; if creation
    // yields nothing, the list stays empty and the next call tries again.
    private List<WaterMark> getWaterMarks() {
        if (postDetail == null || TextUtils.isEmpty(postDetail.mMemberId)) {
            return null;
        }
        if (watermarks == null) {
            watermarks = new ArrayList<>();
        }
        if (watermarks.size() == 0) {
            List<WaterMark> marks = BdBitmapUtils.createWaterMarks(this, postDetail.mMemberId);
            if (!CollectionUtils.isEmpty(marks)) {
                watermarks.addAll(marks);
            }
        }
        return watermarks;
    }

    // Inside the layer, a tap on the video page plays it and keeps the layer open, and any other
    // page closes the layer. Either way the inline pager jumps to that page without animation.
    @Override
    public void onImageLayerItemClick(int position) {
        if (position == 0 && hasVideo()) {
            videoModule.playVideo(videoInfo.videoUrl);
        } else {
            hideImageLayer();
        }
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onBackBtnClick(int position) {
        hideImageLayer();
        viewPager.setCurrentItem(position, false);
    }

    // Back first closes the image layer; only a further back leaves the page.
    @Override
    public void onBackPressed() {
        if (imageLayerModule.isShowing()) {
            hideImageLayer();
        } else {
            super.onBackPressed();
        }
    }

    // Needs the tracker, the detail and its list, and does nothing without any of them. That is
    // why showDetail parks the call in pendingRunnable before the tracker exists.
    private void updatePageTrack(PostDetailResult detail) {
        if (pageTracker == null || detail == null || detail.getList() == null) return;

        pageTracker.onDataLoaded(true, detail.mPageTrackData, detail.getList());
    }

    // Creates the tracker on the first call from the list holder's view, which must be a
    // PullToRefreshRecyclerView, and returns it in a fresh list each time. Tracking deferred by
    // showDetail runs here once.
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> listeners = new ArrayList<>();
        if (pageTracker == null) {
            pageTracker = new PageTracker((PullToRefreshRecyclerView) recyclerHolder.view);
            Map<String, Object> params = new HashMap<>();
            params.put("e_name", "推荐心得_列表曝光");
            pageTracker.setExtraParams(params);

        }
        listeners.add(pageTracker);
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        return listeners;
    }

    // Does nothing before a video module exists. It downloads at once on Wi-Fi and asks for
    // confirmation on mobile data; with neither connection it shows a connection hint. The confirm
    // handler repeats the null check.
    @Override
    public void execute() {
        if (videoModule == null) return;
        if (NetworkUtils.isWifiConnected(AppGlobals.getApplication())) {
            videoModule.downloadVideo();
        } else if (NetworkUtils.isMobileConnected(AppGlobals.getApplication())) {
            new AlertDialog.Builder(this).setTitle("温馨提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (videoModule != null) {
                        videoModule.downloadVideo();
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage("当前为蜂窝网络，确定下载视频吗？").create().show();
        } else {
            DToast.showToast(this, "请检查网络连接");
        }
    }

    // Both denial outcomes show the same storage permission dialog.
    @Override
    public void showDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    private static final String TAG = "PostDetailActivity";
    // Used only for the floating window width, which is 240/750 = 32% of the screen width.
    private static final int DESIGN_WIDTH = 750;
    private static final float VIDEO_DESIGN_HEIGHT = 240;
}
