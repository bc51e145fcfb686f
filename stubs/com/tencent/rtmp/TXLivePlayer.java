/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the live stream player; see
 * TXPlayerStandIn for what starting and stopping do. The streaming engine is not part of this build.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

public class TXLivePlayer extends TXPlayerStandIn {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl, int playType) {
        return startAndFail();
    }

    @Override
    void onPlayError(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param);
        }
    }
}
