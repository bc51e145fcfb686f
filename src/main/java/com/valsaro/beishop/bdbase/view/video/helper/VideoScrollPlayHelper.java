/*
 * Ties a VideoModule's playback to whether its video view is on screen inside a scrolling
 * container. attachScrollView chooses a listener by container type: RecyclerView scrolls go
 * through an orientation-specific bounds test, while BdNestedScrollView and BdScrollView scrolls
 * go through checkVideoVisibility. Each test compares the screen rectangles of the video view and
 * the container, then calls onVideoVisible or onVideoHidden, which notify the screen status
 * listener, flip the config's autoPlayEnabled flag, and start or pause the module. Lifecycle
 * events reach the module either through a headless BdLifeCycleFragment added by bindActivity or
 * through a BdBaseFragment passed to bindFragment.
 */
package com.valsaro.beishop.bdbase.view.video.helper;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.view.BdNestedScrollView;
import com.valsaro.beishop.bdbase.view.BdScrollView;
import com.valsaro.beishop.bdbase.view.listener.OnBdScrollChangeListener;
import com.valsaro.beishop.bdbase.view.video.IScreenStatusListener;
import com.valsaro.beishop.bdbase.view.video.IVideoPlayStatusListener;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.bdbase.view.video.lifecycle.BdLifeCycleFragment;

public class VideoScrollPlayHelper {

    /**
     * Reusable buffers filled by getLocationOnScreen, with index 0 as x and index 1 as y in screen
     * pixels; every check refills both before reading them.
     */
    private final int[] videoLocation = new int[2];
    private final int[] containerLocation = new int[2];
    /**
     * The same tag is used to add the lifecycle fragment and later to look it up for removal.
     */
    private static final String LIFECYCLE_FRAGMENT_TAG = BdLifeCycleFragment.class.getName();

    private BdLifeCycleFragment lifeCycleFragment;
    private VideoModule videoModule;
    private VideoAutoPlayConfig playConfig;
    private IScreenStatusListener screenStatusListener;

    private View videoView;
    private View scrollView;
    private FragmentManager fragmentManager;

    public void setScreenStatusListener(IScreenStatusListener screenStatusListener) {
        this.screenStatusListener = screenStatusListener;
    }

    public VideoScrollPlayHelper(VideoModule module, VideoAutoPlayConfig playConfig) {
        // The field is always null inside a constructor, so a lifecycle fragment is always created
        // here, even when the module is null.
        if (null == this.lifeCycleFragment) {
            // 初始化 fragment, 生命周期传递播放模块
            this.lifeCycleFragment = new BdLifeCycleFragment(module);
        }
        this.videoModule = module;
        if (videoModule != null) {
            // The view is captured once; videoView is set only here and only when the module is
            // non-null, so a non-null videoView implies a non-null videoModule.
            this.videoView = videoModule.getVideoView();
        }
        this.playConfig = playConfig;
    }

    /**
     * This constructor leaves the module, video view and lifecycle fragment null, so scroll checks
     * return early and bindActivity attaches nothing.
     */
    public VideoScrollPlayHelper(VideoAutoPlayConfig playConfig) {
        this.playConfig = playConfig;
    }

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (null == recyclerView || null == recyclerView.getLayoutManager()) {
                return;
            }

            if (videoModule == null || videoView == null || videoView.getVisibility() != View.VISIBLE || scrollView == null) {
                return;
            }

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            boolean isLinearLayout = manager instanceof LinearLayoutManager;
            // GridLayoutManager extends LinearLayoutManager and is handled as linear; any other
            // layout manager is ignored.
            if (!isLinearLayout && !(manager instanceof StaggeredGridLayoutManager)) {
                return;
            }

            // 获取视频区在屏幕的显示位置
            videoView.getLocationOnScreen(videoLocation);
            // 获取视频可显示的容器在屏幕的显示位置
            scrollView.getLocationOnScreen(containerLocation);

