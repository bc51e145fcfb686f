/*
 * Holds the mutable flags that decide whether a video may start playing on its own, along with
 * user-driven states (paused, muted, hidden, locked), looping and a timestamp. The network flags
 * are sampled once from NetworkUtils when an instance is created and afterwards change only
 * through their setters. canAutoPlay combines the auto-play, visibility and network flags into a
 * single answer, while the other flags are read separately by callers.
 */
package com.valsaro.beishop.bdbase.view.video.helper;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.NetworkUtils;

public class VideoAutoPlayConfig {
    private boolean autoPlayEnabled = true;
    /**
     * Both network flags are snapshots taken at construction, so they go stale unless a caller
     * updates them through the setters when connectivity changes.
     */
    private boolean wifiConnected = NetworkUtils.isWifiConnected(AppGlobals.getApplication());
    private boolean mobileConnected = NetworkUtils.isMobileConnected(AppGlobals.getApplication());
    private boolean userPaused;
    private boolean fullScreen;
    private boolean visibilityAllowed = true;
    private boolean interactionAllowed = true; // 用户主动没有操作
    private boolean mutedByUser = false; // 用户是否主动静音
    private boolean hiddenByUser = false; // 用户是否主动隐藏
    private boolean lockedByUser = false; // 用户是否主动锁屏
    private boolean loopEnabled = true; // 是否循环
    /**
     * Starts at 0, which hasTimestamp reports as no timestamp.
     */
    private long timestamp;


    /**
     * True only when autoPlayEnabled and visibilityAllowed are set and at least one of
     * wifiConnected or mobileConnected is set.
     */
    public boolean canAutoPlay() {
        // userPaused, lockedByUser, mutedByUser, hiddenByUser and loopEnabled play no part here;
        // for example, a user-locked video on mobile data still returns true.
        return autoPlayEnabled && visibilityAllowed && (wifiConnected || mobileConnected);
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public boolean isMobileConnected() {
        return mobileConnected;
    }

    public void setMobileConnected(boolean mobileConnected) {
        this.mobileConnected = mobileConnected;
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    public void setUserPaused(boolean userPaused) {
        this.userPaused = userPaused;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isVisibilityAllowed() {
        return visibilityAllowed;
    }

    public void setVisibilityAllowed(boolean visibilityAllowed) {
        this.visibilityAllowed = visibilityAllowed;
    }

    /**
     * Set auto loop play. true as default.
     *
     * @param enabled true: loop play
     */
    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    /**
     * Get is enabled loop play.
     */
    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void setInteractionAllowed(boolean interactionAllowed) {
        this.interactionAllowed = interactionAllowed;
    }

    public boolean isInteractionAllowed() {
        return interactionAllowed;
    }

    public void setMutedByUser(boolean mutedByUser) {
        this.mutedByUser = mutedByUser;
    }

    public boolean isMutedByUser() {
        return mutedByUser;
    }

    public void setHiddenByUser(boolean hiddenByUser) {
        this.hiddenByUser = hiddenByUser;
    }

    public boolean isHiddenByUser() {
        return hiddenByUser;
    }

    public void setLockedByUser(boolean lockedByUser) {
        this.lockedByUser = lockedByUser;
    }

    public boolean isLockedByUser() {
        return lockedByUser;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasTimestamp() {
        // Any value of 0 or below, including the default, counts as unset; for example,
        // setTimestamp(-5) makes this return false.
        return timestamp > 0;
    }

}
