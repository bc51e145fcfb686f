package com.valsaro.minebex.actmgr;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * How many pages ActionManager lets the app keep: per page class (getLimitCount) and in all
 * (getMaxCount); pages beyond the limits are finished, oldest first, where canFinish allows.
 */
public abstract class BaseActivityPolicy {

    public abstract boolean isEnabled();

    /** How many pages of this activity's class may be open at once. */
    public abstract int getLimitCount(@NonNull Activity activity);

    /** How many pages may be open at once. */
    public abstract int getMaxCount();

    /** Whether the policy may close this page: not one already finishing, nor the task's root. */
    public boolean canFinish(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isTaskRoot();
    }
}
