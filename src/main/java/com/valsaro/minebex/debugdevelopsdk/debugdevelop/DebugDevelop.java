package com.valsaro.minebex.debugdevelopsdk.debugdevelop;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.valsaro.beishop.bdbase.LifecycleCallbacksAdapter;

/**
 * Debug aid switched from the development screen: while enabled, the class name of each
 * activity is shown as it resumes.
 */
public class DebugDevelop {

    private static Application.ActivityLifecycleCallbacks sCallbacks;

    public static void enable(Application application) {
        if (sCallbacks != null) {
            return;
        }
        sCallbacks = new LifecycleCallbacksAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                Toast.makeText(activity, activity.getClass().getName(), Toast.LENGTH_SHORT).show();
            }
        };
        application.registerActivityLifecycleCallbacks(sCallbacks);
    }

    public static void disable(Application application) {
        if (sCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(sCallbacks);
            sCallbacks = null;
        }
    }
}
