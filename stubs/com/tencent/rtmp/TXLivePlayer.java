/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the live stream player. It keeps
 * its settings; starting a stream reports the SDK's network error event (-2301) to the listener, as
 * the player does when a stream cannot be fetched. The streaming engine is not part of this build.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private boolean mute;
    private int renderMode;
    private int renderRotation;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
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

    public int startPlay(String playUrl, int playType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePlayListener l = listener;
                if (l != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", "player not available");
                    l.onPlayEvent(PLAY_ERR_NET_DISCONNECT, param);
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }
}
