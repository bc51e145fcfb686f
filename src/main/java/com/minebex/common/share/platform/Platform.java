package com.minebex.common.share.platform;

import android.app.Activity;
import android.content.Context;

import com.minebex.common.share.ShareInfo;

/**
 * One share target (see {@link PlatformFactory} for the ids). A share is handed to the target
 * app; its answer comes back through {@link #onShareResult} to the listener.
 */
public abstract class Platform {
    public interface OnShareListener {
        void onShareResult(boolean success, String target, ShareInfo shareInfo, String extraCode);
    }

    protected final int id;
    protected final String target;
    private OnShareListener onShareListener;
    private ShareInfo lastShareInfo;

    protected Platform(int id, String target) {
        this.id = id;
        this.target = target;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.onShareListener = listener;
    }

    public void share(Context context, ShareInfo shareInfo) {
        lastShareInfo = shareInfo;
        PlatformFactory.sActiveShare = this;
        if (!doShare(context, shareInfo)) {
            onShareResult(false, "send_failed");
        }
    }

    /** Sends the share to the target app; false when it could not be handed over. */
    protected abstract boolean doShare(Context context, ShareInfo shareInfo);

    /** Asks the target app to sign the user in; the answer is posted as a ShareEvent. */
    public void authorize(Activity activity) {
        throw new UnsupportedOperationException("platform " + id + " has no sign-in");
    }

    void onShareResult(boolean success, String extraCode) {
        if (PlatformFactory.sActiveShare == this) {
            PlatformFactory.sActiveShare = null;
        }
        if (onShareListener != null) {
            onShareListener.onShareResult(success, target, lastShareInfo, extraCode);
        }
    }
}
