/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the VOD player; see TXPlayerStandIn
 * for what starting and stopping do. Nothing plays here, so its settings, pause, resume and seek
 * have no effect. The streaming engine is not part of this build.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

public class TXVodPlayer extends TXPlayerStandIn {

    private ITXVodPlayListener listener;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setMute(boolean mute) {
    }

    public void setRenderRotation(int rotation) {
    }

    public int startPlay(String playUrl) {
        return startAndFail();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(float seconds) {
    }

    @Override
    void onPlayError(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }
}
