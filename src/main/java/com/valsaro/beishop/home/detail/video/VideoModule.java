/*
 * Plays the product video on page 0 of the detail pager, with a cover image, a mute switch, a
 * network toast and a download action. The constructor inflates the layout and wires the player
 * listeners; the host then attaches the container, loads the cover and calls setVideoPath, which
 * auto-starts only on page 0 while autoPlay is still set. Page selection and visibility changes
 * start or pause the player unless userPause or isComplete is set, and onPageScrolled slides the
 * container with the swipe. A NoLeakHandler runs the delayed steps: it hides the toast after 5
 * seconds, and 3 seconds after a -10000 error it restarts the stream and seeks back to
 * savedPosition. release() unregisters the receiver, drops pending messages, stops the player and
 * reports the session flags.
 */
package com.valsaro.beishop.home.detail.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.EventReporter;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.android.hbvideoplayer.media.OnButtonClickListener;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.netlibrary.download.FileDownloader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtDetailFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoModule implements ViewPager.OnPageChangeListener, NoLeakHandler.MessageHandler {

    /**
     * Message codes for handleMessage; release removes all three so no delayed toast or restart
     * runs after the player is stopped.
     */
    private static final int MSG_SHOW_TOAST = 1;
    private static final int MSG_HIDE_TOAST = 2;
    private static final int MSG_FORCE_PLAY = 3;
    /**
     * Cover image filled by loadCoverImage; onPrepared hides it and completion shows it again.
     */
    private ImageView firstFrameView;

    /**
     * Offset that pushes the video container fully aside when the pager settles on a page other
     * than 0.
     */
    private int screenWidth;
    private IjkVideoView videoView;

    private RotationView bufferProgress;

    /**
     * Play overlay on the cover: startPlayback hides it and completion shows it, and
     * refreshDecorLayout restarts playback only while it is GONE.
     */
    private ImageView playFirstFrameView;


    /**
     * Assigned only in onPrepared, so it is null until the first preparation; the mute switch and
     * getPlayerPosition check for that.
     */
    private IMediaPlayer mediaPlayer;

    private NoLeakHandler handler;

    private TextView toastView;
    private String videoPath;
    /**
     * Weak so the module does not keep the fragment alive; most uses check get() for null first.
     */
    private WeakReference<PdtDetailFragment> fragmentRef;
    private ExecutorService executor;
    private MinebexMediaControllerView mediaController;
    private View videoContainer;
    /**
     * Position in milliseconds, captured only on the first -10000 error since the last reset,
     * sought to by restorePlaybackPosition and set back to 0 on completion.
     */
    private int savedPosition = 0;
    /**
     * Set on the first preparation and never cleared; reported as is_played.
     */
    private boolean isPrepared = false;
    /**
     * Set by a -10000 error and cleared by the next preparation, so the report shows true only
     * when no preparation followed the last error.
     */
    private boolean hasError = false;
    /**
     * Lets setVideoPath start playback; setVideoPath and the replay click clear it, and completion
     * sets it again.
     */
    private boolean autoPlay = true;
    /**
     * Set by the pause button and cleared by play or completion; while set, page and visibility
     * changes leave the player alone.
     */
    private boolean userPause = false;
    /**
     * True after playback finishes until a play click or an online startPlayback clears it; it
     * blocks automatic starts and makes the play button reopen the stream.
     */
    private boolean isComplete = false;
    /**
     * Last page index from onPageSelected; page 0 holds the video.
     */
    private int currentPage = 0;
    /**
     * True means muted: onPrepared sets volume 0 with the off icon, and the switcher flips it. It
     * starts true only when Wi-Fi is connected at construction.
     */
    private boolean isSoundOn = false;
    private ImageView soundSwitcher;
    private MyBroadcastReceiver networkReceiver;
    private View.OnClickListener downloadListener;
    private int iid;

    /**
     * The fragment must already have an activity, since the screen width and the inflation both
     * need it; the handler is created after initView, whose listeners use it only later.
     */
    public VideoModule(PdtDetailFragment fragment, View.OnClickListener fullScreenListener, int iid) {
        fragmentRef = new WeakReference<PdtDetailFragment>(fragment);
        screenWidth = DisplayUtils.getScreenWidth(fragment.getActivity());
        this.iid = iid;
        initView(fragment.getActivity(), fullScreenListener);
        handler = new NoLeakHandler(this);
    }


    /**
     * Configures the controller and video view and installs the error, prepared, buffering,
     * completion, download and mute listeners, all of which read and write the shared flags above.
     */
    private void initView(Context context, View.OnClickListener fullScreenListener) {
        View layout = View.inflate(context, R.layout.pdtdetail_video, null);
        bufferProgress = (RotationView) layout.findViewById(R.id.media_controller_buffer_pb);
        toastView = (TextView) layout.findViewById(R.id.pdt_video_toast);
        firstFrameView = (ImageView) layout.findViewById(R.id.pdt_fake_first_frame_iv);
        playFirstFrameView = (ImageView) layout.findViewById(R.id.pdt_fake_first_frame_iv_bofang);
        mediaController = (MinebexMediaControllerView) layout.findViewById(R.id.media_controller_view);
        mediaController.setFullScreenButtonListener(fullScreenListener);
        mediaController.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onPlayClick() {
                // A finished player is reopened from the start here, and autoPlay is cleared.
                if (isComplete) {
                    autoPlay = false;
                    startPlayback();
                }
                // The flags are cleared only after the isComplete check above, so that check still
                // sees the finished state.
                showToastTemporarily();
                userPause = false;
                isComplete = false;
                reportPlayToggle(1);
            }

            @Override
            public void onPauseClick() {
                userPause = true;
                reportPlayToggle(0);
            }
        });

        videoContainer = (View) layout.findViewById(R.id.fl_video);
        assert mediaController != null;
        mediaController.setType(1);
        mediaController.setTypeText(null);
        mediaController.setPlayPauseButtonDrawables(new int[]{R.drawable.pdt_img_bofang, R.drawable.pdt_img_zanting});
        mediaController.setAdjustEnable(false);
        mediaController.setIsConsumeTouch(false);
        mediaController.setVideoRatio(1.f);
        mediaController.setTitle("video");
        mediaController.setType(1);
        mediaController.setFitsSystemWindows(true);
        mediaController.hide();

        // 构建视频播放View并进行播放相关设置
        videoView = (IjkVideoView) layout.findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        videoView.setRatio(0);
        videoView.setAsync(true);
        videoView.requestFocus();
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (LogUtils.debugMode) {
                    ToastUtils.show("LIVESHOW onError()");
                }
                // Only code -10000 is acted on; every error returns true, so the player treats it
                // as handled.
                switch (what) {
                    case -10000:
                        hasError = true;
                        // 播放中断
                        if (savedPosition == 0) {
                            // Only the first position is kept: an error at 12000 ms stores 12000,
                            // and a second error after the forced restart finds it non-zero and
                            // leaves it.
                            savedPosition = getPlayerPosition();
                        }
                        // Shows loading and schedules MSG_FORCE_PLAY after 3000 ms.
                        showBufferingTemporarily();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Decided once per module: on Wi-Fi the video is muted when prepared.
        if (NetworkUtils.isWifiConnected(AppGlobals.getApplication())) {
            isSoundOn = true;
        }
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                hasError = false;
                mediaController.showLoading(false);
                mediaPlayer = mp;
                firstFrameView.setVisibility(View.GONE);
                isPrepared = true;
                PdtDetailFragment fragment = fragmentRef.get();
                if (isSoundOn) {
                    mediaPlayer.setVolume(0f, 0f);
                    soundSwitcher.setImageResource(R.drawable.ic_pdt_video_sound_off);
                }
                // Preparation is asynchronous, so by now the fragment may be gone, its page hidden
                // or its activity paused; any of these pauses the player that was just prepared.
                if (fragment == null || !fragment.isPageVisible() || (fragment.getActivity() instanceof BaseActivity && ((BaseActivity) fragment.getActivity()).isPause)) {
                    pausePlayback();
                }
            }
        });
        videoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                mediaController.showLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                mediaController.showLoading(false);
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Marks the video finished and resets state so the cover and play overlay return
                // and the next play starts from 0.
                isComplete = true;
                resetPlaybackState();
            }
        });
        bufferProgress.setVisibility(View.GONE);
        // Forwards clicks to the listener from setDownloadListener; before one is set, clicks do
        // nothing.
        layout.findViewById(R.id.media_controller_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    downloadListener.onClick(v);
                }
            }
        });
        soundSwitcher = (ImageView) layout.findViewById(R.id.iv_sound_switcher);
        soundSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmuting applies the system stream's volume fraction, e.g. level 5 of 7 gives
                // about 0.71 on both channels. While mediaPlayer is null, neither branch changes
                // the icon or the flag.
                if (isSoundOn) {
                    AudioManager audioManager = (AudioManager) AppGlobals.getApplication().getSystemService(Context.AUDIO_SERVICE);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                    float currentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) * 1.f / maxVolume;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(currentVolumn, currentVolumn);
                        soundSwitcher.setImageResource(R.drawable.ic_pdt_video_sound_on);
                        isSoundOn = false;
                    }
                } else if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                    soundSwitcher.setImageResource(R.drawable.ic_pdt_video_sound_off);
                    isSoundOn = true;
                }
            }
        });
    }

    public void setDownloadListener(View.OnClickListener listener) {
        downloadListener = listener;
    }

    // 重置播放状态
    private void resetPlaybackState() {
        // Clears the saved position and pause flag, re-arms autoPlay and shows the cover with its
        // play overlay.
        savedPosition = 0;
        autoPlay = true;
        userPause = false;
        playFirstFrameView.setVisibility(View.VISIBLE);
        firstFrameView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only with a network connection: it sets the path, then releases, reopens and starts the
     * player. Offline it only shows a toast and leaves every flag unchanged.
     */
    private void startPlayback() {
        if (NetworkUtils.isNetworkAvailable(AppGlobals.getApplication())) {
            isComplete = false;
            bufferProgress.setVisibility(View.VISIBLE);
            playFirstFrameView.setVisibility(View.GONE);
            videoView.setVideoPath(videoPath);
            videoView.release(true);
            videoView.openVideo();
            videoView.resume();
            videoView.invalidate();
            videoView.start();
        } else {
            ToastUtils.show("请检查网络连接");
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Every child of the container's old parent is removed, then the container is sized
     * MATCH_PARENT in RelativeLayout or FrameLayout parents; other parents keep the parameters
     * addView gives.
     */
    public void attachToContainer(ViewGroup parent) {
        if (videoContainer.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) videoContainer.getParent();
            group.removeAllViews();
        }
        parent.addView(videoContainer);
        if (parent instanceof RelativeLayout) {
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else if (parent instanceof FrameLayout) {
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Visible pages resume through refreshDecorLayout and hidden ones pause, unless the user
     * paused or playback ended.
     */
    public void handleVisibilityChange(boolean isVisibleToUser) {
        if (userPause || isComplete) {
            return;
        }
        if (isVisibleToUser) {
            refreshDecorLayout(isVisibleToUser);
        } else {
            pausePlayback();
        }
    }

    public void pausePlayback() {
        videoView.pause();
    }

    /**
     * Resumes only on page 0, while visible and unfinished, with a decor view present and the play
     * overlay GONE; it then asks the decor view to lay out again.
     */
    public void refreshDecorLayout(boolean isVisibleToUser) {
        if (currentPage != 0 || !isVisibleToUser || isComplete) {
            return;
        }
        BaseFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.getActivity() != null && fragment.getActivity().getWindow().getDecorView() != null && playFirstFrameView.getVisibility() == View.GONE) {
            mediaController.setFitsSystemWindows(true);
            videoView.start();
            fragment.getActivity().getWindow().getDecorView().requestLayout();
        }
    }

    /**
     * The receiver and pending messages go first so nothing restarts the player after
     * stopPlayback, and the report comes last so it records the final flags.
     */
    public void release() {
        unregisterNetworkReceiver();
        handler.removeMessages(MSG_SHOW_TOAST);
        handler.removeMessages(MSG_HIDE_TOAST);
        handler.removeMessages(MSG_FORCE_PLAY);
        videoView.stopPlayback();
        videoView.release(true);
        reportVideoStatus();
    }


    /**
     * Off page 0 the controller is hidden. While dragging from page 0 the controller is shown and
     * the container scrolls by the drag, e.g. a 300 px drag gives scrollTo(300, y), so the video
     * follows the swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position != 0) {
            if (mediaController.getVisibility() != View.GONE) {
                mediaController.setVisibility(View.GONE);
            }
        } else {
            if (positionOffsetPixels != 0) {
                if (mediaController.getVisibility() != View.VISIBLE) {
                    mediaController.setVisibility(View.VISIBLE);
                }
                videoContainer.scrollTo(positionOffsetPixels, videoContainer.getScrollY());
            }
        }
    }

    /**
     * The page is recorded before the early return because setVideoPath and refreshDecorLayout
     * read it.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (userPause || isComplete) {
            return;
        }
        if (position == 0) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }

    /**
     * When the swipe settles, snaps the container to 0 on page 0 or to screenWidth otherwise,
     * removing any partial offset left by onPageScrolled.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPage == 0) {
                videoContainer.scrollTo(0, videoContainer.getScrollY());
            } else {
                videoContainer.scrollTo(screenWidth, videoContainer.getScrollY());
            }
        }
    }

    /**
     * Milliseconds, or 0 before the first preparation.
     */
    private int getPlayerPosition() {
        return mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public void loadCoverImage(String coverImage) {
        videoContainer.setVisibility(View.VISIBLE);
        ImageLoader.with(fragmentRef.get()).defaultPlaceholder().centerCrop().load(coverImage).into(firstFrameView);
    }

    /**
     * Unregisters through the fragment's activity, and only when a receiver exists and that
     * activity is reachable.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null && fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().getActivity() != null) {
            fragmentRef.get().getActivity().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Any earlier receiver is unregistered first, when the fragment's activity is reachable.
     */
    public void registerNetworkReceiver(Context context) {
        unregisterNetworkReceiver();
        networkReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        // Off page 0, without the fragment, or once autoPlay is spent, only the controller is
        // shown. On page 0 with a network, playback starts once; offline nothing happens and
        // autoPlay stays set for a later call.
        if (currentPage != 0 || fragmentRef.get() == null || !autoPlay) {
            mediaController.show();
        } else if (NetworkUtils.isNetworkAvailable(AppGlobals.getApplication())) {
            autoPlay = false;
            startPlayback();
            showToastTemporarily();
        }
    }

    /**
     * The single-thread executor is created on first use and kept, so downloads run one at a time
     * and the media scan runs on the same thread; an empty path returns before the toast and the
     * report.
     */
    public void downloadVideo() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        ToastUtils.show("开始下载");
        executor.execute(new VideoDownloader(executor, videoPath));
        // 统计
        addAnalyse();
    }

    /* 视频状态数据上报 */
    private void reportVideoStatus() {
        // Session summary sent by release: whether a path was set, whether the player ever
        // prepared, and whether an error followed the last preparation.
        Map<String, Object> status = new HashMap<>();
        status.put("router", "bd/product/detail");
        status.put("iid", iid);
        status.put("has_video", !TextUtils.isEmpty(videoPath));
        status.put("is_played", isPrepared);
        status.put("played_error", hasError);
        EventReporter.getInstance().report("product_detail_video", status);
    }

    /**
     * Status 1 reports a play click; any other value reports a pause.
     */
    public void reportPlayToggle(int status) {
        String event = status == 1 ? "视频播放" : "视频暂停";
        Map<String, Object> args = new HashMap<>();
        args.put("iid", iid);
        args.put("router", "bd/product/detail");
        AnalyseManager.getInstance().onClick(event, args);
    }

    /**
     * Skips when the toast is already showing or the device is on Wi-Fi; otherwise the handler
     * shows it and hides it after 5 seconds.
     */
    private void showToastTemporarily() {
        if (toastView.getVisibility() == View.VISIBLE
                || fragmentRef.get() != null && fragmentRef.get().getActivity() != null && NetworkUtils.isWifiConnected(fragmentRef.get().getActivity())) {
            return;
        }
        handler.sendEmptyMessage(MSG_SHOW_TOAST);
    }

    private void showBufferingTemporarily() {
        mediaController.showLoading(true);
        handler.sendEmptyMessageDelayed(MSG_FORCE_PLAY, 3000);
    }

    /**
     * Reopens the stream, then seeks to the position saved when the error occurred.
     */
    private void restorePlaybackPosition() {
        if (videoView != null && mediaController != null) {
            startPlayback();
            if (savedPosition >= 0) {
                videoView.seekTo(savedPosition);
            }
        }
    }

    /**
     * Keeps the executor so that after a successful download the media scan is queued on the same
     * thread.
     */
    private static class VideoDownloader implements Runnable {

        private String videoUrl;
        private ExecutorService executor;

        public VideoDownloader(ExecutorService executor, String videoUrl) {
            this.videoUrl = videoUrl;
            this.executor = executor;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            String path = generateSavePath();
            final File mediaFile = new File(path);
            FileDownloader downloader = new FileDownloader();
            downloader.download(videoUrl, path, new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess() {
                    // On success the file goes to a media scan; a failure gives only a toast and a
                    // log line, and progress is ignored.
                    if (executor != null) {
                        new MediaScanTask(mediaFile).executeOnExecutor(executor);
                        LogUtils.d("onDownloadSuccess", "成功");
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.show("下载失败");
                    LogUtils.d("onDownloadFailed", "失败");
                }

                @Override
                public void onProgress(float percent) {
                }
            });
        }

        private String generateSavePath() {
            File root = new File(getCameraDirectory());
            if (!root.exists()) {
                root.mkdirs();
            }
            long time = System.currentTimeMillis();
            String vFlag = toString();
            String temp = vFlag.substring(vFlag.indexOf("@"));
            String videoName = time + temp + ".mp4";
            String path = root.getAbsolutePath() + File.separator + videoName;
            LogUtils.d("generateImgPath", path);
            return path;
        }

        public static String getCameraDirectory() {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
        }
    }

    /**
     * Sends the media scanner broadcast off the main thread; onPostExecute, which AsyncTask runs
     * on the main thread, shows the completion toast.
     */
    private static class MediaScanTask extends AsyncTask<Void, Void, Void> {

        private File file;

        public MediaScanTask(File file) {
            this.file = file;
        }

        /**
         * Exceptions from the broadcast are caught and printed, so the completion toast still
         * shows.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                long begin = System.currentTimeMillis();
                AppGlobals.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                long end = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showDownloadCompleteToast(aVoid);
        }

        protected void showDownloadCompleteToast(Void aVoid) {
            ToastUtils.show("下载完成");
        }
    }

    private void addAnalyse() {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("iid", iid);
        eventParams.put("router", "bd/product/detail");
        AnalyseManager.getInstance().onClick("视频下载", eventParams);
    }

    /**
     * Each case first removes pending copies of its own message, so repeated requests do not queue
     * several toasts or restarts.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_TOAST:
                handler.removeMessages(MSG_SHOW_TOAST);
                toastView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, 5000);
                break;
            case MSG_HIDE_TOAST:
                handler.removeMessages(MSG_HIDE_TOAST);
                toastView.setVisibility(View.GONE);
                break;
            case MSG_FORCE_PLAY:
                handler.removeMessages(MSG_FORCE_PLAY);
                restorePlaybackPosition();
                break;
            default:
                break;
        }
    }

    /**
     * Inner, not static, so it can call showToastTemporarily on this module.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null) {
                    return;
                }

                // Shows the toast only when a Wi-Fi network is disconnected or unavailable; other
                // network types and intents without NetworkInfo are ignored.
                if ((NetworkInfo.State.CONNECTED != networkInfo.getState() || !networkInfo.isAvailable())
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // 弹出toast
                    showToastTemporarily();
                }
            }
        }
    }

}
