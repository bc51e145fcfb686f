/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the push settings. Nothing is pushed
 * here, so the settings have no effect. The streaming engine is not part of this build.
 */
package com.tencent.rtmp;

public class TXLivePushConfig {

    public void setVideoResolution(int videoResolution) {
    }

    public void setPauseFlag(int pauseFlag) {
    }

    public void setTouchFocus(boolean touchFocus) {
    }

    public void setVideoEncodeGop(int videoEncodeGop) {
    }

    public void setConnectRetryCount(int connectRetryCount) {
    }
}
