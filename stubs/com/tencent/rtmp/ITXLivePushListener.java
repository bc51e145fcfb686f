/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the pusher's event listener. The
 * streaming engine is not part of this build.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
