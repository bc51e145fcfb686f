/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): what the live and VOD player
 * stand-ins share. Nothing renders here, so the view and render mode they are given have no effect;
 * starting reports the SDK's network error event (-2301) on the main thread, as a player does when
 * its stream cannot be fetched, and stopping drops a report not yet made. The streaming engine is
 * not part of this build.
 */
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

abstract class TXPlayerStandIn {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    /** Posts the network error event to onPlayError and returns 0, the code of an accepted start. */
    int startAndFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle param = new Bundle();
                param.putString("EVT_MSG", "player not available");
                onPlayError(-2301, param);
            }
        });
        return 0;
    }

    /** Hands the event to the player's listener, if one is set. */
    abstract void onPlayError(int event, Bundle param);
}
