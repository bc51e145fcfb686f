package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * Video view: plays a path or url with the platform MediaPlayer onto a TextureView and reports
 * to IMediaPlayer listeners. The ratio (height / width) sizes the view; 0 follows the video's
 * own aspect. An attached MinebexMediaControllerView drives and shows playback.
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri uri;
    private MediaPlayer mediaPlayer;
    private TextureView renderView;
    private Surface surface;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int seekWhenPrepared;
    private int videoWidth;
    private int videoHeight;
    private float ratio;
    private boolean async = true;

    private MinebexMediaControllerView mediaController;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private OnBufferingStatusListener onBufferingStatusListener;

    /** The IMediaPlayer face of the current platform player, handed to the listeners. */
    private final IMediaPlayer playerFace = new IMediaPlayer() {
        @Override
        public void setVolume(float leftVolume, float rightVolume) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        }

        @Override
        public long getDuration() {
            return IjkVideoView.this.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return IjkVideoView.this.getCurrentPosition();
        }

        @Override
        public MediaInfo getMediaInfo() {
            MediaInfo info = new MediaInfo();
            info.mMediaPlayerName = "MediaPlayer";
            info.mMeta = new IjkMediaMeta();
            info.mMeta.mDurationUS = IjkVideoView.this.getDuration() * 1000L;
            IjkMediaMeta.IjkStreamMeta video = new IjkMediaMeta.IjkStreamMeta();
            video.mType = "video";
            video.mWidth = videoWidth;
            video.mHeight = videoHeight;
            info.mMeta.mVideoStream = video;
            return info;
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addRenderView();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void addRenderView() {
        renderView = new TextureView(getContext());
        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                } else {
                    openVideo();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Replaces the render surface with a fresh one (after a release it reconnects the player). */
    public void toggleRender() {
        if (renderView != null) {
            removeView(renderView);
        }
        surface = null;
        addRenderView();
    }

    public void setVideoPath(String path) {
        uri = TextUtils.isEmpty(path) ? null : Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** True to prepare off the calling thread (prepareAsync). */
    public void setAsync(boolean async) {
        this.async = async;
    }

    /** Height over width of the view; 0 follows the video's aspect. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setMediaController(MinebexMediaControllerView controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingStatusListener(OnBufferingStatusListener listener) {
        onBufferingStatusListener = listener;
    }

    /** Creates the player for the current path once both the path and the surface exist. */
    public void openVideo() {
        if (uri == null || surface == null) {
            return;
        }
        release(false);
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    currentState = STATE_PREPARED;
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(playerFace);
                    }
                    if (mediaController != null) {
                        mediaController.setEnabled(true);
                    }
                    if (seekWhenPrepared != 0) {
                        seekTo(seekWhenPrepared);
                    }
                    requestLayout();
                    if (targetState == STATE_PLAYING) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    requestLayout();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentState = STATE_PLAYBACK_COMPLETED;
                    targetState = STATE_PLAYBACK_COMPLETED;
                    if (mediaController != null) {
                        mediaController.updatePausePlay();
                        mediaController.show();
                    }
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(playerFace);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.w(TAG, "error " + what + "," + extra + " playing " + uri);
                    currentState = STATE_ERROR;
                    targetState = STATE_ERROR;
                    if (mediaController != null) {
                        mediaController.hide();
                    }
                    return onErrorListener != null && onErrorListener.onError(playerFace, what, extra);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (onBufferingStatusListener != null) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            onBufferingStatusListener.onBufferingStart();
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            onBufferingStatusListener.onBufferingEnd();
                        }
                    }
                    return false;
                }
            });
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            currentState = STATE_PREPARING;
            if (async) {
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.prepare();
            }
        } catch (Exception e) {
            Log.w(TAG, "unable to open " + uri, e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(playerFace, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
        if (mediaController != null) {
            mediaController.updatePausePlay();
        }
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
        if (mediaController != null) {
            mediaController.updatePausePlay();
        }
    }

    /** Reopens the current path (after a release). */
    public void resume() {
        openVideo();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * Frees the player.
     *
     * @param clearTargetState true to forget that playback was asked for
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public boolean isCompleted() {
        return currentState == STATE_PLAYBACK_COMPLETED;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float aspect = ratio > 0 ? ratio : (videoWidth > 0 && videoHeight > 0 ? videoHeight / (float) videoWidth : 0);
        if (aspect > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = Math.round(width * aspect);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
