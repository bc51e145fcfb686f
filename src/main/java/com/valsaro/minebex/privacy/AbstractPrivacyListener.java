/*
 * Base for privacy listeners tied to an activity through a weak reference. isOK tells subclasses
 * whether that activity is still usable, and getActivity returns it or null.
 */
package com.valsaro.minebex.privacy;

import android.os.Build;

import com.valsaro.minebex.activity.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class AbstractPrivacyListener<A extends BaseActivity> implements IPrivacyListener {
    protected WeakReference<A> activityRef;

    public AbstractPrivacyListener(A activity) {
        activityRef = new WeakReference<>(activity);
    }

    protected boolean isOK() {
        boolean isOK = activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
        // isDestroyed only exists from API 17, so older devices rely on the finishing check alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isOK = isOK && !activityRef.get().isDestroyed();
        }
        return isOK;
    }

    protected A getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}
