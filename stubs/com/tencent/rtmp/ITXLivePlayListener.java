/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the live player's event listener.
 * The streaming engine is not part of this build.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