            int orientation = -1;
            // Exactly one of the two branches applies after the type check above, so the -1
            // default is never compared.
            if (manager instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) manager).getOrientation();
            }
            if (isLinearLayout) {
                orientation = ((LinearLayoutManager) manager).getOrientation();
            }
            if (orientation == RecyclerView.HORIZONTAL) {
                onHorizontalScroll();
            } else if (orientation == RecyclerView.VERTICAL) {
                onVerticalScroll();
            }
        }
    };

    private final NestedScrollView.OnScrollChangeListener nestedScrollListener = new NestedScrollView.OnScrollChangeListener() {

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Nested scroll views always use the vertical test in checkVideoVisibility, whatever
            // direction they scroll.
            checkVideoVisibility();
        }
    };

    private final OnBdScrollChangeListener bdScrollListener = new OnBdScrollChangeListener() {

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            checkVideoVisibility();
        }
    };

    private void onHorizontalScroll() {
        int videoRight = videoLocation[0] + videoView.getWidth();
        int scrollViewRight = containerLocation[0] + scrollView.getWidth();
        // A screen position of (0, 0) is treated as not yet placed, so the check returns and the
        // current playback state is left as it is.
        if (videoLocation[1] == 0 && videoLocation[0] == 0) {
            return;
        }
        // Any horizontal overlap counts as visible; for example, a container at x 0 with width
        // 1080 has its right edge at 1080, and a video at x 1000 with width 400 has its right edge
        // at 1400, so 1000 < 1080 and 1400 > 0 give visible.
        if (videoLocation[0] < scrollViewRight && videoRight > containerLocation[0]) {
            onVideoVisible();
        } else {
            onVideoHidden();
        }
    }

    private void onVerticalScroll() {
        int videoBottom = videoLocation[1] + videoView.getHeight();
        int scrollViewBottom = containerLocation[1] + scrollView.getHeight();
        if (videoLocation[1] == 0 && videoLocation[0] == 0) {
            return;
        }
        // For example, a container at top 200 with height 1600 has its bottom at 1800, so a video
        // at top 1700 with height 600 is visible, while one at top 1850 is hidden. The extra
        // clause treats a video and a container that both start at y 0 as hidden.
        if (videoLocation[1] < scrollViewBottom && videoBottom > containerLocation[1] && (videoLocation[1] != 0 || containerLocation[1] != 0)) {
            onVideoVisible();
        } else {
            onVideoHidden();
        }
    }

    private void checkVideoVisibility() {
        if (videoView == null || videoView.getVisibility() != View.VISIBLE || scrollView == null) {
            return;
        }

        // 获取视频区在屏幕的显示位置
        videoView.getLocationOnScreen(videoLocation);
        // 获取视频可显示的容器在屏幕的显示位置
        scrollView.getLocationOnScreen(containerLocation);

        IVideoPlayStatusListener viewStatusInterface = null;
        if (videoView instanceof IVideoPlayStatusListener) {
            viewStatusInterface = (IVideoPlayStatusListener) videoView;
        } else {
            // In debug builds, a video view without the interface fails loudly; in other builds
            // the check simply stops. The cast result is used only as this gate.
            if (DeviceUtils.isDebug()) {
                throw new RuntimeException("Please make sure if you had implement IVideoPlayStatusListener!");
            }
        }

        if (viewStatusInterface == null) {
            return;
        }

        if (videoLocation[1] == 0 && videoLocation[0] == 0) {
            return;
        }

        int videoViewHeight = videoView.getHeight();
        int videoBottom = videoLocation[1] + videoViewHeight;
        int containerHeight = scrollView.getHeight();
        int containerBottom = containerLocation[1] + containerHeight;
        // Uses the same vertical overlap rule as onVerticalScroll, but without the clause for both
        // tops being at y 0.
        if (videoLocation[1] < containerBottom && videoBottom > containerLocation[1]) {
            onVideoVisible();
        } else {
            onVideoHidden();
        }
    }

    private void onVideoVisible() {
        if (screenStatusListener != null) {
            screenStatusListener.onInScreen();
        }
        if (playConfig != null) {
            // Visibility overwrites any autoPlayEnabled value set by a caller, so a video scrolled
            // back into view becomes eligible for auto-play again.
            playConfig.setAutoPlayEnabled(true);
        }
        if (!videoModule.isPlaying()) {
            // Requires Wi-Fi specifically, so unlike canAutoPlay, mobile data alone never starts
            // playback here. Without a config, nothing is played.
            if (playConfig != null && playConfig.isLoopEnabled() && !playConfig.isLockedByUser() && playConfig.isAutoPlayEnabled() && playConfig.isVisibilityAllowed() && playConfig.isWifiConnected()) {
                videoModule.play();
            }
        }
    }

    private void onVideoHidden() {
        if (screenStatusListener != null) {
            screenStatusListener.onOutOfScreen();
        }
        if (playConfig != null) {
            // Leaving the screen disables auto-play in the config and pauses the video if it is
            // playing.
            playConfig.setAutoPlayEnabled(false);
        }
        if (videoModule.isPlaying()) {
            videoModule.pause();
        }
    }

    public void bindActivity(AnalyseActivity activity) {
        if (null == activity) {
            return;
        }
        attachLifeCycleFragment(activity.getSupportFragmentManager());
    }

    public void bindFragment(AnalyseFragment fragment) {
        // Only BdBaseFragment can forward lifecycle events to the module; any other fragment type
        // gets no binding.
        if (fragment instanceof BdBaseFragment) {
            ((BdBaseFragment) fragment).addLifeCycleListener(videoModule);
        }
    }

    private void attachLifeCycleFragment(FragmentManager fragmentManager) {
        if (fragmentManager != null && lifeCycleFragment != null) {
            // add with a tag and no container id attaches the fragment without a view, and
            // commitAllowingStateLoss lets this run even after the activity has saved its state.
            fragmentManager.beginTransaction()
                    .add(lifeCycleFragment, LIFECYCLE_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
        // Stored even when null; detachLifeCycleFragment then does nothing.
        this.fragmentManager = fragmentManager;
    }

    public void detachLifeCycleFragment() {
        // Removal happens only when a fragment carrying the tag is found in the stored manager.
        if (fragmentManager != null && fragmentManager.findFragmentByTag(LIFECYCLE_FRAGMENT_TAG) != null) {
            fragmentManager.beginTransaction()
                    .remove(lifeCycleFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 绑定需要监听的页面容器
     */
    public void attachScrollView(View scrollView) {
        if (scrollView == null) {
            return;
        }
        // View types other than the three handled below are stored but get no scroll listener, so
        // no visibility checks run for them.
        this.scrollView = scrollView;
        if (scrollView instanceof RecyclerView) {
            ((RecyclerView) scrollView).addOnScrollListener(recyclerScrollListener);
        } else if (scrollView instanceof BdNestedScrollView) {
            ((BdNestedScrollView) scrollView).addOnScrollChangeListener(nestedScrollListener);
        } else if (scrollView instanceof BdScrollView) {
            ((BdScrollView) scrollView).addOnScrollChangeListener(bdScrollListener);
        }
    }

    /**
     * 解绑监听的页面容器
     */
    public void detachScrollView(View scrollView) {
        if (scrollView == null) {
            return;
        }
        // Clears the tracked container whichever view is passed, then removes the listener that
        // matches that view's type.
        this.scrollView = null;
        if (scrollView instanceof RecyclerView) {
            ((RecyclerView) scrollView).removeOnScrollListener(recyclerScrollListener);
        } else if (scrollView instanceof BdNestedScrollView) {
            ((BdNestedScrollView) scrollView).removeOnScrollChangeListener(nestedScrollListener);
        } else if (scrollView instanceof BdScrollView) {
            ((BdScrollView) scrollView).removeOnScrollChangeListener(bdScrollListener);
        }
    }

}
