/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the VOD player. It keeps its
 * settings; starting a video reports the SDK's network error event (-2301) to the listener, as
 * the player does when a video cannot be fetched. The streaming engine is not part of this build.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private boolean autoPlay = true;
    private boolean mute;
    private int renderMode;
    private int renderRotation;
    private boolean playing;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public int startPlay(String playUrl) {
        playing = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ITXVodPlayListener l = listener;
                if (l != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", "player not available");
                    l.onPlayEvent(TXVodPlayer.this, PLAY_ERR_NET_DISCONNECT, param);
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
    }

    public void seek(float seconds) {
    }

    public boolean isPlaying() {
        return playing;
    }
}
