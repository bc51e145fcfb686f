/*
 * Plays a single video in an IjkVideoView with a custom controller and can save it to the device.
 * onCreateView reads the arguments, works out the display ratio, wires the prepared, error and
 * buffering listeners, and starts playback for type 0 or auto play. Playback starts muted, and the
 * sound button toggles the shared isSoundOff flag. The download button asks the host for storage
 * permission; execute then checks the network and queues a download into the camera folder,
 * followed by a media scan, on one single-thread executor. Lifecycle methods save the position,
 * release the player and recolor the system bars by orientation.
 */
package com.valsaro.minebex.compat.video;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.android.hbvideoplayer.util.ScreenOrientationUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.netlibrary.download.DownloadManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.video.BeiDianMediaControllerBar;
import com.valsaro.video.BeiDianMediaControllerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerFragment extends Fragment implements PermissionListener {

    private IjkVideoView mVideoView;
    private BeiDianMediaControllerView mController;
    private BeiDianMediaControllerBar mCtrlBar;
    /**
     * Kept apart from the iterator so downloadVideo can fetch it later; stays null when no path
     * was passed, and downloadVideo then does nothing.
     */
    private String mVideoUrl;
    public static final String KEY_PATH = "path";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TYPE_TEXT = "type_text";
    public static final String KEY_POSITION = "position";
    public static final String KEY_AUTO_PLAY = "auto_play";
    public static final String KEY_ASYNC = "async";
    /**
     * Position restored on prepare when type is not 0; read from the arguments, updated on pause,
     * reset to 0 on destroy.
     */
    private int mSaveCurrentPosition = 0;
    /**
     * Player handed over in onPrepared and null before then; setSoundSwitch copes with null by
     * only updating the button.
     */
    private IMediaPlayer mIMediaPlayer;
    /**
     * Iterator over candidate URLs that the error listener advances to try the next one; with the
     * single path argument the list holds at most one URL.
     */
    private Iterator<String> mIter = null;
    public static final String KEY_TYPE = "type";
    public static final String KEY_RATIO = "ratio";
    public static final String KEY_FULL_SCREEN = "full_screen";
    public static final String KEY_FULL_SCREEN_CLOSE = "full_screen_close";
    public static final String KEY_SHOW_DOWNLOAD = "show_download";
    /**
     * Passed to setCtrlBarVisibleTimeOut as the delay after which the controller bar hides.
     */
    private static final int CTRL_VIEW_GONE_TIME = 2000;
    public static PlayerFragment newInstance(Bundle bundle) {
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bd_fragment_player, container, false);
        // Type defaults to 0 here, while the activity passes 1 when absent: type 0 starts playback
        // at once and skips the seek on prepare, and any other value seeks to the saved position.
        final int type = getArguments().getInt(KEY_TYPE, 0);
        boolean showDownload = getArguments().getBoolean(KEY_SHOW_DOWNLOAD, true);
        boolean fullClose = getArguments().getBoolean(KEY_FULL_SCREEN_CLOSE, false);
        boolean isFullScreen = getArguments().getBoolean(KEY_FULL_SCREEN, false);
        String typeText = getArguments().getString(KEY_TYPE_TEXT);
        mSaveCurrentPosition = getArguments().getInt(KEY_POSITION, 0);
        final boolean autoPlay = getArguments().getBoolean(KEY_AUTO_PLAY, false);
        boolean isAsync = getArguments().getBoolean(KEY_ASYNC, false);

        // 全屏模式下全屏按钮总是关闭页面
        boolean closeOnFullScreen = true;
        final float mRatio;
        // In full screen the ratio is usable height over width: screen height minus the status
        // bar, minus the navigation bar when there is one. For a 1080 by 1920 screen with a 60
        // status bar and a 120 navigation bar this gives (1920 - 60 - 120) / 1080 = 1740 / 1080,
        // about 1.61.
        if (isFullScreen) {
            if (BdUtils.hasNavigationBar(getActivity())) {
                mRatio = (float) (BdUtils.getScreenHeight(getActivity()) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNavigationBarHeightIfVisible(getActivity())) / BdUtils.getScreenWidth(getActivity());
            } else {
                mRatio = (float) (BdUtils.getScreenHeight(getActivity()) - DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity())) / BdUtils.getScreenWidth(getActivity());
            }
        } else {
            // Outside full screen the ratio comes from the arguments with 0.5625 as default, and
            // the full screen button closes the page only if the caller asked for it.
            mRatio = getArguments().getFloat(KEY_RATIO, 0.5625f);
            closeOnFullScreen = fullClose;
        }


        List<String> videoList = new ArrayList<>();
        String videoPath = getArguments().getString(KEY_PATH);
        if (videoPath != null) {
            mVideoUrl = videoPath;
            videoList.add(videoPath);
        }

        mIter = videoList.iterator();
        String url = "";
        if (mIter.hasNext()) {
            url = mIter.next();
        }

        // init controller
        mController = (BeiDianMediaControllerView) view.findViewById(R.id.media_controller_view);
        mController.setTitle(getArguments().getString(KEY_TITLE));
        mController.setType(type);
        mController.setTypeText(typeText);
        mController.setVideoRatio(mRatio);
        // 设置控制器View隐藏的时长
        mController.setCtrlBarVisibleTimeOut(CTRL_VIEW_GONE_TIME);
        mCtrlBar = (BeiDianMediaControllerBar) view.findViewById(R.id.media_controller_bar);
        // init player
        mVideoView = (IjkVideoView) view.findViewById(R.id.video_view);
        mVideoView.setMediaController(mController);
        mVideoView.setRatio(0);
        mVideoView.setAsync(isAsync);
        mVideoView.setVideoPath(url);
        mVideoView.requestFocus();

        mController.inflate();

        // When set, the controller's full screen button finishes the host activity.
        if (closeOnFullScreen) {
            mController.setFullScreenButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        // Once prepared, loading is hidden and the player is kept for the sound switch; a nonzero
        // type resumes from the saved position. Because isSoundOff starts true, the first
        // preparation mutes the player and puts the button in its muted state 2.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                mController.showLoading(false);
                mIMediaPlayer = iMediaPlayer;
                if (type != 0) {
                    mVideoView.seekTo(mSaveCurrentPosition);
                }
                if (isSoundOff) {
                    mIMediaPlayer.setVolume(0f, 0f);
                    mCtrlBar.updateSoundSwitchBtnState(2);
                }
            }
        });

        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                //播放失败后，尝试播放下一个URL
                if (mIter != null && mIter.hasNext()) {
                    // Returning true reports the error as handled while the next URL loads.
                    mVideoView.setVideoPath(mIter.next());
                    return true;
                }

                // No URL left, so the error is reported as not handled by this listener.
                return false;
            }
        });

        // The loading indicator follows buffering start and end.
        mVideoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                mController.showLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                mController.showLoading(false);
            }
        });

        // The activity always sets auto play, so there every type starts at once; type 0 starts
        // even without auto play.
        if (type == 0 || autoPlay) {
            mVideoView.start();
        }

        mCtrlBar.setSoundSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the player saved in onPrepared, which is null before preparation.
                setSoundSwitch(mIMediaPlayer);
            }
        });

        ImageView videoDownload = (ImageView)view.findViewById(R.id.media_controller_download);
        // The tap asks the host activity to check the storage write permission, passing this
        // fragment as the PermissionListener whose execute, showDenied and showNeverAsk below take
        // the outcome. If the activity does not implement PermissionCheckListener, the tap does
        // nothing.
        videoDownload.findViewById(R.id.media_controller_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && getActivity() instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) getActivity()).startPermissionCheck(PlayerFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        if (showDownload) {
            videoDownload.setVisibility(View.VISIBLE);
        } else {
            videoDownload.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Shared mute flag: starts true so playback begins muted, and each setSoundSwitch call flips
     * it.
     */
    private boolean isSoundOff = true;

    /**
     * 切换声音开关，默认静音
     */
    public void setSoundSwitch(IMediaPlayer player) {
        // Player volume follows the music stream's current level as a fraction of its maximum:
        // with current 5 of max 15 both channels get 5 / 15, about 0.33.
        AudioManager mAudioManager = (AudioManager) AppGlobals.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float v = ((float) current * 1) / max;

        // Leaving mute applies that volume and shows button state 1; otherwise the player is muted
        // and the button shows state 2. The button changes even with a null player, and the flag
        // flips either way.
        if (isSoundOff) {
            if (player != null) {
                player.setVolume(v, v);
            }
            mCtrlBar.updateSoundSwitchBtnState(1);
        } else {
            if (player != null) {
                player.setVolume(0f, 0f);
            }
            mCtrlBar.updateSoundSwitchBtnState(2);
        }

        isSoundOff = !isSoundOff;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The controller fits system windows only in portrait, so in landscape it lays out
            // under the bars; requestLayout applies the change.
            mController.setFitsSystemWindows(ScreenOrientationUtils.getScreenOrientation(getActivity()) == Configuration.ORIENTATION_PORTRAIT);
            getView().requestLayout();
        }
    }

    @Override
    public void onPause() {
        // Pausing first steadies the position read next; a finished video stores 0, so the next
        // prepare starts over instead of seeking to the end.
        mVideoView.pause();
        mSaveCurrentPosition = mVideoView.isCompleted() ? 0 : mVideoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops playback and releases the player before the fragment is destroyed, and the saved
        // position goes back to 0.
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mSaveCurrentPosition = 0;
        super.onDestroy();
    }

    /**
     * Status bar color read in onAttach on API 21 and above and restored by changeStatusBarColor
     * outside full screen; stays transparent on older versions.
     */
    private @ColorInt
    int mStatusBarColor = Color.TRANSPARENT;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 记录下statusBar的状态
        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            // Read before changeStatusBarColor overwrites it, or the original color could not be
            // restored later.
            mStatusBarColor = window.getStatusBarColor();
        }
        // Here any orientation other than portrait counts as full screen.
        changeStatusBarColor(ScreenOrientationUtils.getScreenOrientation(getActivity()) != Configuration.ORIENTATION_PORTRAIT, window);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape counts as full screen here: the controller stops fitting system windows
        // and the bars turn transparent.
        boolean isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mController.setFitsSystemWindows(!isFullScreen);
        Window window = getActivity().getWindow();
        changeStatusBarColor(isFullScreen, window);
    }

    @TargetApi(21)
    private void changeStatusBarColor(boolean isFullScreen, Window window) {
        // On API 21 and above the translucent flags are cleared and the window draws the bar
        // backgrounds, so colors apply directly: transparent bars in full screen, otherwise the
        // saved status color and a black navigation bar. On API 19 and 20 only the translucent
        // flags toggle; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isFullScreen ? Color.TRANSPARENT : mStatusBarColor);
            window.setNavigationBarColor(isFullScreen ? Color.TRANSPARENT : Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (isFullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    @Override
    public void execute() {
        // On Wi-Fi the download starts at once; on mobile data a dialog asks first and only the
        // positive button downloads; with no connection a toast is shown.
        if (NetworkUtils.isWifiConnected(AppGlobals.getApplication())) {
            downloadVideo();
        } else if (NetworkUtils.isMobileConnected(AppGlobals.getApplication())) {
            new AlertDialog.Builder(getActivity()).setTitle("温馨提示")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadVideo();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage("当前为蜂窝网络，确定下载视频吗？").create().show();
        } else {
            com.dovar.dtoast.DToast.showToast(getActivity(), "请检查网络连接");
        }
    }

    /**
     * Runs on the fragment's single-thread executor. Being static it holds no fragment reference,
     * only the URL and the executor, which it reuses to queue the media scan after success.
     */
    private static class DownloadRunnable implements Runnable {

        private String url;
        private ExecutorService executor;

        public DownloadRunnable(ExecutorService executorService, String videoUrl) {
            url = videoUrl;
            executor = executorService;
        }

        @Override
        public void run() {
            // An empty URL returns before any folder or file is created.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // The file is final so the success callback can hand it to the media scan.
            String outputFile = generateImgPath(getCameraDirectory());

            final File targetFile = new File(outputFile);

            DownloadManager downloadManager = new DownloadManager();
            downloadManager.download(url, outputFile, new DownloadManager.DownloadListener() {
                @Override
                public void onSuccess() {
                    // Failure shows a toast; progress is ignored, and the scan is queued only if
                    // an executor was given.
                    if (executor != null) {
                        new MediaScanTask(targetFile).executeOnExecutor(executor);
                        LogUtils.d("onDownloadSuccess", "成功");
                    }
                }

                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onFailed() {
                    ToastUtils.show("下载失败");
                    LogUtils.d("onDownloadFailed", "失败");
                }
            });
        }

        @NonNull
        private String generateImgPath(String dirPath) {
            File fileDir = new File(dirPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            long timestamp = System.currentTimeMillis();
            //用对象标识作为随机因子，避免同一时间生成的文件重名
            String randomStr = toString();
            randomStr = randomStr.substring(randomStr.indexOf("@"));
            String outputFile = fileDir.getAbsolutePath() + File.separator + timestamp + randomStr + ".mp4";
            LogUtils.d("generateImgPath", outputFile);

            return outputFile;
        }

        public static String getCameraDirectory() {
            // Builds the Camera path inside the shared DCIM folder as a string; the folder itself
            // is created in generateImgPath.
            File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            return dcimFile.getAbsolutePath() + "/Camera";
        }
    }


    /**
     * Tells the media scanner about the finished file on the executor thread, then shows the
     * completion toast on the main thread in onPostExecute. An exception while broadcasting is
     * printed, and the toast still shows because doInBackground then returns normally.
     */
    private static class MediaScanTask extends AsyncTask<Void, Void, Void> {
        private File file;

        public MediaScanTask(File targetFile) {
            file = targetFile;
        }

        protected Void doInBackground(Void... voids) {
            try {
                long startTime = System.currentTimeMillis();
                AppGlobals.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                long endTime = System.currentTimeMillis();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showCompletionToast(aVoid);
        }

        protected void showCompletionToast(Void v) {
            ToastUtils.show("下载完成");
        }
    }

    public void downloadVideo() {
        // Created on the first download and reused, so downloads and their scans run one at a time
        // in request order.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // Without a URL nothing is shown and nothing is queued.
        if (!TextUtils.isEmpty(mVideoUrl)) {
            com.dovar.dtoast.DToast.showToast(getActivity(), "开始下载");
            executorService.execute(new DownloadRunnable(executorService, mVideoUrl));
        }
    }

    private ExecutorService executorService;

    @Override
    public void showDenied() {
        // Both denial paths show the same storage permission dialog.
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_external_storage);
    }

    /**
     * Holds the video view weakly so a queued release does not keep it alive; run releases it only
     * if it still exists.
     */
    private static class ReleaseVideoRunnable implements Runnable {
        private WeakReference<IjkVideoView> videoRef;

        ReleaseVideoRunnable(IjkVideoView videoView) {
            videoRef = new WeakReference<>(videoView);
        }

        @Override
        public void run() {
            IjkVideoView videoView = videoRef.get();
            if (videoView != null) {
                videoView.release(true);
            }
        }
    }

}
