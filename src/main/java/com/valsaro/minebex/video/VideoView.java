/*
 * Wraps an IjkVideoView and its controller in an embeddable player view with play and pause, mute
 * toggling, a full-screen switch, progress seeking and video download. Boolean flags such as
 * prepared, firstPlay, pausedByUser, completed and soundOff are shared by the controller
 * callbacks, the player listeners and the public methods a host calls. The first play goes through
 * startPlayback and later plays go through resume. When attached, the view joins an activity's
 * lifecycle through a tag-found fragment and registers a connectivity receiver from there. A
 * NoLeakHandler runs the delayed toast hiding and error recovery, and status strings reach the
 * host through StatusListener.
 */
package com.valsaro.minebex.video;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.android.hbvideoplayer.media.OnButtonClickListener;
import com.valsaro.android.hbvideoplayer.media.OnControllerStatusListener;
import com.valsaro.android.hbvideoplayer.media.OnProcessUpdateListener;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.beishop.bdbase.InsertVideoUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.netlibrary.download.DownloadManager;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.NoLeakHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.weex.R;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends FrameLayout implements NoLeakHandler.MessageHandler, WXGestureObservable {

    private static final String TAG = "VideoView";
    /**
     * These strings are sent through StatusListener.onStatus; setPlayStatus also accepts the play
     * and pause values as commands.
     */
    public static final String STATUS_PLAY = "play";
    public static final String STATUS_PAUSE = "pause";
    public static final String STATUS_FINISH = "finish";
    public static final String STATUS_ERROR = "error";

    private static final int HIDE_TOAST_DELAY_MS = 5000;

    /**
     * Message codes handled in handleMessage; destroy removes all three so no delayed message runs
     * after the player is released.
     */
    private static final int MSG_SHOW_TOAST = 1;
    private static final int MSG_HIDE_TOAST = 2;
    private static final int MSG_ERROR_RESUME = 3;
    private static final float DEFAULT_RATIO = 0.5625f;

    private Context context;
    /**
     * The parent the view was first attached to, kept so that leaving full screen can put the view
     * back there.
     */
    private ViewGroup parentView;
    private IjkVideoView videoView;
    private MinebexMediaControllerView mediaController;
    private ImageView fullScreenButton;
    private ImageView firstFrameView;
    private View videoContainer;
    private TextView toastView;
    /**
     * Refreshed on each attach and passed back to parentView when leaving full screen.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    private ImageView soundSwitch;

    private NoLeakHandler handler;
    private int screenWidth;

    /**
     * Playback position in ms that recoverFromError seeks to; set by seekToPosition or by the
     * -10000 error path, and cleared to 0 by resetState.
     */
    private long savedPosition = 0l;
    private long duration = 0;
    private String videoUrl;
    private boolean prepared = false;
    private boolean playClicked = false;
    private boolean playError = false;
    /**
     * While true, a play click goes through startPlayback instead of resume; resetState sets it
     * back after completion.
     */
    private boolean firstPlay = true;
    /**
     * Set by the pause button and cleared by the play button; while set, onScroll neither resumes
     * nor pauses.
     */
    private boolean pausedByUser = false;
    /**
     * Set on completion and cleared in startPlayback; it blocks onScroll and resume so a finished
     * video does not restart on its own.
     */
    private boolean completed = false;
    private int vpIndex = 0;
    private boolean soundOff = false;
    private boolean fullScreen = false;
    /**
     * Stream volume as a 0..1 fraction captured when muting, and restored when the sound switch
     * turns sound back on.
     */
    private float savedVolume;
    private WXGesture gestureListener;
    /**
     * Guards registerConnectivityAction and unregisterConnectivityAction so the receiver is
     * registered at most once and unregistered only when registered.
     */
    private boolean receiverRegistered = false;

    private RotationView bufferingView;
    private NetStatusReceiver netStatusReceiver;
    /**
     * Assigned in onPrepared, so the mute toggle and getCurPosition do nothing or return 0 until
     * the first prepare.
     */
    private IMediaPlayer mediaPlayer;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        screenWidth = VideoUtils.getScreenWidth(context);
        handler = new NoLeakHandler(this);

        View rootView = View.inflate(context, R.layout.beidian_layout_video, null);
        bufferingView = rootView.findViewById(R.id.media_controller_buffer_pb);
        firstFrameView = rootView.findViewById(R.id.first_frame_iv);
        mediaController = rootView.findViewById(R.id.media_controller_view);
        fullScreenButton = rootView.findViewById(R.id.media_controller_full_screen);
        videoContainer = rootView.findViewById(R.id.fl_video);
        toastView = rootView.findViewById(R.id.video_toast);

        mediaController.setFullScreenButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the switch call, which writes the same value back at
                // its end.
                fullScreen = !fullScreen;
                switchFullScreenStatus(fullScreen);
            }
        });

        mediaController.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onPlayClick() {
                // A first click starts a fresh playback through startPlayback, and later clicks
                // only restart the existing player through resume(true).
                if (firstPlay) {
                    firstPlay = false;
                    startPlayback();
                } else {
                    resume(true);
                }
                pausedByUser = false;
            }

            @Override
            public void onPauseClick() {
                pausedByUser = true;
                videoView.pause();
                onStatusChange(STATUS_PAUSE);
            }
        });

        mediaController.setControllerStatusListener(new OnControllerStatusListener() {
            @Override
            public void onHide() {
                if (togglePanelListener != null) {
                    togglePanelListener.onToggleStatus("hidden");
                }
            }

            @Override
            public void onShow() {
                if (togglePanelListener != null) {
                    togglePanelListener.onToggleStatus("show");
                }
            }
        });

        mediaController.setType(1);
        mediaController.setTypeText(null);
        mediaController.setPlayPauseButtonDrawables(new int[]{R.drawable.ic_video_play, R.drawable.ic_video_pause});
        mediaController.setAdjustEnable(false);
        mediaController.setIsConsumeTouch(true);
        mediaController.setTitle("video");
        mediaController.setType(1);
        mediaController.setFitsSystemWindows(true);
        mediaController.inflate();

        videoView = (IjkVideoView) rootView.findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        videoView.setRatio(0);
        videoView.setAsync(true);
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer imp, int arg1, int arg2) {
                Log.e(TAG, "onError: ");
                // Only error code -10000 sets playError and stores the position. The position is
                // stored only when none is saved yet, so an earlier seek target is kept.
                if (arg1 == -10000) {
                    playError = true;
                    if (savedPosition == 0) {
                        savedPosition = getCurPosition();
                    }
                }
                onStatusChange(STATUS_ERROR);
                return true;
            }
        });

        // On Wi-Fi the view starts muted; the volume itself is zeroed in onPrepared once a player
        // exists.
        if (NetworkUtils.isWifiConnected(AppGlobals.getApplication())) {
            soundOff = true;
        }

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer imp) {
                // ignore repeated prepared callbacks
                if (prepared) {
                    return;
                }
                playError = false;
                mediaController.showLoading(false);
                mediaPlayer = imp;
                // The completion listener clears prepared again, so the prepare after the next
                // start is handled instead of being ignored.
                prepared = true;

                if (soundOff) {
                    AudioManager audioManager = (AudioManager) AppGlobals.getApplication().getSystemService(Context.AUDIO_SERVICE);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // For example, a current volume of 5 with a maximum of 15 gives a savedVolume
                    // of about 0.333.
                    savedVolume = (float) currentVolume * 1.0f / maxVolume;
                    mediaPlayer.setVolume(0f, 0f);
                    soundSwitch.setImageResource(R.drawable.ic_pdt_video_sound_off);
                }
                // Set here so getProcess and setProcess can convert between milliseconds and a
                // 0..1 fraction.
                duration = mediaPlayer.getDuration();
                Log.i(TAG, "总长度: " + imp.getDuration());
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
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Resets the flags so the next play click goes through startPlayback again and the
                // first-frame image is shown.
                completed = true;
                prepared = false;
                resetState();
                onStatusChange(STATUS_FINISH);
            }
        });
        bufferingView.setVisibility(GONE);

        rootView.findViewById(R.id.media_controller_download).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network it shows an error toast. Off Wi-Fi it asks for confirmation
                // before downloading, and on Wi-Fi it downloads at once.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show("网络连接错误");
                    return;
                }
                if (!NetworkUtils.isWifiConnected(context)) {
                    new AlertDialog.Builder(context)
                            .setTitle("温馨提示")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadVideo();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setMessage("当前为非Wifi状态，确定下载视频吗？")
                            .create().show();
                } else {
                    downloadVideo();
                }
            }
        });

        soundSwitch = rootView.findViewById(R.id.iv_sound_switcher);
        soundSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches act only once mediaPlayer is set. Unmuting restores savedVolume,
                // and muting first captures the current stream volume as a fraction.
                if (soundOff) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(savedVolume, savedVolume);
                        soundSwitch.setImageResource(R.drawable.ic_pdt_video_sound_on);
                        soundOff = false;
                    }
                } else if (mediaPlayer != null) {
                    AudioManager audioManager = (AudioManager) AppGlobals.getApplication().getSystemService(Context.AUDIO_SERVICE);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    savedVolume = (float) currentVolume * 1.0f / maxVolume;
                    mediaPlayer.setVolume(0f, 0f);
                    soundSwitch.setImageResource(R.drawable.ic_pdt_video_sound_off);
                    soundOff = true;
                }
            }
        });
        addView(rootView);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_TOAST:
                // Clears duplicate show requests, shows the toast, and schedules it to hide after
                // HIDE_TOAST_DELAY_MS (5000 ms).
                handler.removeMessages(MSG_SHOW_TOAST);
                toastView.setVisibility(VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, HIDE_TOAST_DELAY_MS);
                break;
            case MSG_HIDE_TOAST:
                handler.removeMessages(MSG_HIDE_TOAST);
                toastView.setVisibility(GONE);
                break;
            case MSG_ERROR_RESUME:
                handler.removeMessages(MSG_ERROR_RESUME);
                recoverFromError();
                break;
        }
    }

    @Override
    public void registerGestureListener(@Nullable WXGesture wxGesture) {
        gestureListener = wxGesture;
    }

    @Override
    public WXGesture getGestureListener() {
        return gestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        if (gestureListener != null) {
            // A non-short-circuit OR, so the gesture listener always sees the event even when
            // super already consumed it.
            return consumed | gestureListener.onTouch(this, event);
        }
        return consumed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // let the parent intercept moves, keep it from intercepting other events
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private StatusListener statusListener;

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public void onStatusChange(String status) {
        if (statusListener != null) {
            statusListener.onStatus(status);
        }
    }


    public interface StatusListener {
        void onStatus(String status);
    }

    private TogglePanelListener togglePanelListener;

    public void setTogglePanelListener(TogglePanelListener togglePanelListener) {
        this.togglePanelListener = togglePanelListener;
    }

    public interface TogglePanelListener {
        void onToggleStatus(String status);
    }

    public void setRatio(int ratio) {
        if (videoView != null) {
            videoView.setRatio(ratio);
        }
    }

    /**
     * Does nothing until onAttachedToWindow has captured parentView.
     */
    public void switchFullScreenStatus(boolean toFullScreen) {
        if (parentView == null) {
            return;
        }
        if (toFullScreen) {
            parentView.removeView(this);
            if (getActivity() != null) {
                // The full-screen ratio is height over width. For example, 1920x1080 gives about
                // 1.78; with a 100 px navigation offset it gives (1920 - 200) / 1080, about 1.59.
                boolean navShown = VideoUtils.isNavigationBarShown(context);
                if (navShown) {
                    int navOffset = VideoUtils.getNavigationBarOffset(context);
                    int screenHeight = VideoUtils.getScreenHeight(context);
                    int screenWidth = VideoUtils.getScreenWidth(context);
                    int adjustHeight = screenHeight - navOffset * 2;
                    float adjustRatio = (float) adjustHeight / screenWidth;
                    setVideoRatio(adjustRatio);
                } else {
                    float ratio = (float) VideoUtils.getScreenHeight(context) / VideoUtils.getScreenWidth(context);
                    setVideoRatio(ratio);
                }
                // The view is moved into the activity's decor view and filled to MATCH_PARENT so
                // it covers the whole window.
                ViewGroup decorView = (ViewGroup) (getActivity().getWindow().getDecorView());
                decorView.addView(this);
                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            fullScreenButton.setImageResource(R.drawable.ic_video_suofang2);
        } else {
            if (getParent() != null && getParent() instanceof ViewGroup) {
                // Returns to DEFAULT_RATIO (0.5625, i.e. 9/16) and re-inserts the view into its
                // first parent with the recorded layout params.
                setVideoRatio(DEFAULT_RATIO);
                ((ViewGroup) getParent()).removeView(this);
                parentView.addView(this, originalLayoutParams);
            }
            fullScreenButton.setImageResource(R.drawable.ic_video_suofang);
        }
        // Keeps the flag in line with the requested state when hosts call this directly instead of
        // using the controller's button.
        fullScreen = toFullScreen;
    }

    /**
     * Called on completion; savedPosition goes back to 0 and the next play starts from the
     * beginning.
     */
    private void resetState() {
        savedPosition = 0l;
        firstPlay = true;
        pausedByUser = false;
        firstFrameView.setVisibility(VISIBLE);
    }

    /**
     * Without a network it only shows a toast and leaves the flags unchanged. Otherwise it
     * releases the old player before starting, hides the first-frame image and reports
     * STATUS_PLAY.
     */
    private void startPlayback() {
        if (NetworkUtils.isNetworkAvailable(AppGlobals.getApplication())) {
            playClicked = true;
            completed = false;
            videoView.release(true);
            videoView.toggleRender();
            videoView.invalidate();
            videoView.start();
            firstFrameView.setVisibility(GONE);
            onStatusChange(STATUS_PLAY);
        } else {
            ToastUtils.show("请检查网络连接");
        }
    }

    /**
     * An empty URL is stored but not passed to the player, so getVideoUrl still returns it while
     * nothing is loaded.
     */
    public void setVideoUrl(String url) {
        videoUrl = url;
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoPath(videoUrl);
        }
    }

    public int getCurVpIndex() {
        return vpIndex;
    }

    public void setVideoRatio(float ratio) {
        mediaController.setVideoRatio(ratio);
        mediaController.requestLayout();
    }

    /**
     * A true value restarts playback and a false value pauses it, but only when the user has not
     * paused and the video has not completed.
     */
    public void onScroll(boolean scrollToCenter) {
        if (pausedByUser || completed) {
            return;
        }
        if (scrollToCenter) {
            resume(scrollToCenter);
        } else {
            pause();
        }
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void resume(boolean scrollToCenter) {
        // Proceeds only when vpIndex is 0, scrollToCenter is true and playback has not completed.
        // After start it requests a decor-view layout.
        if (vpIndex != 0 || !scrollToCenter || completed) {
            return;
        }
        Activity activity = (Activity) VideoView.this.context;
        if (activity != null && activity.getWindow().getDecorView() != null) {
            mediaController.setFitsSystemWindows(true);
            videoView.start();
            activity.getWindow().getDecorView().requestLayout();
        }
    }

    public void destroy() {
        handler.removeMessages(MSG_SHOW_TOAST);
        handler.removeMessages(MSG_HIDE_TOAST);
        handler.removeMessages(MSG_ERROR_RESUME);
        videoView.stopPlayback();
        videoView.release(true);
    }

    /**
     * Returns 0 before the first prepare, because mediaPlayer is null until then.
     */
    public long getCurPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0l;
    }

    /**
     * Formats position over duration with two decimals, e.g. 30000 of 120000 ms gives "0.25";
     * before duration is known it returns "0".
     */
    public String getProcess() {
        if (duration > 0) {
            return new DecimalFormat("0.00").format(getCurPosition() * 1.0 / duration);
        }
        return "0";
    }

    /**
     * Turns a fraction string back into ms, e.g. "0.25" with a 120000 ms duration seeks to 30000.
     * Before prepare the duration is 0, so it seeks to 0. A non-numeric string is logged and
     * ignored.
     */
    public void setProcess(String process) {
        try {
            double p = Double.valueOf(process);
            long curPosition = (long) (duration * p);
            seekToPosition(curPosition);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image stays visible until startPlayback hides it, and resetState shows it again after
     * completion.
     */
    public void setFirstFrame(String imgUrl) {
        videoContainer.setVisibility(VISIBLE);
        ImageLoader.with(context).newRequest().load(imgUrl).into(firstFrameView);
    }

    /**
     * Wraps the single URL in a list for VideoSaveHelper and ties the helper's callbacks to a
     * progress dialog: shown on start, updated on progress, dismissed with a result toast on
     * finish. An empty URL does nothing.
     */
    public void downloadVideo() {
        if (!TextUtils.isEmpty(videoUrl)) {
            final LoadingProgressDialog dialog = new LoadingProgressDialog(context);
            List<String> videoUrls = new ArrayList<>();
            videoUrls.add(videoUrl);

            VideoSaveHelper helper = new VideoSaveHelper(context, videoUrls);
            helper.setProgressListener(new InsertVideoUtils.DownloadProgressListener() {
                @Override
                public void onProgress(int value) {
                    dialog.setProgress(value);
                }
            });
            helper.setListener(new BaseSaveFileHelper.SaveFileStateListener() {
                @Override
                public void onStart() {
                    dialog.showSafely();
                }

                @Override
                public void onFinish(boolean result) {
                    dialog.dismissIfShowing();
                    if (result) {
                        ToastUtils.show("视频下载成功");
                    } else {
                        ToastUtils.show("视频下载失败");
                    }
                }
            });
            helper.startSave();
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * True only between the first prepare and completion, since completion clears prepared.
     */
    public boolean isPlayed() {
        return prepared;
    }

    public boolean isPlayError() {
        return playError;
    }

    /**
     * Skipped while the toast is already visible or when the activity is on Wi-Fi. Otherwise the
     * handler shows the toast and hides it 5000 ms later.
     */
    private void showHintToast() {
        if (toastView.getVisibility() == VISIBLE) {
            return;
        }
        Activity activity = VideoUtils.getActivity(context);
        if (activity != null && NetworkUtils.isWifiConnected(activity)) {
            return;
        }
        handler.sendEmptyMessage(MSG_SHOW_TOAST);
    }

    /**
     * Shows the loading indicator and schedules recoverFromError after 3000 ms through
     * MSG_ERROR_RESUME.
     */
    private void startBufferingTimeout() {
        mediaController.showLoading(true);
        handler.sendEmptyMessageDelayed(MSG_ERROR_RESUME, 3000);
    }

    /**
     * Restarts playback through startPlayback and returns to savedPosition, the spot stored by the
     * error path or the last seek.
     */
    private void recoverFromError() {
        Log.i(TAG, "errorResume: ");
        if (videoView != null && mediaController != null) {
            startPlayback();
            if (savedPosition >= 0) {
                videoView.seekTo((int) savedPosition);
            }
        }
    }

    /**
     * Negative positions are ignored. The position is stored so that recoverFromError can seek
     * back to it.
     */
    public void seekToPosition(long msec) {
        if (msec >= 0 && videoView != null) {
            savedPosition = msec;
            videoView.seekTo((int) savedPosition);
        }
    }

    public boolean getIsPlayButtonClicked() {
        return playClicked;
    }

    public void setProcessUpdateListener(OnProcessUpdateListener listener) {
        if (mediaController != null) {
            mediaController.setProcessUpdateListener(listener);
        }
    }

    /**
     * Unmuting sets the volume from the current system stream fraction, not from savedVolume. Both
     * branches change nothing when the player is null.
     */
    public void setSoundSwitch(boolean soundSwitch, IMediaPlayer player) {
        if (soundSwitch) {
            AudioManager audioManager = (AudioManager) AppGlobals.getApplication().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float volume = (float) currentVolume * 1.0f / maxVolume;
            if (player != null) {
                player.setVolume(volume, volume);
                this.soundSwitch.setImageResource(R.drawable.ic_pdt_video_sound_on);
                this.soundOff = false;
            }
        } else if (player != null) {
            player.setVolume(0f, 0f);
            this.soundSwitch.setImageResource(R.drawable.ic_pdt_video_sound_off);
            this.soundOff = true;
        }
    }

    /**
     * Only sets the flag; it takes effect when onPrepared next runs, or decides the mute toggle's
     * next action.
     */
    public void setSoundOff(boolean soundOff) {
        this.soundOff = soundOff;
    }

    /**
     * "play" resumes a prepared player or starts a fresh one, clearing firstPlay so later play
     * clicks resume. "pause" pauses without setting pausedByUser. Any other string is ignored.
     */
    public void setPlayStatus(String status) {
        if (STATUS_PLAY.equals(status)) {
            if (prepared) {
                resume(true);
            } else {
                firstPlay = false;
                startPlayback();
            }
        } else if (STATUS_PAUSE.equals(status)) {
            pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getActivity() != null) {
            attachLifeListener(getActivity());
        }
        // parentView is captured only on the first attach, so moving into the decor view for full
        // screen does not replace the original parent.
        if (parentView == null) {
            parentView = (ViewGroup) getParent();
        }
        originalLayoutParams = getLayoutParams();
    }

    /**
     * Only a context that is itself an Activity counts; any other context yields null and disables
     * full screen and receiver registration.
     */
    private Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * Callbacks forwarded from LifeListenerFragment. Playback pauses with the activity and resumes
     * only if already prepared; destroy releases the player and unregisters the receiver.
     */
    private LifeListener lifeListener = new LifeListener() {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            registerConnectivityAction();
            Log.i(TAG, "onCreate: ");
        }

        @Override
        public void onStart() {
            Log.i(TAG, "onStart: ");
        }

        @Override
        public void onResume() {
            if (prepared) {
                resume(true);
            }
            Log.i(TAG, "resume: ");
        }

        @Override
        public void onPause() {
            pause();
            Log.i(TAG, "pause: ");
        }

        @Override
        public void onStop() {
            Log.i(TAG, "onStop: ");
        }

        @Override
        public void onDestroy() {
            destroy();
            unregisterConnectivityAction();
            Log.i(TAG, "destroy: ");
        }
    };

    /**
     * Reuses the fragment found under TAG, or adds a new one with commitAllowingStateLoss, so one
     * fragment per activity carries the lifecycle callbacks.
     */
    private void attachLifeListener(@NonNull Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        LifeListenerFragment fragment = (LifeListenerFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new LifeListenerFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        fragment.setListener(lifeListener);
    }

    private void unregisterConnectivityAction() {
        if (!receiverRegistered) {
            return;
        }
        Activity activity = getActivity();
        if (netStatusReceiver == null || activity == null) {
            return;
        }
        // The finally block clears the flag even if unregistering throws, so a later
        // registerConnectivityAction can register again.
        try {
            activity.unregisterReceiver(netStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            receiverRegistered = false;
        }
    }

    public void registerConnectivityAction() {
        if (receiverRegistered) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        netStatusReceiver = new NetStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netStatusReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * Ignores other actions and missing network info. It shows an error toast when not connected
     * and the hint toast when connected off Wi-Fi; Wi-Fi connections trigger nothing.
     */
    private class NetStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
                return;
            }
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                return;
            }
            if (info.getState() != NetworkInfo.State.CONNECTED) {
                ToastUtils.show("网络连接错误");
                return;
            }
            if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                showHintToast();
            }
        }
    }

    /**
     * Broadcasts a media-scanner request for the saved file in the background, then shows a
     * completion toast on the main thread in onPostExecute.
     */
    private static class MediaScanTask extends AsyncTask<Void, Void, Void> {

        private File file;

        public MediaScanTask(File file) {
            this.file = file;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                long startScan = System.currentTimeMillis();
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                AppGlobals.getApplication().sendBroadcast(mediaScanIntent);
                long end = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showDownloadComplete(aVoid);
        }

        protected void showDownloadComplete(Void aVoid) {
            ToastUtils.show("下载完成");
        }
    }

    /**
     * Downloads a URL into the public DCIM/Camera folder and, on success, queues a MediaScanTask
     * on the given executor. Without an executor no scan runs.
     */
    private static class DownloadRunnable implements Runnable {

        private String url;

        private ExecutorService executor;

        public DownloadRunnable(ExecutorService executor, String url) {
            this.url = url;
            this.executor = executor;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String imgPath = buildSavePath();
            File imgFile = new File(imgPath);
            DownloadManager downloadManager = new DownloadManager();
            downloadManager.download(url, imgPath, new DownloadManager.DownloadListener() {
                @Override
                public void onSuccess() {
                    if (executor != null) {
                        new MediaScanTask(imgFile).executeOnExecutor(executor);
                        LogUtils.d("onDownloadSuccess", "成功");
                    }
                }

                @Override
                public void onProgress(float value) {
                }

                @Override
                public void onFailed() {
                    ToastUtils.show("下载失败");
                    LogUtils.d("onDownloadFailed", "失败");
                }
            });
        }

        private String buildSavePath() {
            File dir = new File(getCameraDirectory());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            long currentTimeMillis = System.currentTimeMillis();
            String tempName = toString();
            tempName = tempName.substring(tempName.indexOf("@"));
            String imgPath = dir.getAbsolutePath() + File.separator
                    + currentTimeMillis + tempName + ".mp4";
            LogUtils.d("generateImgPath", imgPath);
            return imgPath;
        }

        public static String getCameraDirectory() {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + "/Camera";
        }
    }
}
