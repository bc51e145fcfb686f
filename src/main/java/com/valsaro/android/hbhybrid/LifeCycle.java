package com.valsaro.android.hbhybrid;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Marker for an action that wants host events. The host (a LifeCycleListener) keeps the
 * registered objects and calls each one that implements the matching sub-interface.
 */
public interface LifeCycle {

    interface OnResumeListener extends LifeCycle {
        void onResume(Activity activity);
    }

    interface OnPauseListener extends LifeCycle {
        void onPause(Activity activity);
    }

    interface OnDestroyListener extends LifeCycle {
        /** @return true when the listener released everything it held */
        boolean onDestroy(Activity activity);
    }

    interface OnCloseListener extends LifeCycle {
        /** @return false to keep the page open (the close is consumed) */
        boolean onClose(Activity activity);
    }

    interface OnActivityResultListener extends LifeCycle {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface OnRequestPermissionsResultListener extends LifeCycle {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    interface OnShareListener extends LifeCycle {
        void shareSuccess(boolean success);
    }
}
