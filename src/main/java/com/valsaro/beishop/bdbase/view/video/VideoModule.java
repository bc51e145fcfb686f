/*
 * Wraps an IjkVideoView and its custom controller in one inflated view that a host can move
 * between containers, and decides when that player starts, pauses or resumes. The constructors
 * inflate the layout, wire player and controller callbacks, register with the network-change
 * helper, and hand the shared VideoAutoPlayConfig to a scroll-visibility helper. Host lifecycle,
 * ViewPager page events and network events all lead to onHostStart or onHostStop, which check the
 * shared flags and the active versus current page before calling startPlayback or resuming.
 * startPlayback either posts a delayed MSG_RESUME_PLAY or calls loadAndPlay, which does nothing
 * until playVideo or setVideoPath has stored a path. The handler drives the hint toast, error
 * recovery and delayed starts, and release() unregisters the listeners and frees the player.
 */
package com.valsaro.beishop.bdbase.view.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dovar.dtoast.DToast;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.android.hbvideoplayer.media.OnButtonClickListener;
import com.valsaro.android.hbvideoplayer.media.OnProcessUpdateListener;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.HostLifeCycleListener;
import com.valsaro.beishop.bdbase.InsertVideoUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.event.UserEvent;
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper;
import com.valsaro.beishop.bdbase.save.VideoSaveHelper;
import com.valsaro.beishop.bdbase.sharenew.dialog.LoadingProgressDialog;
import com.valsaro.beishop.bdbase.view.BaseCardPageView;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.bdbase.view.LiveFloatingView;
import com.valsaro.beishop.bdbase.view.video.helper.VideoAutoPlayConfig;
import com.valsaro.beishop.bdbase.view.video.helper.VideoNetChangeHelper;
import com.valsaro.beishop.bdbase.view.video.helper.VideoScrollPlayHelper;
import com.valsaro.video.BeiDianMediaControllerBar;
import com.valsaro.video.BeiDianMediaControllerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频模块
 *
 * <p>播放状态由{@link VideoAutoPlayConfig}记录，滚动可见性由{@link VideoScrollPlayHelper}处理。
 */
