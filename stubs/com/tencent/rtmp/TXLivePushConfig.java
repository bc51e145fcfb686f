/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the push settings. The streaming
 * engine is not part of this build.
 */
package com.tencent.rtmp;

public class TXLivePushConfig {
    private int videoResolution;
    private int pauseFlag;
    private boolean touchFocus = true;
    private int videoEncodeGop;
    private int connectRetryCount;

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setPauseFlag(int pauseFlag) {
        this.pauseFlag = pauseFlag;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setVideoEncodeGop(int videoEncodeGop) {
        this.videoEncodeGop = videoEncodeGop;
    }

    public void setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
    }

    public int getVideoResolution() {
        return videoResolution;
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }
}
