/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the VOD player's event listener.
 * The streaming engine is not part of this build.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
