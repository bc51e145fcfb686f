package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Playback controls laid over an IjkVideoView: a title bar (type 0 only), and a bottom bar with
 * play/pause, elapsed time, seek bar, duration and full screen; plus a buffering indicator.
 * The bars hide after a timeout and come back on a tap. Build the views with inflate() after
 * configuring.
 */
public class MinebexMediaControllerView extends FrameLayout {

    /** Title bar and bottom bar. */
    public static final int TYPE_FULL = 0;
    /** Bottom bar only. */
    public static final int TYPE_SIMPLE = 1;

    private static final int DEFAULT_TIMEOUT_MS = 3000;
    private static final int PROGRESS_INTERVAL_MS = 500;

    private IjkVideoView player;
    /** How long the bars stay after show(). */
    protected int hideTimeoutMs = DEFAULT_TIMEOUT_MS;
    /** When set, hide() leaves the bottom bar (with the seek bar) in place. */
    protected boolean seekBarNeverHide;
    private int type = TYPE_FULL;
    private String typeText;
    private String title;
    private int[] playPauseDrawables;
    private float videoRatio;
    private boolean consumeTouch = true;
    private boolean adjustEnable;
    private boolean showing;
    private boolean dragging;
    private float downX;
    private int downPosition;

    private View titleBar;
    private TextView titleView;
    private TextView typeView;
    private View bottomBar;
    private ImageView playPauseButton;
    private TextView currentTimeView;
    private TextView durationView;
    private SeekBar seekBar;
    private ImageView fullScreenButton;
    private RotationView loadingView;

    private OnClickListener fullScreenListener;
    private OnButtonClickListener buttonClickListener;
    private OnProcessUpdateListener processUpdateListener;
    private OnControllerStatusListener controllerStatusListener;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public MinebexMediaControllerView(Context context) {
        super(context);
    }

    public MinebexMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setMediaPlayer(IjkVideoView player) {
        this.player = player;
        updatePausePlay();
    }

    public void setType(int type) {
        this.type = type;
        if (titleBar != null) {
            titleBar.setVisibility(type == TYPE_FULL ? VISIBLE : GONE);
        }
    }

    /** Label shown beside the title (e.g. a video kind); null shows none. */
    public void setTypeText(String typeText) {
        this.typeText = typeText;
        if (typeView != null) {
            typeView.setText(typeText);
            typeView.setVisibility(typeText == null || typeText.isEmpty() ? GONE : VISIBLE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** {play drawable, pause drawable} of the play/pause button. */
    public void setPlayPauseButtonDrawables(int[] drawables) {
        this.playPauseDrawables = drawables;
        updatePausePlay();
    }

    /** Height over width of the controller; 0 leaves the height to the layout. */
    public void setVideoRatio(float ratio) {
        this.videoRatio = ratio;
        requestLayout();
    }

    /** Whether taps on the controller are kept from the views below. */
    public void setIsConsumeTouch(boolean consume) {
        this.consumeTouch = consume;
    }

    /** Whether dragging sideways over the video seeks. */
    public void setAdjustEnable(boolean enable) {
        this.adjustEnable = enable;
    }

    public void setFullScreenButtonListener(OnClickListener listener) {
        this.fullScreenListener = listener;
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(listener);
            fullScreenButton.setVisibility(listener == null ? GONE : VISIBLE);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setProcessUpdateListener(OnProcessUpdateListener listener) {
        this.processUpdateListener = listener;
    }

    public void setControllerStatusListener(OnControllerStatusListener listener) {
        this.controllerStatusListener = listener;
    }

    /** Builds the control views with the current settings. */
    public void inflate() {
        removeAllViews();
        Context context = getContext();
        int pad = dp(8);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        top.setBackgroundColor(0x66000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        top.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        typeView = new TextView(context);
        typeView.setTextColor(Color.WHITE);
        top.addView(typeView);
        titleBar = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(pad, pad, pad, pad);
        bottom.setBackgroundColor(0x66000000);
        playPauseButton = new ImageView(context);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        bottom.addView(playPauseButton, new LinearLayout.LayoutParams(dp(28), dp(28)));
        currentTimeView = new TextView(context);
        currentTimeView.setTextColor(Color.WHITE);
        currentTimeView.setPadding(pad, 0, pad, 0);
        bottom.addView(currentTimeView);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null && player.getDuration() > 0) {
                    int position = (int) ((long) player.getDuration() * progress / 1000L);
                    currentTimeView.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (player != null && player.getDuration() > 0) {
                    player.seekTo((int) ((long) player.getDuration() * bar.getProgress() / 1000L));
                }
                show();
            }
        });
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        durationView.setPadding(pad, 0, pad, 0);
        bottom.addView(durationView);
        fullScreenButton = new ImageView(context);
        bottom.addView(fullScreenButton, new LinearLayout.LayoutParams(dp(28), dp(28)));
        bottomBar = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        loadingView = new RotationView(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(36), dp(36), Gravity.CENTER));

        setType(type);
        setTypeText(typeText);
        setTitle(title);
        setFullScreenButtonListener(fullScreenListener);
        updatePausePlay();
        hide();
    }

    private void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            if (buttonClickListener != null) {
                buttonClickListener.onPauseClick();
            }
        } else {
            player.start();
            post(progressRunnable);
            if (buttonClickListener != null) {
                buttonClickListener.onPlayClick();
            }
        }
        show();
    }

    void updatePausePlay() {
        if (playPauseButton == null || playPauseDrawables == null || playPauseDrawables.length < 2) {
            return;
        }
        boolean playing = player != null && player.isPlaying();
        playPauseButton.setImageResource(playing ? playPauseDrawables[1] : playPauseDrawables[0]);
        if (playing) {
            removeCallbacks(progressRunnable);
            post(progressRunnable);
        }
    }

    private void updateProgress() {
        if (player == null || dragging) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (seekBar != null && duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        if (durationView != null) {
            durationView.setText(formatTime(Math.max(duration, 0)));
        }
        if (processUpdateListener != null && duration > 0) {
            processUpdateListener.onProcessUpdate(position, duration);
        }
    }

    /** Shows the bars, hiding them again after the timeout. */
    public void show() {
        if (titleBar != null) {
            titleBar.setVisibility(type == TYPE_FULL ? VISIBLE : GONE);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(VISIBLE);
        }
        if (!showing) {
            showing = true;
            if (controllerStatusListener != null) {
                controllerStatusListener.onShow();
            }
        }
        updateProgress();
        updatePausePlay();
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, hideTimeoutMs);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        if (titleBar != null) {
            titleBar.setVisibility(GONE);
        }
        if (bottomBar != null && !seekBarNeverHide) {
            bottomBar.setVisibility(GONE);
        }
        if (showing) {
            showing = false;
            if (controllerStatusListener != null) {
                controllerStatusListener.onHide();
            }
        }
    }

    /** Shows or hides the buffering indicator. */
    public void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = player == null ? 0 : player.getCurrentPosition();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (adjustEnable && player != null && Math.abs(dx) > dp(24) && player.getDuration() > 0 && getWidth() > 0) {
                    int target = downPosition + (int) (dx / getWidth() * player.getDuration());
                    player.seekTo(Math.max(0, Math.min(target, player.getDuration())));
                    show();
                } else if (showing) {
                    hide();
                } else {
                    show();
                }
                break;
            default:
                break;
        }
        return consumeTouch || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoRatio > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * videoRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static String formatTime(int ms) {
        int totalSeconds = Math.max(ms, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