public class VideoModule implements ViewPager.OnPageChangeListener, NoLeakHandler.MessageHandler,
        HostLifeCycleListener, IVideoNetChangeListener, IVideoPlayStatusListener {

    /**
     * Only MODE_EMBED and MODE_HIDDEN are stored by setMode; any other value leaves the mode
     * unchanged.
     */
    public static final int MODE_EMBED = 1; // 内嵌模式
    public static final int MODE_HIDDEN = 2; // 隐藏以播放音频
    /**
     * Shares the value 3 with MSG_SEEK, so handleMessage processes it through the MSG_SEEK case.
     */
    private static final int MSG_SEEK_RESTORE = 3;
    // 工具条的超时时间
    private static final int CTRL_BAR_TIMEOUT = 2000;
    /**
     * Value of activePage when no pager is bound, which turns off every page check.
     */
    private static final int NO_POSITION = -1;
    /**
     * Milliseconds the hint toast stays visible before MSG_HIDE_TOAST hides it.
     */
    private static final int TOAST_DURATION = 5000;
    /**
     * What codes for handleMessage: show and hide the hint toast, seek after an error, and start
     * playback after a delay.
     */
    private static final int MSG_SHOW_TOAST = 1;
    private static final int MSG_HIDE_TOAST = 2;
    private static final int MSG_SEEK = 3;
    private static final int MSG_RESUME_PLAY = 4;

    // 视频容器
    private View videoContainer;
    // ViewPager
    private View pagerView;

    // 控制器框架（包含自己写的MediaController）
    private View controllerFrame;
    // 播放器
    private IjkVideoView videoView;
    // 控制器视图（自己改写的MediaController）
    private BeiDianMediaControllerView controllerView;
    // 下方工具条
    private BeiDianMediaControllerBar controllerBar;
    // 缓冲进度条
    private RotationView bufferProgress;
    /**
     * Network hint, posted by showToastHint and hidden TOAST_DURATION later.
     */
    private TextView toastView;
    // 提前显示的播放图标和图片封面（避免首帧黑色）
    private ImageView coverView;
    /**
     * Play icon overlay: loadAndPlay hides it and onPlayComplete shows it again, and
     * resumeIfVisible refuses to resume while it is visible.
     */
    private ImageView playCoverView;
    // 下载按钮
    private ImageView downloadButton;

    /**
     * Stays null when a constructor gets a null host, because the constructor then returns before
     * any view or the handler is created.
     */
    private Context context;

    // 播放器
    private IMediaPlayer mediaPlayer;
    // 全屏按钮
    private ImageView fullScreenButton;

    /**
     * Created in bindHost with this as its target, so every message ends up in handleMessage;
     * release() removes all four message types.
     */
    private NoLeakHandler handler;

    // 当前就近的page位置
    private int currentPage = 0;
    // 是否启用page变更通知
    // 0代表第一个页面，-1代表非viewpager环境
    private int activePage = NO_POSITION;
    // 记录当前视频路径（避免播放器没有prepare时取不到）
    private String videoPath;

    /**
     * Counts error callbacks with what == -10000 since the last completion; once it reaches 3,
     * later errors are consumed without another retry.
     */
    private int errorCount = 0;
    /**
     * Millisecond position to seek back to after an error; it is captured on the first failure and
     * reset to 0 on completion.
     */
    private int seekPosition = 0;
    private int mode = MODE_EMBED;

    // 是否已经播放
    private boolean started = false;
    /**
     * Set by a -10000 error, cleared by the next onPrepared, and reported by hasError().
     */
    private boolean hasError = false;
    /**
     * Changed only by toggleFullScreenIcon, which reads it to choose the icon before flipping it.
     */
    private boolean fullScreen = false;

    private View.OnClickListener downloadClickListener;
    private IVideoStatusListener statusListener;
    private IVideoAnalyseListener analyseListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IVideoNetChangeListener netChangeListener;
    /**
     * Receives this module and playState, so the visibility checks it makes act on the same flags
     * used here.
     */
    private VideoScrollPlayHelper screenHelper;
    /**
     * Pixel width used by onPageScrollStateChanged to move the video fully off screen when a page
     * other than 0 settles.
     */
    private int screenWidth;

    /**
     * Must be called after construction, because it resizes controllerFrame, which initView sets.
     * The hidden branch shrinks the controller frame to 1x1 px so that audio keeps playing with
     * the video out of sight, and keeps the seek bar showing. It also sets the hidden flag, which
     * onPrepared and the sound switch treat as "sound off".
     */
    public void setMode(int mode) {
        if (mode == MODE_EMBED || mode == MODE_HIDDEN) {
            this.mode = mode;
        }
        if (mode == MODE_HIDDEN) {
            playState.setHiddenByUser(true);
            controllerFrame.getLayoutParams().width = 1;
            controllerFrame.getLayoutParams().height = 1;
            controllerView.setSeekBarNeverHide();
        }
    }

    /**
     * Returns the same config instance the scroll helper holds, so changes made through it affect
     * every playback check in this class.
     */
    public VideoAutoPlayConfig getPlayState() {
        return playState;
    }

    /**
     * 适当的场景下激活的页面
     */
    public void setActivePage(final int page) {
        // A value of 0 or more means playback only starts while currentPage equals it; NO_POSITION
        // turns off the page checks.
        activePage = page;
    }

    /**
     * Only embed mode shows the network toast, the hint and the controller during page scrolls.
     */
    private boolean isNormalMode() {
        return mode == MODE_EMBED;
    }

    /**
     * 播放状态
     */
    private final VideoAutoPlayConfig playState = new VideoAutoPlayConfig();

    /**
     * A ratio of 0 is passed on, and initView turns it into a controller ratio of 1.
     */
    public VideoModule(Context context, View.OnClickListener fullScreenListener) {
        this(context, fullScreenListener, null, 0);
    }


    /**
     * @param fullScreenListener 全屏按钮监听器
     */
    public VideoModule(Context context, final View.OnClickListener fullScreenListener,
                       IMediaPlayer.OnPreparedListener onPreparedListener, float ratio) {
        // A null context leaves every view, the handler and the helpers unset.
        if (context == null) {
            return;
        }
        this.context = context;

        // The context is also the host here, so an AnalyseActivity context gets its lifecycle
        // bound to the scroll helper.
        bindHost(context, fullScreenListener, onPreparedListener, ratio);
    }

    public VideoModule(Context context, View.OnClickListener fullScreenListener,
                       IMediaPlayer.OnPreparedListener onPreparedListener) {
        this(context, fullScreenListener, onPreparedListener, 0);
    }

    /**
     * @param fullScreenListener 全屏按钮监听器
     */
    public VideoModule(AnalyseFragment fragment, View.OnClickListener fullScreenListener,
                       IMediaPlayer.OnPreparedListener onPreparedListener, float ratio) {
        if (fragment == null) {
            return;
        }
        // The fragment's activity is used as the context for inflation, toasts and dialogs.
        this.context = fragment.getActivity();

        bindHost(fragment, fullScreenListener, onPreparedListener, ratio);
    }

    public VideoModule(AnalyseFragment fragment, View.OnClickListener fullScreenListener,
                       IMediaPlayer.OnPreparedListener onPreparedListener) {
        this(fragment, fullScreenListener, onPreparedListener, 0);
    }

    /**
     * Views are built before the handler exists; this only works because the listeners set up in
     * initView reach the handler later, when callbacks fire.
     */
    private void bindHost(Object host, View.OnClickListener fullScreenListener,
                          IMediaPlayer.OnPreparedListener onPreparedListener, float ratio) {
        screenWidth = BdUtils.getScreenWidth(context);
        // 初始化视图
        initView(context, fullScreenListener, onPreparedListener, ratio);
        handler = new NoLeakHandler(this);
        // 处理网络变化
        VideoNetChangeHelper.getInstance().addListener(this);
        // 处理滚动时的状态变更
        screenHelper = new VideoScrollPlayHelper(this, playState);

        if (host == null) {
            return;
        }

        // In this branch host and context are the same object, because only the Context
        // constructor passes a context as the host.
        if (host instanceof AnalyseActivity) {
            screenHelper.bindActivity((AnalyseActivity) context);
        } else if (host instanceof AnalyseFragment) {
            screenHelper.bindFragment((AnalyseFragment) host);
        }
    }

    public View getVideoView() {
        return this.videoView;
    }

    /**
     * 绑定到ScrollView上(可以判断在可视区域)
     *
     * @param view scrollView
     */
    public void attachView(View view) {
        // Lets the scroll helper check whether the video lies in the visible area of this scroll
        // view.
        if(screenHelper != null) {
        	screenHelper.attachScrollView(view);
        }
    }

    public void setScreenStatusListener(IScreenStatusListener listener) {
    	if (screenHelper != null) {
			screenHelper.setScreenStatusListener(listener);
		}
    }

    /**
     * Sets the delay in milliseconds that startPlayback waits, through MSG_RESUME_PLAY, before
     * loading, as long as interaction is still allowed.
     */
    public void setTimestamp(long timestamp) {
        if (playState != null) {
            playState.setTimestamp(timestamp);
        }
    }

    /**
     * 绑定到viewPager上，监听页面切换
     */
    public void bindPageView(View pageView) {
        // Registers for page callbacks only on ViewPager or BaseCardPageView; any other view is
        // still stored but never sends page events.
        if (pageView == null) {
            return;
        }
        if (pageView instanceof ViewPager) {
            ((ViewPager) pageView).addOnPageChangeListener(this);
        } else if (pageView instanceof BaseCardPageView) {
            ((BaseCardPageView) pageView).addOnPageChangeListener(this);
        }

        this.pagerView = pageView;

        // 如果未设置激活页面，默认激活第0页
        if (activePage == NO_POSITION) {
            // Binding a pager without an active page makes page 0 the only page where the video
            // may play.
            setActivePage(0);
        }
    }

    /**
     * 初始化视图
     */
    private void initView(Context context, final View.OnClickListener fullScreenListener,
                          final IMediaPlayer.OnPreparedListener onPreparedListener, float ratio) {
        // Inflated without a parent, so nothing shows until attachToContainer adds videoContainer
        // to a layout.
        View rootView = View.inflate(context, R.layout.layout_video, null);
        controllerBar = (BeiDianMediaControllerBar) rootView.findViewById(R.id.media_controller_bar);
        controllerFrame = rootView.findViewById(R.id.media_controller_frame);
        bufferProgress = (RotationView) rootView.findViewById(R.id.media_controller_buffer_pb);
        toastView = (TextView) rootView.findViewById(R.id.pdt_video_toast);
        coverView = (ImageView) rootView.findViewById(R.id.pdt_fake_first_frame_iv);
        playCoverView = (ImageView) rootView.findViewById(R.id.pdt_fake_first_frame_iv_bofang);
        downloadButton = (ImageView) rootView.findViewById(R.id.media_controller_download);
        controllerView = (BeiDianMediaControllerView) rootView.findViewById(R.id.media_controller_view);
        fullScreenButton = (ImageView) rootView.findViewById(R.id.media_controller_full_screen);
        videoView = (IjkVideoView) rootView.findViewById(R.id.video_view);
        videoContainer = rootView.findViewById(R.id.fl_video);

        // 设置控制栏隐藏的时间
        controllerView.setCtrlBarVisibleTimeOut(CTRL_BAR_TIMEOUT);
        assert controllerView != null;
        controllerView.setType(1);
        controllerView.setTypeText(null);
        controllerView.setPlayPauseButtonDrawables(new int[]{R.drawable.ic_video_play, R.drawable.ic_video_pause});
        controllerView.setAdjustEnable(false);
        controllerView.setIsConsumeTouch(false);
        // A ratio of 0 means "not given" and falls back to 1.
        if (ratio == 0) {
            controllerView.setVideoRatio(1);
        } else {
            controllerView.setVideoRatio(ratio);
        }
        controllerView.setTitle("video");
        controllerView.setType(1);
        controllerView.setFitsSystemWindows(true);
        controllerView.inflate();

        // 设置播放器控制器
        videoView.setMediaController(controllerView);
        // 设置视频播放器比例大小
        videoView.setRatio(0);
        videoView.setAsync(true);
        videoView.requestFocus();
        // 错误归零
        errorCount = 0;
        // 初始化静音
        playState.setHiddenByUser(NetworkUtils.isWifiConnected(AppGlobals.getApplication()));
        // 初始化状态监听
        bindPlayerListeners(onPreparedListener);
        // 默认不显示缓冲
        bufferProgress.setVisibility(View.GONE);

        // 设置全屏按钮监听器
        controllerView.setFullScreenButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the click straight to the caller's full-screen listener.
                fullScreenListener.onClick(v);
            }
        });
    }

    private void bindPlayerListeners(final IMediaPlayer.OnPreparedListener onPreparedListener) {
        // 控件栏按钮点击监听
        controllerView.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onPlayClick() {
                // Only a user pause or a finished video, both of which set userPaused, reloads
                // through startPlayback. Interaction is cleared first so that startPlayback skips
                // the timestamp delay and loads at once.
                if (playState.isUserPaused()) {
                    playState.setInteractionAllowed(false);
                    startPlayback();
                }

                showToastHint();
                // 清理锁：交互恢复，暂停清零
                playState.setLockedByUser(false);
                playState.setUserPaused(false);
                if (analyseListener != null) {
                    analyseListener.onVideoPlay();
                }
            }

            @Override
            public void onPauseClick() {
                // The lock stops onHostStart, onPageSelected and onNetChanged from resuming until
                // the user presses play.
                playState.setLockedByUser(true);
                if (analyseListener != null) {
                    analyseListener.onVideoPause();
                }
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Returning true marks the error as handled by this listener; after three counted
                // failures nothing more is tried.
                if (errorCount >= 3) {
                    return true;
                }
                if (DeviceUtils.isDebug()) {
                    DToast.showToast(context, "LIVESHOW onError()");
                }
                // Only what == -10000 starts recovery; other error codes are consumed silently.
                if (what == -10000) {
                    hasError = true;
                    // Keeps the position from the first failure. For example, a failure at 42 s
                    // stores 42000, and the retry 3 s later restarts playback and seeks to 42000.
                    if (seekPosition == 0) {
                        seekPosition = getCurrentPosition();
                    }
                    showBufferingDelayed();
                    errorCount++;
                }
                return true;
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                hasError = false;
                // 隐藏缓冲
                controllerView.showLoading(false);
                // 保存播放器
                mediaPlayer = iMediaPlayer;
                // 播放就隐藏封面
                coverView.setVisibility(View.GONE);

                // Set on every prepare, and then used as a "player is prepared" flag: play() and
                // onHostStart resume instead of reloading, and isAutoPlay reports it.
                playState.setMutedByUser(true);
                // The hidden flag means sound off, so a freshly prepared player starts at volume 0
                // with the button in state 2.
                if (playState.isHiddenByUser()) {
                    mediaPlayer.setVolume(0, 0);
                    controllerBar.updateSoundSwitchBtnState(2);
                }

                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(iMediaPlayer);
                }
            }
        });

        videoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                controllerView.showLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                controllerView.showLoading(false);
            }
        });


        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Marking the video as paused stops page, host and network events from restarting
                // it; only onPlayClick reloads it.
                playState.setUserPaused(true);
                onPlayComplete();
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        // 下载按钮
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadClickListener != null) {
                    downloadClickListener.onClick(v);
                }
            }
        });

        controllerBar.setSoundSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current sound-off flag as soundOn, so each tap swaps between muted
                // and the system music volume.
                setSoundOn(playState.isHiddenByUser(), mediaPlayer);
            }
        });
    }

    public void setPlayerRatio(int ratio) {
        if (videoView != null) {
            videoView.setRatio(ratio);
        }
    }

    /**
     * The icon is chosen from the state before the flip, so each call shows the other icon.
     */
    public void toggleFullScreenIcon() {
        if (fullScreen) {
            fullScreenButton.setImageResource(R.drawable.ic_video_suofang);
        } else {
            fullScreenButton.setImageResource(R.drawable.ic_video_suofang2);
        }
        fullScreen = !fullScreen;
    }

    /**
     * In full screen the toast moves below the status bar and title bar, or 80 dp down when the
     * context has no activity; embedded, it sits 12 dp from the top.
     */
    public void updateToastMargin(boolean isFullScreen) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toastView.getLayoutParams();
        if (isFullScreen) {
            Activity activity = BdUtils.getActivity(context);
            if (activity != null) {
                layoutParams.topMargin = DisplayUtils.getStatusBarHeight(activity) + DisplayUtils.getTitleBarHeight(context);
            } else {
                layoutParams.topMargin = DisplayUtils.dp2px(80);
            }
        } else {
            layoutParams.topMargin = DisplayUtils.dp2px(12);
        }
        toastView.setLayoutParams(layoutParams);
    }

    public void setDownloadClickListener(View.OnClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    public void setAnalyseListener(IVideoAnalyseListener listener) {
        analyseListener = listener;
    }

    /**
     * 视频播放结束
     */
    private void onPlayComplete() {
        // 归零，视频播放完成后不需要再seek
        seekPosition = 0;
        errorCount = 0;
        playState.setInteractionAllowed(true);
        playState.setLockedByUser(false);
        // 重新显示播放图标和封面
        playCoverView.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据规则是否播放（需要结合滚动是否可视）
     */
    private void startPlayback() {
        // 网络未连接时提示
        if (!playState.isWifiConnected()) {
            if (isNormalMode()) {
                DToast.showToast(context, "请检查网络连接");
            }
            return;
        }
        // 不是激活页面时跳过
        if (activePage >= 0 && activePage != currentPage) {
            return;
        }
        // 开启了播放延迟
        if (playState.hasTimestamp() && playState.isInteractionAllowed()) {
            // Removing the pending message first ensures that only one delayed start is queued.
            handler.removeMessages(MSG_RESUME_PLAY);
            handler.sendEmptyMessageDelayed(MSG_RESUME_PLAY, playState.getTimestamp());
        } else {
            loadAndPlay();
        }
    }

    /**
     * 加载视频并播放
     */
    private void loadAndPlay() {
        // 地址为空时跳过
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // 通知开始
        if (statusListener != null) {
            statusListener.onStatusChanged();
            started = true;
        }
        playState.setUserPaused(false);
        bufferProgress.setVisibility(View.VISIBLE);
        // 隐藏播放图标
        playCoverView.setVisibility(View.GONE);
        // 加载播放源
        videoView.setVideoPath(videoPath);

        // 重置渲染
        videoView.release(true);
        videoView.toggleRender();
        videoView.resume();
        videoView.invalidate();

        // 触发播放
        videoView.start();

        // Once playback has started, later startPlayback calls skip the timestamp delay.
        playState.setInteractionAllowed(false);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * requestLayout makes the new ratio apply on the next layout pass.
     */
    public void setControllerRatio(float ratio) {
        controllerView.setVideoRatio(ratio);
        controllerView.requestLayout();
    }

    /**
     * removeAllViews clears the old parent completely, including any views there other than the
     * video container.
     */
    public void attachToContainer(ViewGroup viewGroup, boolean isFullScreen) {
        if (viewGroup == null) {
            if (LogUtils.debugMode) {
                DToast.showToast(context, "视频加载布局为空");
            }
            return;
        }

        // 从以前的容器中移除
        if (videoContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoContainer.getParent()).removeAllViews();
        }

        // 添加到新容器
        viewGroup.addView(videoContainer);

        // 添加到新容器时，需要把视频容器的宽高改为match_parent
        if (viewGroup instanceof RelativeLayout) {
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        } else if (viewGroup instanceof FrameLayout) {
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }

        if (controllerBar != null) {
            controllerBar.updateFullScreenBtnState(isFullScreen);
        }
    }

    public void attachToContainer(ViewGroup viewGroup) {
        attachToContainer(viewGroup, false);
    }

    // 应用可见性
    @Override
    public void onHostResume() {
        // Sets the visibility flag first, because onPageSelected checks it, and then runs the same
        // start path as a page selection.
        playState.setVisibilityAllowed(true);
        // 触发播放状态判断
        onHostStart();
    }

    @Override
    public void onHostPause() {
        // Clears the visibility flag so that page selections do not auto-play while the host is
        // paused.
        playState.setVisibilityAllowed(false);
        // 触发停止
        onHostStop();
    }

    @Override
    public void onHostDestroy() {
        // Only detaches the scroll helper's lifecycle observer; the player and listeners are freed
        // only by release().
        if (screenHelper != null) {
        	//释放观察者列表，防止内存泄露
			screenHelper.detachLifeCycleFragment();
		}
    }

    /**
     * Always requests a layout of the decor view after resuming.
     */
    public void resumePlayback(boolean isScrollViw) {
        resumeIfVisible(isScrollViw, true);
    }

    /**
     * 恢复播放
     *
     * @param isScrollViw         是否限制范围
     * @param forceUsingResources 是否强制请求布局
     */
    public void resumeIfVisible(boolean isScrollViw, boolean forceUsingResources) {
        // 手动暂停时不能恢复播放
        if (!isScrollViw || playState.isUserPaused()) {
            return;
        }
        Activity activity = BdUtils.getActivity(context);
        if (activity == null || activity.getWindow().getDecorView() == null) {
            return;
        }
        // 显示封面的不处理
        if (playCoverView.getVisibility() != View.GONE) {
            return;
        }
        controllerView.setFitsSystemWindows(true);
        videoView.start();
        // 请求重新布局
        if (forceUsingResources) {
            activity.getWindow().getDecorView().requestLayout();
        }
    }

    /**
     * 释放
     */
    public void release() {
        // 取消网络监听
        VideoNetChangeHelper.getInstance().removeListener(this);
        handler.removeMessages(MSG_SHOW_TOAST);
        handler.removeMessages(MSG_HIDE_TOAST);
        handler.removeMessages(MSG_SEEK);
        handler.removeMessages(MSG_RESUME_PLAY);

        // 释放播放器
        videoView.stopPlayback();
        videoView.release(true);

        // 释放监听事件
        if (pagerView != null) {
            // Unregisters with the call that matches the pager type used in bindPageView.
            if (pagerView instanceof BaseCardPageView) {
                ((BaseCardPageView) pagerView).removePageChangeListener(this);
            } else if (pagerView instanceof ViewPager) {
                ((ViewPager) pagerView).removeOnPageChangeListener(this);
            }
        }

        if (analyseListener != null) {
            analyseListener.onVideoReport();
        }
    }

    /**
     * 是否设置了激活页面
     */
    private boolean hasActivePage() {
        // activePage is NO_POSITION (-1) until a page is set, so any value of 0 or more counts as
        // set.
        return activePage >= 0;
    }

    /**
     * 当前的page是激活的page
     */
    private boolean isActivePage() {
        return activePage == currentPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Away from the first page the controller is hidden and the video is not moved.
        if (position != 0) { // 非第一个页面
            if (controllerView.getVisibility() != View.GONE) {
                controllerView.setVisibility(View.GONE);
            }
            return;
        }

        // An offset of 0 means the pager has settled, so the container keeps the position set by
        // onPageScrollStateChanged.
        if (positionOffsetPixels == 0) {
            return;
        }

        if (controllerView.getVisibility() != View.VISIBLE && isNormalMode()) {
            controllerView.setVisibility(View.VISIBLE);
        }

        // The video follows page 0 as it is dragged: at 200 px of offset the container content
        // scrolls to x = 200.
        videoContainer.scrollTo(positionOffsetPixels, videoContainer.getScrollY());
    }

    @Override
    public void onPageSelected(int position) {
        // The page is stored before any check, so startPlayback's page test stays correct even
        // when auto-play is skipped here.
        currentPage = position;
        // 首先确保是有效地址
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // 确保设置了激活页面
        if (!hasActivePage()) {
            return;
        }
        // 禁用了viewPager的自动处理
        if (playState.isLockedByUser()) {
            return;
        }
        // 手动暂停了，下次不能播放
        if (playState.isUserPaused()) {
            return;
        }
        // 不在自动播放范围
        if (!playState.isAutoPlayEnabled()) {
            return;
        }
        if (!playState.isVisibilityAllowed()) {
            return;
        }
        if (!playState.isWifiConnected()) {
            return;
        }
        // Selecting the active page runs the usual start path; moving to any other page pauses a
        // playing video.
        if (position == activePage) {
            onHostStart();
        } else {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state; the container snaps to 0 on page 0 and to a full
        // screen width on any other page.
        if (state == 0) {
            // 复位位置
            if (currentPage == 0) {
                videoContainer.scrollTo(0, videoContainer.getScrollY());
            } else {
                videoContainer.scrollTo(screenWidth, videoContainer.getScrollY());
            }
        }
    }

    public int getCurrentPosition() {
        // Position in milliseconds, or 0 until the player has been prepared.
        return mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 显示封面图片
     */
    public void showCoverImage(String coverImage) {
        // Makes the container visible so that the cover shows before the first frame.
        videoContainer.setVisibility(View.VISIBLE);
        ImageLoader.with(context).centerCrop().load(coverImage).into(coverView);
    }

    /**
     * 播放视频
     */
    public void playVideo(String videoUrl) {
        // The path is always stored, even when playback does not start. Off page 0, without a
        // context, or once interaction is used up, only the controller is shown.
        this.videoPath = videoUrl;
        if (currentPage != 0 || context == null || !playState.isInteractionAllowed()) {
            controllerView.show();
        } else {
            if (!playState.isWifiConnected()) {
                return;
            }

            // While a floating live view is showing, the user must confirm before the video
            // starts. Confirming posts a UserEvent and clears interaction so the video starts at
            // once.
            if (LiveFloatingView.isShowing()) {
                final CommonAlertDialog dialog = new CommonAlertDialog(context);
                dialog.setMessageText((CharSequence) "是否要结束当前观看的直播");
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new UserEvent());
                        dialog.dismiss();
                        playState.setInteractionAllowed(false);
                        startPlayback();
                        showToastHint();
                    }
                });
                dialog.show();
            } else {
                startPlayback();
                showToastHint();
            }
        }
    }

    /**
     * 下载视频到手机
     */
    public void downloadVideo() {
        // Does nothing without a path. The progress dialog follows the save helper's start,
        // progress and completion callbacks, and the result toast depends on the completion flag.
        if (!TextUtils.isEmpty(videoPath)) {

            if (analyseListener != null) {
                analyseListener.onVideoDownload();
            }

            final LoadingProgressDialog progressDialog = new LoadingProgressDialog(context);

            List<String> values = new ArrayList<>();
            values.add(videoPath);
            VideoSaveHelper saveHelper = new VideoSaveHelper(context, values);
            saveHelper.setProgressListener(new InsertVideoUtils.DownloadProgressListener() {
                @Override
                public void onProgress(int percent) {
                    progressDialog.setProgress(percent);
                }
            });
            saveHelper.setStateListener(new BaseSaveFileHelper.SaveFileStateListener() {
                @Override
                public void saveStart() {
                    progressDialog.showIfAllowed();
                }

                @Override
                public void saveComplete(boolean complete) {
                    progressDialog.dismissIfShowing();

                    if (complete) {
                        DToast.showToast(context, "视频下载成功");
                    } else {
                        DToast.showToast(context, "视频下载失败");
                    }
                }
            });
            saveHelper.execute();
        }
    }

    /**
     * Plays the video: resumes a prepared player in place, otherwise loads and starts it.
     */
    public void play() {
        // Does nothing when the view is missing or already playing.
        if (videoView == null || videoView.isPlaying()) {
            return;
        }
        // A prepared player is resumed where it stopped; otherwise the full start path runs,
        // including its network, page and delay checks.
        if (playState.isMutedByUser()) {
            resumePlayback(true);
        } else {
            startPlayback();
        }
    }

    /**
     * Pauses the video where it is.
     */
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public void onHostStop() {
        // With a bound pager, only the active page pauses the player.
        if (hasActivePage() && !isActivePage()) {
            return;
        }
        videoView.pause();
    }

    @Override
    public void onHostStart() {
        if (hasActivePage() && !isActivePage()) {
            return;
        }
        // A user pause-click lock blocks every automatic resume.
        if (playState.isLockedByUser()) {
            return;
        }
        if (playState.isMutedByUser()) {
            resumePlayback(true);
        } else {
            // Not yet prepared and not playing: the video is loaded through startPlayback.
            if (videoView.isPlaying()) {
                return;
            }
            startPlayback();
        }
    }

    /**
     * 设置视频路径
     */
    public void setVideoPath(String videoPath) {
        // Stores the path only; playback waits for playVideo, play or a host or page event.
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 是否自动播放了
     */
    public boolean isAutoPlay() {
        // True once the player has been prepared at least once, because onPrepared sets the flag.
        return playState.isMutedByUser();
    }

    /**
     * 是否播放错误
     */
    public boolean hasError() {
        return hasError;
    }


    /**
     * 非wifi网络时显示提示
     */
    private void showToastHint() {
        // The hint shows only in embed mode, only if it is not already visible, and only when not
        // on Wi-Fi; without an activity it is still shown.
        if (!isNormalMode()) {
            return;
        }
        if (toastView.getVisibility() == View.VISIBLE) {
            return;
        }
        Activity activity = BdUtils.getActivity(context);
        if (activity != null && NetworkUtils.isWifiConnected(activity)) {
            return;
        }
        handler.sendEmptyMessage(MSG_SHOW_TOAST);
    }

    private void showBufferingDelayed() {
        controllerView.showLoading(true);
        // After 3000 ms the message reaches the MSG_SEEK case, which restarts playback and seeks
        // to the saved position.
        handler.sendEmptyMessageDelayed(MSG_SEEK_RESTORE, 3000);
    }

    private void seekToSaved() {
        if (videoView == null || controllerView == null)
            return;
        // startPlayback may return early or only post a delayed start, yet the seek below is still
        // issued; with seekPosition 0 it seeks to the start.
        startPlayback();
        if (seekPosition >= 0) {
            videoView.seekTo(seekPosition);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_TOAST:
                // Removing duplicates before showing ensures that one hide message follows each
                // display.
                handler.removeMessages(MSG_SHOW_TOAST);
                toastView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, TOAST_DURATION);
                break;
            case MSG_HIDE_TOAST:
                handler.removeMessages(MSG_HIDE_TOAST);
                toastView.setVisibility(View.GONE);
                break;
            case MSG_SEEK:
                handler.removeMessages(MSG_SEEK);
                seekToSaved();
                break;
            case MSG_RESUME_PLAY:
                // Checks again after the delay because the state may have changed: auto-play may
                // have been disabled, or the player may have been prepared meanwhile.
                if (!playState.canAutoPlay() || playState.isMutedByUser()) {
                    return;
                }
                // The user may have paged away from the active page while the start was pending.
                if (hasActivePage() && !isActivePage()) {
                    return;
                }
                // 触发播放
                loadAndPlay();
                break;
        }
    }

    @Override
    public void onNetChanged(int type) {
        // Type 1 is also stored as the mobile-connected state, so the hint shows when the network
        // changes to mobile.
        if (type == 1) {
            showToastHint();
        }

        // Any change event sets the network flag used by startPlayback and onPageSelected.
        playState.setWifiConnected(true);
        playState.setMobileConnected(type == 1);

        // 非静音时跳过
        if (!playState.isMutedByUser()) {
            return;
        }

        // 手动暂停时不能播放
        if (playState.isUserPaused()) {
            return;
        }

        // 未播放且未锁定时触发播放
        if (!isPlaying() && !playState.isLockedByUser()) {
            onHostStart();
        }

        // 通知网络变化
        if (netChangeListener != null) {
            netChangeListener.onNetChanged(type);
        }
    }

    @Override
    public void onNetDisconnected() {
        // Only forwards the event; playState's network flags are not changed here.
        if (netChangeListener != null) {
            netChangeListener.onNetDisconnected();
        }
    }

    public void setStatusListener(IVideoStatusListener listener) {
        statusListener = listener;
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setNetChangeListener(IVideoNetChangeListener listener) {
        netChangeListener = listener;
    }

    /**
     * 是否已启动播放
     */
    public boolean hasStarted() {
        // True once loadAndPlay has run with a status listener set.
        return started;
    }

    /**
     * 设置进度更新监听
     */
    public void setProcessUpdateListener(OnProcessUpdateListener l) {
        // Before the view is initialised the listener is dropped.
        if (controllerView != null) {
            controllerView.setProcessUpdateListener(l);
        }
    }

    /**
     * 设置声音开关
     */
    public void setSoundOn(boolean soundOn, IMediaPlayer mediaPlayer) {
        if (soundOn) {
            AudioManager audioManager = (AudioManager) AppGlobals.getApplication().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float volume = progress * 1.0f / maxVolume;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
                controllerBar.updateSoundSwitchBtnState(1);
                playState.setHiddenByUser(false);
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0, 0);
                controllerBar.updateSoundSwitchBtnState(2);
                playState.setHiddenByUser(true);
            }
        }
    }
}
