/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the live pusher. Pushing never
 * starts: startPusher returns the SDK's "not available" error code (-5), and there is no camera
 * preview, so the settings and beauty filters it is given have no effect. The streaming engine is
 * not part of this build.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private final TXBeautyManager beautyManager = new TXBeautyManager();

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setPushListener(ITXLivePushListener listener) {
    }

    public void setMicVolume(int volume) {
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return true;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public int startPusher(String url) {
        return -5;
    }

    public void stopPusher() {
    }

    public void switchCamera() {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /** The beauty settings, with nothing to apply them to. */
    public static class TXBeautyManager {

        public void setFilter(Bitmap filter) {
        }

        public void setFilterStrength(float strength) {
        }

        public void setBeautyStyle(int style) {
        }

        public void setBeautyLevel(float level) {
        }

        public void setWhitenessLevel(float level) {
        }

        public void setRuddyLevel(float level) {
        }
    }
}
