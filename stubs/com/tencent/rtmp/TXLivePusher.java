/*
 * Stand-in for Tencent's live streaming SDK (com.tencent.rtmp): the live pusher. It keeps its
 * settings, but pushing never starts: startPusher returns the SDK's "not available" error code,
 * and there is no camera preview. The streaming engine is not part of this build.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    /** startPusher's result when the push cannot start. */
    public static final int ERROR_NOT_AVAILABLE = -5;

    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private int micVolume;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setMicVolume(int volume) {
        this.micVolume = volume;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        beautyManager.setBeautyStyle(style);
        beautyManager.setBeautyLevel(beautyLevel);
        beautyManager.setWhitenessLevel(whiteningLevel);
        beautyManager.setRuddyLevel(ruddyLevel);
        return true;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public int startPusher(String url) {
        return ERROR_NOT_AVAILABLE;
    }

    public void stopPusher() {
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /** The beauty settings; kept, with nothing to apply them to. */
    public static class TXBeautyManager {
        private Bitmap filter;
        private float filterStrength;
        private int beautyStyle;
        private float beautyLevel;
        private float whitenessLevel;
        private float ruddyLevel;

        public void setFilter(Bitmap filter) {
            this.filter = filter;
        }

        public void setFilterStrength(float strength) {
            this.filterStrength = strength;
        }

        public void setBeautyStyle(int style) {
            this.beautyStyle = style;
        }

        public void setBeautyLevel(float level) {
            this.beautyLevel = level;
        }

        public void setWhitenessLevel(float level) {
            this.whitenessLevel = level;
        }

        public void setRuddyLevel(float level) {
            this.ruddyLevel = level;
        }
    }
}
